/*
 * Renders the lobby's table list as a header row over a scrolling list of rows grouped by stake,
 * and turns row clicks into create or join actions. The constructor lays out the header and a
 * placeholder cell. whenGetListTableResponse then builds the list from the static
 * GetTableListResponse data and puts it into that last cell. Each row shows a name, a stake, a
 * player count, a fill bar and seat icons, laid out in the column proportions of cols.
 */
package card.tuquy.screen.tablelist.element;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.asset.TableListAsset;
import card.tuquy.base.response.IResponse;
import card.tuquy.base.transition.ScreenTransitionGear;
import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.ZoneControlData;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.ScreenManager;
import card.tuquy.manager.SoundManager;
import card.tuquy.manager.Tracker;
import card.tuquy.request.tablelist.CreateTableRequest;
import card.tuquy.request.tablelist.GuestJoinRequest;
import card.tuquy.response.userhome.GetTableListResponse;
import card.tuquy.screen.charging.RowTable;
import card.tuquy.screen.login.ChangeColorClickListener;
import card.tuquy.screen.tablelist.TableListController;
import card.tuquy.screen.tablelist.datamodel.TableData;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class TableHolder extends Table implements SocketController.IResponseListener{
	private ScrollTable gamTable;
	/**
	 * Counts built rows to alternate their tints. It is never reset, so the striping carries on
	 * from the previous list when the list is rebuilt.
	 */
	private int count = 0;
	/**
	 * Column width fractions for name, stake, player count and seats; they sum to 1.
	 */
	float[] cols = {0.19f, 0.18f, 0.23f, .4f};
	/**
	 * Stake values by type index. colorWithType holds the matching colour at the same index, so
	 * both arrays must stay nine long and aligned.
	 */
	int[] moneyWithType = {100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000};
	Color255[] colorWithType = {
			new Color255(143, 235, 251),
			new Color255(246, 242, 125), 
			new Color255(164, 212, 72), 
			new Color255(50, 213, 248), 
			new Color255(251, 245, 75), 
			new Color255(154,205,55), 
			new Color255(0,218,255), 
			new Color255(254,234,0),
			new Color255(124, 185, 6),
	};
	
	public TableHolder(TableListController controller) {
		setTransform(false);
		center();
		setSize(ResolutionHelper.getVirtualWidth()-70, 159);
		setBackground(new TextureRegionDrawable(AssetHelper.getInstance().userHomeAss.table));
		initHeadTB();
		row();
		// gamTable is still null here; whenGetListTableResponse later swaps the real list into
		// this cell, the holder's last.
		add(gamTable).size(getWidth()-2, 140);
	}
	
	public void sendCreateTBReq(int money){
		// Zones 9, 13 and 15 send no create request; they open the zone's controller screen
		// directly and pass the stake as a Long.
		switch (Tracker.getInstance().zone.id) {
		case 9:
		case 13:
		case 15:
			SoundManager.getInstance().commonSfx.playScreenIn();
			ScreenManager.getInstance().show(Tracker.getInstance().zone.controllerCls, ScreenTransitionGear.init(0.3f, true), new Long(money));
			break;
		default:
			// Every other zone shows the loading overlay and asks the server to create the table.
			GameMain.getInstance().getCurScreen().showLoading();
			CreateTableRequest req = new CreateTableRequest(money);
			SocketController.getInstance().send(req);
		}
	}
	
	public void sendJoinTBReq(long tableId){
		GameMain.getInstance().getCurScreen().showLoading();
		GuestJoinRequest req = new GuestJoinRequest(tableId);
		SocketController.getInstance().send(req);
	}
	
	private ScrollTable initGameTable(final ArrayList<TableData> tableDatas){
		ScrollTable gameTable = new ScrollTable(false, true, getWidth()-2, 140) {

			@Override
			public void initContentTB() {
				contentTB = new Table();
				
				// i runs from 0 to 17, so each of the nine stake types (i/2) is visited twice.
				for(int i = 0; i < 18; i++){
					for(TableData tableData : tableDatas){
						// Placed tables are flagged isShow, so the second pass over the same stake
						// adds no duplicates.
						if(!tableData.isShow & tableData.minMoney == moneyWithType[i/2]){
							initGameRowTB(i/2, tableData.currentNumPlayer, tableData.maxNumPlayer, tableData);
							tableData.isShow = true;
						}
					}
					// Each pass then appends one empty row sized to the current zone's capacity.
					// This gives two empty rows per stake when the zone has control data, and none
					// when it has none.
					for(ZoneControlData zoneControlData : ConfigManager.getInstance().getZoneControlData()){
						if(zoneControlData.id == Tracker.getInstance().zone.id){
							initGameRowTB(i/2, 0, zoneControlData.size, null);
							break;
						}
					}
				}
				
			}
			
			private RowTable initGameRowTB(final int type,final int nOfPlayer,final  int nOfMaxPlayer, final TableData tableData){
				// getWidth and getHeight here belong to the scroll table, so each row is one sixth
				// of its 140 height, about 23.3.
				RowTable gameTBRow = new RowTable(cols, getWidth(), getHeight()/6);
					
				Table table1 = new Table(), table2, table3, table4 = new Table();
				String temp;
				if(tableData == null){
					temp = "Bàn Trống";
				}else {
					temp = "Bàn " + tableData.index;
				}
				table1.add(getLabel(temp));
				table1.row();
				Table progess = new Table();
				table1.addActor(progess);
				progess.setSize(cols[0]*getWidth(), 6);
				progess.setSize(cols[0]*getWidth(), 6);
				progess.setClip(true);
				// The fill scales the name column by occupancy. For example, a 95-wide column with
				// 2 of 4 players gives 47.5.
				float width = (cols[0] * getWidth()) * nOfPlayer / nOfMaxPlayer;
				progess.addActor(getImageWhite());
				// An empty table gets only the white track, with no coloured fill.
				if(nOfPlayer != 0){
					progess.add(getImageWithType(type)).size(width, 2.7f).padBottom(0.5f);
				}
				progess.left();
				table2 = getLabel((Util.formShortMoney(moneyWithType[type], false)) + "", colorWithType[type]);
				table3 = getLabel("" + (nOfPlayer+"/"+nOfMaxPlayer), colorWithType[type]);
				// Seat icons are a tenth of the seats column wide, so ten fit across it.
				float size = getWidth() * cols[3]/10;
				for(int i = 0; i < nOfMaxPlayer; i++){
					if(i < nOfPlayer){
						table4.add(TableListAsset.getImage("ico_white")).size(size);
					}else {
						table4.add(TableListAsset.getImage("ico_nobody")).size(size);
					}
				}
				gameTBRow.addCellToRow(table1);
				gameTBRow.addCellToRow(table2);
				gameTBRow.addCellToRow(table3);
				gameTBRow.addCellToRow(table4);
				addWithSize(contentTB,gameTBRow);
				
				final Image imgBG = new Image(AssetHelper.getInstance().userHomeAss.t1);
				imgBG.setBounds(0, 0, gameTBRow.getWidth(), gameTBRow.getHeight());
				gameTBRow.addActor(imgBG);
				// Even-numbered rows get a 30% red tint and odd ones a 50% white tint.
				if(count % 2 == 0){
					imgBG.setColor(1, 0, 0, 0.3f);
				}else {
					imgBG.setColor(1, 1, 1, 0.5f);
				}
				contentTB.row();
				count++;
				
				
				new ChangeColorClickListener(imgBG, Color.ORANGE) {
					TableData data = tableData;
					
					@Override
					public boolean touchDown(InputEvent event, float x, float y,
							int pointer, int button) {
						// Presses within 3 seconds of the last click, whose moment click stores in
						// time, are refused. This stops repeated taps from sending a second
						// request in that window.
						if(System.currentTimeMillis() - time < 3000){
							return false;
						}
						return super.touchDown(event, x, y, pointer, button);
					}
					
					@Override
					public void click() {
						time = System.currentTimeMillis();
						// A null data marks an empty-table row, which creates a table at that
						// row's stake; any other row joins its existing table.
						if(data == null){
							sendCreateTBReq(moneyWithType[type]);
						}else {
							sendJoinTBReq(tableData.tableId);
						}
						super.click();
					}
				};
				return gameTBRow;
			}
			
			private Table getImageWithType(int type){
				// The fill is a one-pixel texture tinted with the stake's colour and stretched,
				// inside a clipped table.
				Image image = new Image(AssetHelper.getInstance().commonAss.onePixel);
				image.setColor(colorWithType[type]);
				Table table = new Table();
				table.setClip(true);
				table.setSize(cols[0] * getWidth(), 6f);
				table.add(image).size(cols[0] * getWidth()-1, 6f);
				table.left();
				return table;
			}
			
			private Image getImageWhite(){
				Image image = TableListAsset.getImage("white");
				image.setBounds(0, 0, cols[0] * getWidth(), 7f);
				return image;
			}
		};
		return gameTable;
	}
	
	private void initHeadTB(){
		// The header row is 18 high and uses the same cols fractions as the list rows, so the
		// columns line up.
		RowTable headTB = new RowTable(cols, this.getWidth(), 18);
		addWithSize(headTB);
		Table ban = new Table();
		ban.add(TableListAsset.getImage("ico_table")).size(13, 13);
		ban.add(getLabel("BÀN"));
		Table cuoc = new Table();
		cuoc.add(TableListAsset.getImage("ico_coin")).size(13, 13);
		cuoc.add(getLabel("CƯỢC"));
		Table soNguoi = new Table();
		soNguoi.add(TableListAsset.getImage("ico_songuoi")).size(13, 13);
		soNguoi.add(getLabel("SỐ NGƯỜI"));
		Table nguoiChoi = new Table();
		nguoiChoi.add(TableListAsset.getImage("ico_ngchoi")).size(13, 13);
		// Unlike the other three headers, this title goes through addWithSize, so its cell takes
		// the label's own size.
		addWithSize(nguoiChoi,getLabel("NGƯỜI CHƠI"));
		headTB.addCellToRow(ban);
		headTB.addCellToRow(cuoc);
		headTB.addCellToRow(soNguoi);
		headTB.addCellToRow(nguoiChoi);
	}
	

	public Table getLabel(String text){
		Label label = new Label(text, AssetHelper.getInstance().commonAss.smallLS);
		label.setAlignment(Align.center);
		Table table = new Table();
		table.center();
		table.add(label);
		// Sizing the wrapper to the label lets addWithSize give it a cell of exactly that size.
		// The other two overloads differ only in font scale or colour.
		table.setSize(label.getWidth(), label.getHeight());
		return table;
	}
	
	public Table getLabel(String text,float scale ){
		Label label = new Label(text, AssetHelper.getInstance().commonAss.smallLS);
		label.setAlignment(Align.center);
		label.setFontScale(scale);
		Table table = new Table();
		table.center();
		table.add(label);
		table.setSize(label.getWidth(), label.getHeight());
		return table;
	}
	
	public Table getLabel(String text, Color255 color){
		Label label = new Label(text, AssetHelper.getInstance().commonAss.smallLS);
		label.setAlignment(Align.center);
		label.setColor(color);
		Table table = new Table();
		table.center();
		table.add(label);
		table.setSize(label.getWidth(), label.getHeight());
		return table;
	}
	
	public void addWithSize(Actor actor){
		// The cell is fixed to the actor's current size, so the actor must be sized before it is
		// added.
		add(actor).size(actor.getWidth(), actor.getHeight());
	}
	
	public void addWithSize(Table table, Actor actor){
		table.add(actor).size(actor.getWidth(), actor.getHeight());
	}

	@Override
	public boolean captureNotification(String msgId) {
		// Returning false claims no message ids, and receiveNotification ignores whatever it gets.
		return false;
	}

	@Override
	public void receiveNotification(IResponse response) {
		
	}
	
	public void whenGetListTableResponse(){
		// peek returns the last cell, which is the list cell the constructor added. This must
		// therefore run after construction, with no cell added after it.
		Cell<ScrollTable> cell = this.getCells().peek();
		this.gamTable = initGameTable(GetTableListResponse.tableDatas);
		cell.setActor(gamTable);
	}

}
