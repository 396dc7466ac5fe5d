/*
 * Builds the table-list screen for the current zone: background, zone title, table holder and
 * top/bottom bar, plus on-demand dialogs for creating a game, the shop and the rules. init() can
 * be called again to rebuild, because it first frees the actors it created before. pause and
 * dispose both close the controller's YNDialog and clear inviDataList.
 */
package card.tuquy.screen.tablelist;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.controller.IController;
import card.tuquy.base.datamodel.Zone;
import card.tuquy.base.dialog.BaseTabDialog;
import card.tuquy.base.dialog.RuleDialog;
import card.tuquy.base.screen.BaseScreen;
import card.tuquy.base.screen.BaseUIScreen;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.Tracker;
import card.tuquy.response.userhome.ChargingSMSListRespone;
import card.tuquy.screen.charging.ShopScreen;
import card.tuquy.screen.creategame.CreateGameDialog;
import card.tuquy.screen.leaderboard.LeaderBoardDialog;
import card.tuquy.screen.login.ChangeColorClickListener;
import card.tuquy.screen.tablelist.datamodel.TableData;
import card.tuquy.screen.tablelist.element.RoomHolder;
import card.tuquy.screen.tablelist.element.TableHolder;
import card.tuquy.screen.tablelist.element.TopAndBottomView;
import card.tuquy.screen.tablelist.element.TopFunctionHolder;
import card.tuquy.util.Util;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public class TableListScreen extends
		BaseUIScreen<TableListController> {

	public TableHolder tableHolder;
	public TopFunctionHolder topFunctionHolder;
	public RoomHolder roomHolder;
	private TopAndBottomView topAndBottom;
	public Group textLayer;
	public ShopScreen shopTab;
	Image titleImg;
	public Table rootScreenTB;
	private CreateGameDialog createGameDialog;
	private RuleDialog ruleDialog;
	public TableListScreen(IController controller) {
		super(controller);
 
	}

	@Override
	protected void onCreateBackground(BaseScreen.OnBackgroundCallBack bgCallBack) {
		backgroundActor = new Image(
				AssetHelper.getInstance().userHomeAss.background);
		commonLayer.addActor(backgroundActor);

		bgCallBack.setFillMode(BaseScreen.OnBackgroundCallBack.FillMode.CROP);

	}

	@Override
	protected void onCreate() {

		init();

	}

	public void updateTableList(Array<TableData> tableList) {
	}
	
	public LeaderBoardDialog leaderBoardDialog;
	
	public void showCreateGameDialog() {
		// Created on first use and reused; each call refreshes it with the zone's minimum money,
		// player counts and table names.
		if (createGameDialog == null)
			createGameDialog = new CreateGameDialog(controller);
		createGameDialog.update(Tracker.getInstance().zone.minRoomMoney,
				Tracker.getInstance().zone.numPlayerList.shrink(),
				Tracker.getInstance().zone.tableNameData);
		createGameDialog.show(stage);
	}

	@Override
	public void render(float delta) {		 
		super.render(delta);
	}
	
	public void showShopTab(ChargingSMSListRespone res) {

		hideLoading();
		
		// A new ShopScreen is built from the charging list on every call.
		shopTab = new ShopScreen(Tracker.getInstance().self.id, stage, res, AssetHelper
				.getInstance().commonAss.dialogBgWhiteNP);
		shopTab.show(stage, BaseTabDialog.TabDialogTransition.FAST);

	}
	public void showRuleDialog(Zone zone){

		ruleDialog = new RuleDialog("Chi tiết");
		// Array.first() throws on an empty array, so both rule lists need at least one entry.
		ruleDialog.setText(zone.ruleGameData.guideList.first().getText() + zone.ruleGameData.moneyList.first().getText());
		ruleDialog.show(stage);
		
	}

	public void init() {

		// Removes actors from a previous init before new ones replace them.
		Util.freeActor(topAndBottom);
		Util.freeActor(topFunctionHolder);
		Util.freeActor(roomHolder);
		Util.freeActor(tableHolder);
		Util.freeActor(titleImg);
		ChangeColorClickListener.time=0;

		topAndBottom = new TableListTopAndBottomView(this);

		// These holders start hidden and are not added to commonLayer in this method.
		topFunctionHolder = new TopFunctionHolder(controller);
		topFunctionHolder.setVisible(false);

		roomHolder = new RoomHolder(controller);
		roomHolder.setVisible(false);

		Tracker.getInstance().self.addListener(topAndBottom);

		textLayer = new Group();
		commonLayer.addActor(textLayer);
		textLayer.setTransform(false);

		Group touchableTextLayer = new Group();
		touchableTextLayer.setTransform(false);
		commonLayer.addActor(touchableTextLayer);
		// The text layer ignores touches, and the second layer passes touches only to its
		// children, so neither group itself blocks input.
		touchableTextLayer.setTouchable(Touchable.childrenOnly);
		textLayer.setTouchable(Touchable.disabled);

		tableHolder = new 	TableHolder(controller);
		tableHolder.setPosition(65, 36);
		// The zone's logo at half size, centred horizontally with its top 2 px below the layer
		// top.
		titleImg = new Image(AssetHelper.getInstance().getZone(Tracker.getInstance().zone.id).logoTR);

		titleImg.setSize(titleImg.getWidth()/2, titleImg.getHeight()/2);

		titleImg.setPosition(ResolutionHelper.getVirtualWidth()/2 - titleImg.getWidth()/2, commonLayer.getHeight() - titleImg.getHeight()- 2);
		tableHolder.setZIndex(2);
		topAndBottom.setZIndex(2);
		titleImg.setZIndex(2);
		// Add order sets draw order: the bar draws over the table holder, which draws over the
		// title.
		commonLayer.addActor(titleImg);
		commonLayer.addActor(tableHolder);
		commonLayer.addActor(topAndBottom);

	}
	@Override
	public void pause() {
		super.pause();
		// When the controller's YNDialog exists, it is hidden and inviDataList is replaced with an
		// empty array, discarding queued entries.
		if (((TableListController)controller).YNDialog != null) {
			((TableListController)controller).YNDialog.hide();
			((TableListController)controller).inviDataList = new Array<>();
		}
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Same cleanup as pause, done after the base screen is disposed.
		if (((TableListController)controller).YNDialog != null) {
			((TableListController)controller).YNDialog.hide();
			((TableListController)controller).inviDataList = new Array<>();
		}
	}

}
