/*
 * Builds and runs the in-game table screen for the card games. It stacks a background, the table
 * image, an optional zone logo, a start control, and player, emotion, function and chat layers on
 * commonLayer. It then reacts to controller events by refreshing player sprites and opening
 * dialogs. Most branches read controller.state (WAIT or PLAY), controller.selfPlayerData and the
 * current zone from the Tracker singleton. Zones in a fixed id set get a countdown sprite instead
 * of a start button, and only that one sprite is created. initPlayerLayer reads tableImg, so
 * onCreateBackground has to have run before it.
 */
package card.tuquy.base.screen;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.controller.IController;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.datamodel.Zone;
import card.tuquy.base.dialog.BaseTabDialog;
import card.tuquy.base.dialog.ChatDialog;
import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.base.dialog.GameSettingDialog;
import card.tuquy.base.element.CardStyleTableInfo;
import card.tuquy.base.element.CountDownStartSprite;
import card.tuquy.base.element.ITableInfo;
import card.tuquy.base.element.StartGameSprite;
import card.tuquy.base.layer.ChatLayer;
import card.tuquy.base.layer.EmotionLayer;
import card.tuquy.base.layer.FunctionLayer;
import card.tuquy.base.layer.PlayerLayer;
import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.TemplateMsgData;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.Tracker;
import card.tuquy.request.common.InGameReconnectionRequest;
import card.tuquy.request.userhome.ChargingSMSListRequest;
import card.tuquy.response.userhome.ChargingSMSListRespone;
import card.tuquy.screen.charging.ShopScreen;
import card.tuquy.screen.playerinfo.PlayerInfoDialog;
import card.tuquy.screen.playerinfo.SelfInfoDialog;
import card.tuquy.screen.tablelist.element.AboutMeDialog;
import card.tuquy.socket.SocketController;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class BaseGameScreen.
 *
 * @param <T>
 *            the game controller type
 */
public abstract class BaseGameScreen<T extends BaseGameController<?>> extends
		BaseScreen<T> {

	/**
	 * Layer depth constants, ordered so that the player layer is below chat, chat is below
	 * emotions, and emotions are below the function layer.
	 */
	public static final int Z_PLAYER_LAYER = 1;
	public static final int Z_CHAT_LAYER = 10;
	public static final int Z_EMOTION_LAYER = 15;
	public static final int Z_FUNCTION_LAYER = 20;

	public ShopScreen chargingDialog;
	public GameSettingDialog gameSettingDialog;
	public Image tableImg;
	public Image logoImg;
	public Image logoGameImg;
	public PlayerLayer playerLayer;
	/**
	 * initPlayerLayer creates only one of these two sprites, chosen by isGameHasNoStartButton, and
	 * the other stays null; every caller must branch the same way before touching either one.
	 */
	public StartGameSprite startGameSprite;
	public CountDownStartSprite countdownStartSprite;
	public Group polygonLayer;
	public ITableInfo tableInfo;
	public Group textLayer;
	public Label startL, startTextL;
	public FunctionLayer functionLayer;
	public ChatLayer chatLayer;
	public EmotionLayer emotionLayer;
	public ChatDialog chatDialog;
	public PlayerInfoDialog playerInfoDialog;
	public ConfirmDialog exitGameDialog;
	public ConfirmDialog exitGameDialog2;
	public ConfirmDialog startGameDialog;
	public SelfInfoDialog selfInfoDialog;

	public BaseGameScreen(IController controller) {
		super(controller);
	}

	@Override
	protected void onCreate() {
		// Each init appends to commonLayer, and scene2d draws later children on top. So chat ends
		// up above the function layer, which is above emotions, which are above the player layer
		// and start controls.
		initPlayerLayer();
		initEmotionLayer();
		initFunctionLayer();
		initChatLayer();
	}

	@Override
	protected void onCreateBackground(OnBackgroundCallBack bgCallBack) {
		Group bgLayer = new Group();
		// With transform off, the group skips pushing its own transform matrix when drawing, so it
		// batches more cheaply; it must not be rotated or scaled.
		bgLayer.setTransform(false);
		commonLayer.addActor(bgLayer);

		backgroundActor = new Image(AssetHelper.getInstance().cardAss.bgTR);
		bgLayer.addActor(backgroundActor);
		bgCallBack.setFillMode(OnBackgroundCallBack.FillMode.CROP);

		tableImg = new Image(AssetHelper.getInstance().cardAss.tableNP);
		// Table width is the virtual width minus a 35-unit margin on each side, capped at 288. For
		// example, a width of 480 gives 410, capped to 288, while a width of 320 gives 250.
		float halfXY = 35.0f;
		float width = ResolutionHelper.getVirtualWidth() - halfXY * 2;
		float maxWidth = 288.0f;
		tableImg.setSize(width > maxWidth ? maxWidth : width, 162.0f);
		// The table is centred horizontally at height 120, and the logo, the start sprite and the
		// start labels all use this same centre.
		tableImg.setPosition(ResolutionHelper.getVirtualWidth() / 2,
				120.0f,
				Align.center);
		bgLayer.addActor(tableImg);

		// optional zone logo drawn over the table
		Zone.LogoInGameData data = Tracker.getInstance().zone.logoInGame;
		// A logo is added only when the zone supplies in-game logo data, and it is drawn after the
		// table so it sits on top.
		if (data != null) {
			logoGameImg = new Image(data.logoTR);
			logoGameImg.setSize(data.width, data.height);
			bgLayer.addActor(logoGameImg);
			logoGameImg.setPosition(ResolutionHelper.getVirtualWidth() / 2,
					120.0f,
					Align.center);
		}

	}

	@Override
	public void show() {
		super.show();
		// Clears any loading overlay once the screen is shown, such as the one resume displays
		// before reconnecting.
		hideLoading();
	}

	public void updateScreenWhenJoin() {
		showStartGameIfNeed();
	}

	public void showStartGameIfNeed() {
		// Acts only while waiting and only when the local player is in playerList. The master gets
		// the control in master mode, shown but stopped. Other players get it started, unless the
		// start rule is TWO_OR_MORE_PLAYER, in which case nothing is shown. Calling stop before
		// show resets any countdown already running.
		if (controller.state == BaseGameController.State.WAIT) {
			Player p = Tracker.findSelf(controller.playerList);
			if (p == null) {
				return;
			}
			if (p.isMaster) {
				if (isGameHasNoStartButton()) {
					countdownStartSprite.setType(true);
					countdownStartSprite.stop();
					countdownStartSprite.show();
				} else {
					startGameSprite.setType(true);
					startGameSprite.stop();
					startGameSprite.show();
				}

			} else if (controller.checkStartGameType != BaseGameController.CheckStartGameType.TWO_OR_MORE_PLAYER) {
				if (isGameHasNoStartButton()) {
					countdownStartSprite.setType(false);
					countdownStartSprite.stop();
					countdownStartSprite.showAndStart();
				} else {
					startGameSprite.setType(false);
					startGameSprite.stop();
					startGameSprite.showAndStart();
				}
			}

		}
	}

	public void showGameSetting() {
		showDefaultSetting();
	}

	public void showChargingShop() {
		showDefaultCharging();
	}

	private void showDefaultCharging() {
		// This only sends the request for the charging list; showShopTab opens the shop and takes
		// the ChargingSMSListRespone as input.
		ChargingSMSListRequest req = new ChargingSMSListRequest();
		SocketController.getInstance().send(req);

	}


	/**
	 * Show shop tab.
	 *
	 * @param res
	 *            the charging list response
	 */
	public void showShopTab(ChargingSMSListRespone res) {
		// Each call builds a fresh ShopScreen and replaces the previous reference.
		chargingDialog = new ShopScreen(Tracker.getInstance().self.id,
				stage, res, AssetHelper.getInstance().commonAss.dialogBgWhiteNP);
		chargingDialog.show(stage, BaseTabDialog.TabDialogTransition.POPUP);
	}

	public void showDefaultSetting() {
		// The dialog is built once and reused. The cast requires the controller to implement
		// SettingListener, or a ClassCastException is thrown.
		if (gameSettingDialog == null) {
			gameSettingDialog = new GameSettingDialog(
					AssetHelper.getInstance().commonAss.dialogBgWhiteNP);
			gameSettingDialog.setListener((GameSettingDialog.SettingListener) controller);
		}

		gameSettingDialog.updateMinMoney(Tracker.getInstance().zone.minRoomMoney);
		gameSettingDialog.updateMaxPlayer(Tracker.getInstance().zone.numPlayerList
				.shrink());
		// The current table values go to the dialog under the keys cur_money and player, and the
		// zone limits are set just above.
		Map<String, Object> bundle = new HashMap<>();
		bundle.put("cur_money",
				Tracker.getInstance().zone.currentTable.minMoney);
		bundle.put("player",
				Tracker.getInstance().zone.currentTable.maxNumPlayer);

		gameSettingDialog.updateData(bundle);
		gameSettingDialog.show(stage);

		// Only the table master may change settings, and a viewer with no seat (selfPlayerData
		// null) gets a read-only dialog.
		if (controller.selfPlayerData == null) {
			gameSettingDialog.enableInteraction(false);
		} else {
			gameSettingDialog
					.enableInteraction(controller.selfPlayerData.isMaster);
		}

	}

	public void showChat(Player player, String content) {

		// Content that matches a key in the current game's emotion map is shown as an emotion, and
		// any other content appears as a chat bubble.
		AssetHelper.EmotionDescription ed = AssetHelper.getInstance()
				.getCurrentGameAsset().emotionDataMap.get(content);
		if (ed != null) {
			player.showEmotion(ed);

		} else {
			player.showChat(content);
		}
	}

	// ================================= player data ==========================
	public void showPlayerLeft(Player ps) {
		// During play, only the leaving player's seat is reset. While waiting, the whole seating
		// is rebuilt. In countdown zones, the countdown is hidden once a single player remains,
		// using the same zone ids as isGameHasNoStartButton.
		if (controller.state == BaseGameController.State.PLAY) {
			ps.getPlayerSprite().reset(false);

		} else if (controller.state == BaseGameController.State.WAIT) {
			organizePlayer();

			if ((Tracker.getInstance().zone.id == 9
					|| Tracker.getInstance().zone.id == 15
					|| Tracker.getInstance().zone.id == 13
					|| Tracker.getInstance().zone.id == 11 || Tracker.getInstance().zone.id == 14)
					&& controller.playerList.size == 1) {
				countdownStartSprite.hide();
			}
		}
	}

	public void showPlayerJoined(Player pd) {
		// While waiting, the whole seating is rebuilt. Otherwise only the seat in holderList with
		// the same id is refreshed. Ids below 1 are skipped, matching organizePlayer, where only
		// ids above 0 count as occupied seats.
		if (controller.state == BaseGameController.State.WAIT) {
			organizePlayer();
		} else {
			if (pd.id < 1) {
				return;
			}
			for (Player ps : controller.holderList) {
				if (pd.id == ps.id) {
					ps.getPlayerSprite().update();
					break;
				}
			}
		}
	}

	public void showPlayerReady(Player player) {

		// The player is looked up in holderList by id. Ready is shown only when the incoming state
		// is READY, and nothing happens if no seat matches.
		Player p = controller.getPlayer(player.id, controller.holderList);
		if (p != null) {
			p.getPlayerSprite().setReady(player.state == Player.State.READY);
		}

	}

	public void showPlayerKickOut(Player player) {
		organizePlayer();
	}

	public void showGameEnd() {

	}

	// ================================ end player data =======================

	public boolean renderingFromScratch() {
		// Pending actions on the root are cleared first so that old animations do not replay over
		// the rebuilt state. The method returns true without restoring anything when play is under
		// way or the viewer has no seat. Otherwise it restores the start control and returns
		// false.
		stage.getRoot().clearActions();

		if (controller.state != BaseGameController.State.WAIT
				|| controller.selfPlayerData == null) {
			return true;
		}

		if (controller.selfPlayerData.isMaster) {
			if (isGameHasNoStartButton()) {
				countdownStartSprite.setType(true);
				// The master's control auto-starts only when checkValidStartGame accepts
				// playerList; otherwise it is shown idle.
				if (controller.checkValidStartGame(controller.playerList)) {
					countdownStartSprite.showAndStart();
				} else {
					countdownStartSprite.stop();
					countdownStartSprite.show();
				}
			} else {
				startGameSprite.setType(true);
				if (controller.checkValidStartGame(controller.playerList)) {
					startGameSprite.showAndStart();
				} else {
					startGameSprite.stop();
					startGameSprite.show();
				}
			}

		} else {
			if (isGameHasNoStartButton()) {
				countdownStartSprite.setType(false);
				// For non-masters the control is started only when checkNeedReady is true, and
				// otherwise it is left as it was apart from its mode.
				if (controller.checkNeedReady()) {
					countdownStartSprite.showAndStart();
				}
			} else {
				startGameSprite.setType(false);
				if (controller.checkNeedReady()) {
					startGameSprite.showAndStart();
				}
			}
		}

		return false;
	}

	public boolean isGameHasNoStartButton() {
		// This is the fixed set of zone ids that use an automatic countdown instead of a start
		// button.
		return Tracker.getInstance().zone.id == 9
				|| Tracker.getInstance().zone.id == 15
				|| Tracker.getInstance().zone.id == 13
				|| Tracker.getInstance().zone.id == 11 || Tracker.getInstance().zone.id == 14;
	}

	public void initPlayerLayer() {

		if (isGameHasNoStartButton()) {
			countdownStartSprite = new CountDownStartSprite();
			commonLayer.addActor(countdownStartSprite);
			// The sprite's lower-left corner is set so that its centre matches the table's centre.
			// For example, a virtual width of 480 and a sprite width of 100 give x = 190.
			countdownStartSprite.setPosition(ResolutionHelper
					.getVirtualWidth() / 2 - countdownStartSprite.getWidth()
					/ 2, tableImg.getY(Align.center)
					- countdownStartSprite.getHeight() / 2);
			countdownStartSprite.hide();
		} else {
			startGameSprite = new StartGameSprite();
			commonLayer.addActor(startGameSprite);
			startGameSprite.setPosition(ResolutionHelper
					.getVirtualWidth() / 2 - startGameSprite.getWidth()
					/ 2, tableImg.getY(Align.center)
					- startGameSprite.getHeight() / 2);
			startGameSprite.hide();
			startGameSprite.setListener((StartGameSprite.StartGameSpriteListener) controller);
		}

		// startL starts empty and sits 15 units below startTextL, at a height of 105 against 120.
		// Both labels stay hidden until a countdown shows them.
		startL = new Label("", AssetHelper.getInstance().cardAss.maubinhTimerLS);
		commonLayer.addActor(startL);
		startL.setAlignment(Align.center);

		startL.setPosition(stage.getWidth() / 2,
				120.0f - 15.0f, Align.center);

		startL.setVisible(false);

		startTextL = new Label("Bắt Đầu Trong", AssetHelper.getInstance().commonAss.largeLS);
		commonLayer.addActor(startTextL);
		startTextL.setColor(Color.YELLOW);
		startTextL.setAlignment(Align.center);

		startTextL.setPosition(stage.getWidth() / 2,
				120.0f, Align.center);

		startTextL.setVisible(false);

		// polygon layer
		polygonLayer = new Group();
		// Drawings in this layer never take touches, so taps pass through to the controls beneath.
		// The progress circle exists only for the start-button variant.
		polygonLayer.setTouchable(Touchable.disabled);
		commonLayer.addActor(polygonLayer);
		if (!isGameHasNoStartButton()) {
			startGameSprite.addProgressCircle(polygonLayer);

		}

		playerLayer = new PlayerLayer();
		commonLayer.addActor(playerLayer);

		tableInfo = new CardStyleTableInfo();
		playerLayer.addActor(tableInfo);
		// The table info is placed at x 63 and centred vertically on a height of 224, inside the
		// player layer.
		tableInfo.setPosition(
				63.0f,
				224.0f - tableInfo.getHeight() / 2);

		textLayer = new Group();
		// The text layer is added last among these actors, so its text is drawn over the players.
		// It takes no input.
		textLayer.setTransform(false);
		textLayer.setTouchable(Touchable.disabled);
		commonLayer.addActor(textLayer);

	}

	public void initEmotionLayer() {
		emotionLayer = new EmotionLayer();
		commonLayer.addActor(emotionLayer);
	}

	public void initChatLayer() {
		chatLayer = new ChatLayer();
		commonLayer.addActor(chatLayer);
	}

	public void initFunctionLayer() {
		functionLayer = new FunctionLayer();
		// With childrenOnly, the layer's empty area lets touches through while its own buttons
		// still receive them.
		functionLayer.setTouchable(Touchable.childrenOnly);
		commonLayer.addActor(functionLayer);
		functionLayer.setListener((FunctionLayer.FunctionListener) controller);
	}

	public void showExitGameDialog() {
		// Both dialogs are built once. The first has a single ok button, and the second adds a
		// stand-up button that reports as center.
		if (exitGameDialog == null) {
			exitGameDialog = new ConfirmDialog("Rời Bàn");
			exitGameDialog.button("Rời bàn", "ok");
			exitGameDialog.setListener(controller);
		}

		if (exitGameDialog2 == null) {
			exitGameDialog2 = new ConfirmDialog("Rời Bàn");
			exitGameDialog2.button("Đứng lên", "center");
			exitGameDialog2.button("Rời bàn", "ok");
			exitGameDialog2.setListener(controller);

		}

		// A seated player who is in a hand in progress gets the one-button warning, and a seated
		// player sitting out a hand gets the two-button choice. While waiting, the two-button
		// choice appears only if someone else is at the table, and a player alone gets one button.
		// Viewers with no seat always get one button.
		if (controller.selfPlayerData != null) {
			if (controller.state == BaseGameController.State.PLAY) {
				if(controller.selfPlayerData.state == Player.State.PLAY){
					exitGameDialog
							.setText("Bạn thoát ra là mất tiền đấy");
					exitGameDialog.show(stage);
				}else{
					exitGameDialog2
					.setText("Bạn có muốn rời khỏi bàn chơi không?");
			exitGameDialog2.show(stage);
				}
			} else {
				if (controller.playerList.size > 1) {
					exitGameDialog2
							.setText("Bạn có muốn rời khỏi bàn chơi không?");
					exitGameDialog2.show(stage);
				} else {
					exitGameDialog
							.setText("Bạn có muốn rời khỏi bàn chơi không?");
					exitGameDialog.show(stage);
				}
			}

		} else {
			exitGameDialog.setText("Bạn có muốn rời khỏi bàn chơi không?");
			exitGameDialog
			.show(stage);
		}
	}

	public void organizePlayer() {

		// Occupied seats (id above 0) are refreshed, and the master is marked. Other players show
		// ready only while waiting and are cleared during play. Empty seats are reset with true
		// when the local user has no seat.
		for (Player ps : controller.holderList) {

			if (ps.id > 0) {
				ps.getPlayerSprite().update();
				if (ps.isMaster) {
					ps.getPlayerSprite().setMaster(true);
				} else {
					if (controller.state == BaseGameController.State.WAIT) {
						ps.getPlayerSprite().setReady(ps.state == Player.State.READY);
					} else {
						ps.getPlayerSprite().setReady(false);
					}
				}

			} else {
				ps.getPlayerSprite().reset(controller.selfPlayerData == null);
			}
		}
	}

	public void renderWhenJoinIn() {
		// The table info is always refreshed. The countdown's mode follows whether the local
		// player is master, when both exist.
		tableInfo.update();
		if (countdownStartSprite != null && controller.selfPlayerData != null) {
			countdownStartSprite.setType(controller.selfPlayerData.isMaster);
		}
		// While waiting with a seat, the control starts only if checkNeedReady is true; in every
		// other case it is hidden.
		if (controller.state == BaseGameController.State.WAIT
				&& controller.selfPlayerData != null) {
			if (controller.checkNeedReady()) {
				if (isGameHasNoStartButton()) {
					countdownStartSprite.showAndStart();
				} else {
					startGameSprite.showAndStart();
				}

			}
		} else {
			if (isGameHasNoStartButton()) {
				countdownStartSprite.hide();
			} else {
				startGameSprite.hide();
			}
		}

	}

	public void showChatDialog() {
		// A new chat dialog is created on each call. Template messages come from the config map
		// keyed by zone id and are skipped when the zone has none.
		chatDialog = new ChatDialog(
				AssetHelper.getInstance().commonAss.dialogBgWhiteNP);
		chatDialog.setListener(((ChatDialog.ChatDialogListener) controller));
		TemplateMsgData msgdata = (TemplateMsgData) ConfigManager.getInstance().getTempMsgMap()
				.get(Tracker.getInstance().zone.id);
		if (msgdata != null) {
			chatDialog.updateTemplateData(msgdata.tempMsgList);
		}
		chatDialog.show(stage);
	}

	public void showPlayerInfoDialog(Player player) {
		// The player must be in playerList; if not, a failure message is shown. Otherwise a
		// profile request is sent for the id as a string, and the found player is stored on
		// AboutMeDialog.instance.
		Player pd = controller.getPlayer(player.id, controller.playerList);
		if (pd == null) {
			GameMain.getInstance().showMessage("Thao tác thất bại");
		} else {
			new AboutMeDialog().sendGetInfoReq(player.id + "");
			AboutMeDialog.instance.player = pd;

		}
	}

	public void showStartGameDialog(boolean show) {
		// The dialog is built once with fixed text and one ok button, and the flag decides whether
		// it is shown or hidden.
		if (startGameDialog == null) {
			startGameDialog = new ConfirmDialog(" ");
			startGameDialog
					.setText("Còn người chưa sẵn sàng. Bạn có muốn bắt đầu không?");
			startGameDialog.button("Bắt đầu", "ok");
			startGameDialog.setListener(controller);

		}

		if (show) {
			startGameDialog.show(stage);
		} else {
			startGameDialog.hide();
		}
	}

	@Override
	public void resume() {
		super.resume();
		// A set isNoNeedFix flag is consumed here, reset to false, and this resume skips
		// reconnection.
		if (GameMain.isNoNeedFix) {
			GameMain.isNoNeedFix = false;
			return;
		}

		// The work is posted to the render thread. On any platform but desktop it shows the
		// loading overlay and sends an in-game reconnection request built from the zone, room,
		// table and the local player's id and name.
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
					showLoading();

					InGameReconnectionRequest
							req = new InGameReconnectionRequest(
									Tracker.getInstance().zone.id,
									Tracker.getInstance().zone.roomId,
									Tracker.getInstance().zone.currentTable.tableId,
									Tracker.getInstance().self.id,
									Tracker.getInstance().self.name);
					SocketController.getInstance().send(req);
				}
			}
		});

		// On iOS with a connected socket, a matching request is also sent straight away, in
		// addition to the posted one.
		if (SocketController.getInstance().isConnected()
				&& Gdx.app.getType() == Application.ApplicationType.iOS
				&& !GameMain.isNoNeedFix) {
			InGameReconnectionRequest
					req = new InGameReconnectionRequest(
							Tracker.getInstance().zone.id,
							Tracker.getInstance().zone.roomId,
							Tracker.getInstance().zone.currentTable.tableId,
							Tracker.getInstance().self.id,
							Tracker.getInstance().self.name);
			SocketController.getInstance().send(req);
		}
	}
}
