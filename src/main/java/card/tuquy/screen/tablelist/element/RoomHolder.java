/*
 * Shows a scrolling column of room buttons, one per Room, and tracks which one is selected. update
 * rebuilds the buttons from fresh data and routes each click to the controller. selectRoom then
 * marks one button by dimming it and un-dimming the rest.
 */
package card.tuquy.screen.tablelist.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.screen.tablelist.TableListController;
import card.tuquy.screen.tablelist.datamodel.Room;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

public class RoomHolder extends Group{
	private RoomButton currentSelectedRoomButton;
	private TableListController controller;
	private Table table;
	private Array<RoomButton> roomList;
	public RoomHolder(TableListController controller){
		setTransform(false);
		// The 129 height fits exactly three 43-high room buttons before the pane has to scroll.
		setSize(58, 129);
		this.controller = controller;
		table = new Table();
		ScrollPane scrollPane = new ScrollPane(table, AssetHelper.getInstance().commonAss.defaultSPS);
		addActor(scrollPane);
		scrollPane.setFillParent(true);
		roomList = new Array<RoomButton>();
	}
	
	public void update(Array<Room> roomDataList){
		roomList.clear();
		table.clearChildren();
		for(Room room : roomDataList){
			
			// Room types with no entry in roomTRMap fall back to the texture for type 1.
			final RoomButton btn = new RoomButton(AssetHelper.getInstance().tableListAss.roomTRMap.get(room.roomType, AssetHelper.getInstance().tableListAss.roomTRMap.get(1)));
			btn.setData(room);
			btn.setSize(58, 43);
			table.add(btn).size(58, 43);
			table.row();
			roomList.add(btn);
			btn.setUserObject(room);
			final RoomButton rb = btn;
			btn.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					controller.roomBtnPressed(rb);
				}
			});
		}
		// Packing sizes the table to its rows, so the scroll pane knows the full scrollable
		// height.
		table.pack();
	}
	public void selectRoom(RoomButton selected){
		// Every button is un-dimmed first so that only the new selection ends up dimmed. A null
		// argument fails at the setDim call after the loop.
		for(RoomButton button : roomList){
			button.setDim(false);
		}
		currentSelectedRoomButton = selected;
		currentSelectedRoomButton.setDim(true);
	}
	
	public void selectRoom(int index){
		// An out-of-range index leaves the selection unchanged. This includes every index while
		// the list is empty.
		if(index < 0 || index >= roomList.size){
			return;
		}else if(roomList.size == 0){
			return;
		}
		selectRoom(roomList.get(index));
	}

	public RoomButton getCurrentSelectedRoomButton() {
		return currentSelectedRoomButton;
	}

	public Array<RoomButton> getRoomList() {
		return roomList;
	}

	/**
	 * Replaces only the list that selectRoom walks; the buttons already in the table stay as they
	 * are.
	 */
	public void setRoomList(Array<RoomButton> roomList) {
		this.roomList = roomList;
	}
	

	
}
