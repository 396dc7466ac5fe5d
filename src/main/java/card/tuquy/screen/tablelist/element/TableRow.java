/*
 * Draws a fixed 18-high row showing a table's number and name, its stake and one icon per seat. A
 * background image sits under a non-touchable overlay of three columns (30%, 20% and 50% of the
 * width) split by 1-pixel separators. update fills these from a TableData and shrinks the seat
 * icons when the zone's capacity would overflow the seat column. Pressing the row swaps the
 * background to its selected look.
 */
package card.tuquy.screen.tablelist.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.tablelist.datamodel.TableData;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class TableRow extends CustomTable{
	private Image bgImg;
	private Table rootTable;
	
	private Table orderTable;
	private Label orderLb;
	private Image orderSeperatorImg;
	
	private Table moneyTable;
	private Image moneyIcon;
	private Label moneyLb;
	private Image moneySeperatorImg;
	
	private Table playerTable;
	private float numPlayerWidth;
	private Array<Image> playerIconList;
	
	private ClickListener clickListener;
	
	public TableRow(float maxWidth){
		super(maxWidth);
		
		bgImg = new Image(AssetHelper.getInstance().commonAss.tableRowNormalNPD);
		bgImg.setSize(maxWidth, 18);
		addActor(bgImg);
		setSize(bgImg.getWidth(), bgImg.getHeight());

		rootTable = new Table();
		rootTable.setTransform(false);
		// The overlay never takes touches, so hits reach the background image and bubble up to
		// this row's listeners.
		rootTable.setTouchable(Touchable.disabled);;
		rootTable.setFillParent(true);
		rootTable.setPosition(0, 0);
		addActor(rootTable);
		
		orderTable = new Table();
		orderTable.align(Align.center);
		rootTable.add(orderTable).size(maxWidth*0.3f, getHeight());
		orderLb = new Label("", AssetHelper.getInstance().commonAss.smallLS);
		orderLb.setEllipsis(true);
		orderLb.setColor(Color.WHITE);
		orderTable.add(orderLb);
		
		orderSeperatorImg = new Image(AssetHelper.getInstance().commonAss.verticalLineTR);
		orderSeperatorImg.setSize(1, 14);
		rootTable.add(orderSeperatorImg).size(1, 14);
		
		moneyTable = new Table();
		moneyTable.setTransform(false);
		moneyTable.defaults().spaceLeft(3);
		rootTable.add(moneyTable).size(maxWidth*0.2f, getHeight());
		moneyIcon = new Image(AssetHelper.getInstance().commonAss.coinIconTR);
		moneyIcon.setSize(13, 13);
		moneyTable.add(moneyIcon).size(13);
		moneyLb = new Label("2000", AssetHelper.getInstance().commonAss.mediumLS);
		moneyTable.add(moneyLb).width(20);
		
		moneySeperatorImg = new Image(AssetHelper.getInstance().commonAss.verticalLineTR);
		moneySeperatorImg.setSize(1, 14);
		rootTable.add(moneySeperatorImg).size(1, 14);
		
		playerTable = new Table();
		playerTable.setTransform(false);
		playerTable.defaults().spaceLeft(2);
		numPlayerWidth = maxWidth*0.5f;
		rootTable.add(playerTable).size(numPlayerWidth, getHeight());
		
		playerIconList = new Array<Image>();
		
		
		addListener(new InputListener() {
			// The selected background shows only while the click listener is pressed, that is,
			// when a held pointer slides back onto the row.
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				super.enter(event, x, y, pointer, fromActor);
				if(clickListener.isPressed()){
					bgImg.setDrawable(AssetHelper.getInstance().commonAss.tableRowSelectNPD);
				}
			}
			
			public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
				super.exit(event, x, y, pointer, toActor);
				// Any exit restores the normal background.
				bgImg.setDrawable(AssetHelper.getInstance().commonAss.tableRowNormalNPD);
			}
		});
		
		// It is created after the hover listener is registered but before any event can arrive, so
		// enter always finds it set.
		clickListener = new ClickListener();
		addListener(clickListener);
	}
	

	public void update(TableData data){
		// Rows with an index of 0 or below show as an empty table. Others show the index and the
		// zone's name for nameId, falling back to the zone's default name.
		if(data.index > 0){
			orderLb.setText(data.index + " - " + Tracker.getInstance().zone.tableNameData.nameMap.get(data.nameId, Tracker.getInstance().zone.tableNameData.getDefault()));
		}else{
			orderLb.setText("BÀN TRỐNG");
		}
		moneyLb.setText(Util.formMoney(data.minMoney, false, 20, AssetHelper.getInstance().commonAss.mediumFont));
		
		// Fresh icons are made on every update, so no active drawable from earlier data carries
		// over.
		playerIconList.clear();
		playerTable.clearChildren();
		float totalWidth = 0;
		int i;
		for(i = 0; i < Tracker.getInstance().zone.maxCapacity; ++i){
			Image icon = new Image(AssetHelper.getInstance().commonAss.slotNumPlayerIconTR);
			playerTable.add(icon).size(13);
			playerIconList.add(icon);
			icon.setVisible(false);
			
			// The natural width is 13 per icon plus the spacing between icons. For example, four
			// seats give 4*13 + 3*2 = 58.
			totalWidth += 13;
			if(i < Tracker.getInstance().zone.maxCapacity-1){
				totalWidth += playerTable.defaults().getSpaceLeft();
			}
		}
		// Shrinking starts once the icons leave less than 14 of slack in the seat column. Example:
		// a seat column of 50 with 8 seats gives a total of 118. leftWidth is 118 - 50 + 14 - 14 =
		// 68, and removing 16 for spacing leaves 52, so the icons become ceil(12 - 52/8) = 6 wide
		// with no spacing.
		if(totalWidth > numPlayerWidth-14){
			float leftWidth = totalWidth - numPlayerWidth + 14 - (playerIconList.size-1)*playerTable.defaults().getSpaceLeft();
			// If the overflow is no more than the gaps, the natural layout is kept.
			if(leftWidth > 0){
				leftWidth -= playerTable.defaults().getSpaceLeft()*playerIconList.size;
				float spaceLeft, iconSize;
				if(leftWidth > 0){
					spaceLeft = 0;
					
					//scale icon.
					iconSize = (float) Math.ceil(12-leftWidth/playerIconList.size);
				}else{
					// When the spacing alone covers the overflow, the icons drop to 12 and the
					// spacing is removed.
					spaceLeft = 0;
					iconSize = 12;
				}
				playerTable.defaults().spaceLeft(spaceLeft);
				playerTable.clearChildren();
				for(Image ic : playerIconList){
					playerTable.add(ic).size(iconSize);
				}
			}
			
		}
		// maxNumPlayer and currentNumPlayer must not exceed the zone's maxCapacity, because
		// Array.get throws past the icons created above.
		for(i = 0; i < data.maxNumPlayer; ++i){
			playerIconList.get(i).setVisible(true);
		}
		for(i = 0; i < data.currentNumPlayer; ++i){
			playerIconList.get(i).setDrawable(AssetHelper.getInstance().commonAss.activeNumPlayerIconTR);
		}
	}
	
	/**
	 * Hides the background, the coin and the seat icons and removes every listener, leaving the
	 * labels and separators showing.
	 */
	public void dettachImage(){
		bgImg.setVisible(false);
		moneyIcon.setVisible(false);
		for (Image img : playerIconList) {
			img.setVisible(false);
		}
		clearListeners();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
