/*
 * Abstract controller for a card-game table screen that turns server notifications into table
 * state and screen updates. captureNotification claims the response kinds this table cares about,
 * and receiveNotification sends each one to an excute* handler. The handlers update playerList,
 * selfPlayerData, state and the Tracker's current table, then ask the zone strategy to map players
 * onto the seat objects in holderList before the screen redraws. Listener callbacks from the
 * screen (back, chat, start, settings, seat taps) send requests through SocketController and wait
 * for the matching response. onCreate must create playerList and initialize must build holderList
 * and strategy before any handler runs. In zone 14, screen work is posted to the render thread
 * instead of being done inline.
 */
package card.tuquy.base.controller;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.dialog.BaseTabDialog;
import card.tuquy.base.dialog.ChatDialog;
import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.base.dialog.GameSettingDialog;
import card.tuquy.base.element.ForDialog;
import card.tuquy.base.element.IPlayerSprite;
import card.tuquy.base.element.StartGameSprite;
import card.tuquy.base.element.ToastView;
import card.tuquy.base.layer.FunctionLayer;
import card.tuquy.base.response.IGameEndResponse;
import card.tuquy.base.response.IJoinTableResponse;
import card.tuquy.base.response.IPlayerJoinedResponse;
import card.tuquy.base.response.IReconnectionResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.base.screen.BaseGameScreen;
import card.tuquy.base.strategy.IStrategy;
import card.tuquy.base.transition.ScreenTransitionFade;
import card.tuquy.config.ConfigManager;
import card.tuquy.manager.ScreenManager;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.SoundManager;
import card.tuquy.manager.TPTimer;
import card.tuquy.manager.Tracker;
import card.tuquy.request.common.ChatRequest;
import card.tuquy.request.common.GuestStandRequest;
import card.tuquy.request.common.InGameReconnectionRequest;
import card.tuquy.request.common.InvitePlayerRequest;
import card.tuquy.request.common.LeaveTableRequest;
import card.tuquy.request.common.ReadyGameRequest;
import card.tuquy.request.common.SimpleSettingRequest;
import card.tuquy.request.common.StartGameRequest;
import card.tuquy.request.tablelist.CreateTableRequest;
import card.tuquy.request.tablelist.GuestJoinRequest;
import card.tuquy.request.tablelist.JoinTableRequest;
import card.tuquy.request.userhome.UpdateCashRequest;
import card.tuquy.response.common.ChatResponse;
import card.tuquy.response.common.EnterRoomResponse;
import card.tuquy.response.common.GameSettingResponse;
import card.tuquy.response.common.GetInviteRequestResponse;
import card.tuquy.response.common.InvitePlayerResponse;
import card.tuquy.response.common.PlayerKickedOutResponse;
import card.tuquy.response.common.PlayerLeftResponse;
import card.tuquy.response.common.PlayerReadyResponse;
import card.tuquy.response.common.UpdateCashResponse;
import card.tuquy.response.tablelist.ICreateTableResponse;
import card.tuquy.response.userhome.ChargingCardResponse;
import card.tuquy.response.userhome.ChargingSMSListRespone;
import card.tuquy.response.userhome.GiftCodeResponse;
import card.tuquy.screen.charging.ShopScreen;
import card.tuquy.screen.invitedialog.InviteDialog;
import card.tuquy.screen.lieng.base.TakeMoney;
import card.tuquy.screen.tablelist.TableListController;
import card.tuquy.screen.tablelist.element.AboutMeDialog;
import card.tuquy.screen.userhome.UserHomeController;
import card.tuquy.socket.SocketController;
import card.tuquy.unittest.TestMain;
import card.tuquy.util.Util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;
import java.util.Map;

/**
 * Base for per-game table controllers, typed by the screen it drives. It implements the listener
 * interfaces of its dialogs, start sprite, function layer and player sprites, so those elements
 * call straight back into it. Subclasses supply onInitExtraSpriteOfPlayer and set
 * checkStartGameType before any start check runs.
 */
public abstract class BaseGameController<T extends BaseGameScreen<?>> extends BaseController<T> implements StartGameSprite.StartGameSpriteListener, FunctionLayer.FunctionListener, BaseTabDialog.TabDialogListener,
        ChatDialog.ChatDialogListener, GameSettingDialog.SettingListener, IPlayerSprite.PlayerSpriteListener, ForDialog.TakenMoneyDialogListener {


    /**
     * Set when update() receives a Long userObject, which is the stake of a table that has no
     * players yet. While set, tapping a seat opens the TakeMoney dialog and confirming it sends
     * CreateTableRequest instead of joining. Back then returns straight to the table list.
     * Successful create, join and reconnection results clear it.
     */
    private boolean isEmptyTable = false;
    /**
     * Starts as NONE in onCreate. While it stays NONE, checkValidStartGame throws
     * IllegalStateException whenever state is not PLAY, so a subclass must choose a value before
     * players are placed.
     */
    public CheckStartGameType checkStartGameType;
    /**
     * WAIT covers the time between matches, PLAY a running match, and RESULT the span from
     * excuteGameEnd until prepareForNewMatch sets WAIT again.
     */
    public enum State {
        WAIT, PLAY, RESULT
    }
    /**
     * PRACTICE_OR_ALL_READY and ALL_READY both validate through checkAllReadyValid.
     * PRACTICE_OR_ALL_READY also lets the start button start a game when the player is alone.
     * TWO_OR_MORE_PLAYER only counts players with positive ids, and checkNeedReady treats it as
     * not needing ready marks.
     */
    public enum CheckStartGameType {
        NONE, PRACTICE_OR_ALL_READY, ALL_READY, TWO_OR_MORE_PLAYER
    }
    /**
     * The playerList entry whose id equals the Tracker's self id. It is null when the user is not
     * seated, for example when watching or on an empty table, and many UI branches skip work in
     * that case.
     */
    public Player selfPlayerData;
    /**
     * Players as reported by the server, in response order. It is kept apart from holderList: the
     * strategy decides which seat object shows each player.
     */
    public Array<Player> playerList;
    public Array<Player> additionalList;
    /**
     * Seat objects generated by the zone strategy in onInitPlayer, each owning a player sprite and
     * extras. chat, exposeEmotion and updateMoneyOfSelf treat the first seat as the user's own,
     * and first() throws if the array is empty.
     */
    public Array<Player> holderList;
    /**
     * Zone strategy that places the seats for a capacity and maps list players onto them, both on
     * a full re-layout and on single joins and leaves.
     */
    public IStrategy strategy;
    public State state;
    public InviteDialog inviteDialog;
    /**
     * Table stake taken from a Long userObject in update(). It is passed to TakeMoney as its first
     * argument and to CreateTableRequest.
     */
    public long minMoney;


    /**
     * Hands a game-end response to updatePlayerList, which applies a new master and drops players
     * who are out or bankrupt. It is protected so subclasses can pass it along with their game-end
     * handling.
     */
    protected GameEndCallBack gameEndCallBack = new GameEndCallBack() {
        @Override
        public void updateDataComplete(IGameEndResponse response) {
            updatePlayerList(response);
        }
    };
    /**
     * Redraws the screen after a join. In zone 14 the redraw is posted to the render thread, so it
     * happens only after join's own posted layout work.
     */
    private UpdateWhenJoinCallBack joinCallBack = new UpdateWhenJoinCallBack() {
        @Override
        public void onComplete() {
            if (isZoneNeedRunnable()) {
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        screen.updateScreenWhenJoin();
                    }
                });
            } else {
                screen.updateScreenWhenJoin();
            }
        }
    };
    /**
     * Run by excuteGameSetting after the table settings have changed. Every player and seat drops
     * back to WAIT. Seats are placed again for the new maxNumPlayer before players are mapped onto
     * them, because the seat count may have changed. Then extras are re-anchored, ready marks
     * cleared, table info refreshed, and the message passed in is shown as a 3-second toast.
     */
    private SettingCallBack settingCallBack = new SettingCallBack() {
        @Override
        public void onComplete(String info) {
            for (Player p : playerList) {
                p.state = Player.State.WAIT;
            }
            strategy.placePlayer(holderList, Tracker.getInstance().zone.currentTable.maxNumPlayer);
            strategy.organizeAllPlayerInList(playerList, holderList);
            updatePlayerExtraPosition();
            screen.organizePlayer();
            for (Player ps : holderList) {
                ps.getPlayerSprite().setReady(false);
                ps.state = Player.State.WAIT;
            }
            screen.tableInfo.update();

            ToastView.text(info).duration(3f).show(screen.stage);
        }
    };

    /**
     * Passed along with reconnection responses. When called, it makes the screen rebuild its view
     * from scratch.
     */
    private RenderCallBack renderingFromScratchCallBack = new RenderCallBack() {
        @Override
        public void render() {
            screen.renderingFromScratch();
        }
    };

    /**
     * playerList is created here rather than at its declaration, so onCreate must have run before
     * any handler or reset touches the list.
     */
    @Override
    public void onCreate() {
        checkStartGameType = CheckStartGameType.NONE;

        playerList = new Array<Player>();
    }

    /**
     * Table state is cleared first; then each dialog that is still attached to the stage (non-null
     * parent) is closed. The charging dialog first closes its card-entry panel. The start-game
     * dialog is hidden whenever it exists, and any invite dialog is taken off the stage.
     */
    @Override
    public void hide() {
        super.hide();
        clearWhenExit();

        if(screen.chargingSuggestDialog != null && screen.chargingSuggestDialog.getParent() != null) {
            screen.chargingSuggestDialog.hide();
        }
        if(screen.exitGameDialog != null && screen.exitGameDialog.getParent() != null) {
            screen.exitGameDialog.hide();
        }
        if(screen.chatDialog != null && screen.chatDialog.getParent() != null) {
            screen.chatDialog.hide();
        }
        if(screen.gameSettingDialog != null && screen.gameSettingDialog.getParent() != null) {
            screen.gameSettingDialog.hide();
        }
        if(screen.playerInfoDialog != null && screen.playerInfoDialog.getParent() != null) {
            screen.playerInfoDialog.hide();
        }
        if(screen.chargingDialog != null && screen.chargingDialog.getParent() != null) {
            screen.chargingDialog.hideChargingCard();
            screen.chargingDialog.hide();
        }
        if(screen.startGameDialog != null) {
            screen.startGameDialog.hide();
        }

        if(inviteDialog != null) {
            inviteDialog.remove();
        }
    }

    /**
     * Seats must exist before the screen uses them, so onInitPlayer runs right after the base
     * setup.
     */
    @Override
    protected void initialize() {
        super.initialize();
        onInitPlayer();
    }

    /**
     * Returns true when the base class claimed the response or its class is one of the listed
     * kinds. The join, joined, create and reconnection kinds are matched against the classes
     * stored on the current zone. Matching is by exact class, so a subclass of a listed response
     * is not claimed, and a reconnection response of another zone is not claimed either.
     */
    @Override
    public boolean captureNotification(IResponse response) {
        boolean cap = super.captureNotification(response);
        Class<?> cl = response.getClass();

        if (cl == ChatResponse.class) {
            cap = true;
        } else if (cl == Tracker.getInstance().zone.joinedCls) {
            cap = true;
        } else if (cl == PlayerLeftResponse.class) {
            cap = true;
        } else if (cl == PlayerReadyResponse.class) {
            cap = true;
        } else if (cl == GameSettingResponse.class) {
            cap = true;
        } else if (cl == PlayerKickedOutResponse.class) {
            cap = true;
        } else if (cl == EnterRoomResponse.class) {
            cap = true;
        } else if ((response instanceof IJoinTableResponse) && response.getClass() == Tracker.getInstance().zone.joinCls) {
            cap = true;
        } else if ((response instanceof ICreateTableResponse) && response.getClass() == Tracker.getInstance().zone.createCls) {
            cap = true;
        } else if (response instanceof IReconnectionResponse) {
            if (cl == Tracker.getInstance().zone.reconnCls) {
                cap = true;
            }
        } else if (cl == ChargingSMSListRespone.class) {
            cap = true;
        } else if (cl == GiftCodeResponse.class) {
            cap = true;
        } else if (cl == ChargingCardResponse.class) {
            cap = true;
        } else if (cl == UpdateCashResponse.class) {
            cap = true;
        } else if (cl == InvitePlayerResponse.class) {
            cap = true;
        } else if (cl == GetInviteRequestResponse.class) {
            cap = true;
        }

        return cap;
    }

    /**
     * Responses the base class already handled are left alone. Otherwise recv starts true and is
     * reset to false only when no branch matches. The branches are tested in order and the first
     * match wins, so a class that implements more than one response interface goes to the earliest
     * branch.
     */
    @Override
    public boolean receiveNotification(IResponse response) {
        boolean recv = super.receiveNotification(response);
        if (!recv) {
            recv = true;
            Class<?> cl = response.getClass();
            if (cl == ChatResponse.class) {
                excuteChat(response);
            } else if (cl == PlayerLeftResponse.class) {
                excutePlayerLeft(response);
            } else if (response instanceof IPlayerJoinedResponse) {
                excutePlayerJoined(response);
            } else if (cl == PlayerReadyResponse.class) {
                excutePlayerReady(response);
            } else if (cl == PlayerKickedOutResponse.class) {
                excutePlayerKickOut(response);
            } else if (cl == GameSettingResponse.class) {
                excuteGameSetting(response, settingCallBack );
            } else if (response instanceof IReconnectionResponse) {
                excuteReconectionResponse((IReconnectionResponse) response, renderingFromScratchCallBack);
            } else if (cl == EnterRoomResponse.class) {
                excuteEnterRoomResponse((EnterRoomResponse) response);
            } else if (response instanceof IJoinTableResponse) {
                excuteJoinResponse(response);
            } else if (response instanceof ICreateTableResponse) {
                excuteCreateGameResponse((ICreateTableResponse) response);
            } else if (cl == ChargingSMSListRespone.class) {
                excuteChargingSMSListResponse(response);
            } else if (cl == ChargingCardResponse.class) {
                excuteChargingCardResponse(response);
            } else if (cl == GiftCodeResponse.class) {
                excuteGiftCodeResponse(response);
            } else if (cl == UpdateCashResponse.class) {
                // The amount is read from Tracker.self rather than from the response.
                updateMoneyOfSelf();
            } else if (cl == InvitePlayerResponse.class) {
                excuteInvitePlayer(response);
            } else if(cl == GetInviteRequestResponse.class) {
                excuteGetInviteResponse(response);
            } else {
                recv = false;
            }
        }

        return recv;
    }

    /**
     * Called by subclasses when the start-game answer arrives. On success the back button shows
     * its in-match drawable and the table enters PLAY. A failed answer changes nothing.
     */
    public void excuteStartGame(IResponse response) {
        if(response.statusCode){
            screen.functionLayer.getBackBtn().setDrawable(AssetHelper.getInstance().cardAss.leftRegisterTR);

            state = State.PLAY;
        }
    }

    /**
     * On success the response is stored as userObject, because updateWhenCreateTable reads the
     * table data from userObject and not from a parameter.
     */
    private void excuteCreateGameResponse(ICreateTableResponse response) {
        screen.hideLoading();
        if(response.statusCode){
            isEmptyTable = false;
            userObject = response;
            updateWhenCreateTable();
        }else{
            ToastView.text(response.error).duration(2f).show(screen.stage);
        }
    }

    /**
     * Only the loading indicator and the error toast are posted in zone 14. The data work below
     * runs at once: clearWhenExit wipes the previous table before join fills the new one,
     * joinCallBack then redraws, and the start timer is checked last against the new player list.
     */
    protected void excuteJoinResponse(IResponse response) {
        if(response.statusCode) {
            isEmptyTable = false;
        }
        if (isZoneNeedRunnable()) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    screen.hideLoading();
                    if (!response.statusCode) {
                        SmartLogger.getInstance().error(this, "Join message with status code = 0");
                        ToastView.text(response.error).duration(2f).show(screen.stage);
                    }
                }
            });
        } else {
            screen.hideLoading();
            if (!response.statusCode) {
                SmartLogger.getInstance().error(this, "Join message with status code = 0");
                ToastView.text(response.error).duration(2f).show(screen.stage);
            }
        }

        if (response.statusCode) {
            clearWhenExit();
            join((IJoinTableResponse) response);

            joinCallBack.onComplete();

            checkStartTimerWhenReconnectionDone();
        }
    }

    /**
     * isNotIAP starts true and becomes false when the partner refCode equals any string returned
     * by getoff(). For example, if getoff() yields two codes and the refCode matches the second,
     * the in-app-purchase path is taken.
     */
    private void excuteChargingSMSListResponse(IResponse response) {
        screen.hideLoading();
        final ChargingSMSListRespone res = (ChargingSMSListRespone) response;
        res.isNotIAP = true;
        String[] str= ConfigManager.getInstance().getoff();
        for(String s : str){
            if(ConfigManager.getInstance().getPartnerData().refCode.equals(s)){
                res.isNotIAP = false;
            }
        }

        // In-app-purchase path: card and SMS tabs are turned off and the shop opens only if the
        // platform supports in-app purchases; otherwise the response error is toasted. This path
        // ignores statusCode, while the other path opens the shop only on success.
        if(!res.isNotIAP){
            res.isShowCard = false;
            res.isShowSMS = false;
            if (ConfigManager.getInstance().getIapProducts().isPlatformSupport()) {
                res.isNotIAP = false;
                screen.showShopTab(res);
            }else{
                ToastView.text(res.error).duration(2f).show(screen.stage);
            }
        } else {
            if (response.statusCode) {
                screen.showShopTab(res);
            }else{
                ToastView.text(res.error).duration(2f).show(screen.stage);
            }

        }
    }
    /**
     * Any shop screen hidden for the charging flow is made visible again. A successful top-up
     * requests fresh cash from the server; its UpdateCashResponse then reaches updateMoneyOfSelf.
     */
    private void excuteChargingCardResponse(IResponse response) {
        final ChargingCardResponse res = (ChargingCardResponse) response;
        if(ShopScreen.INSTANCE!=null){
            ShopScreen.INSTANCE.setVisible(true);
        }

        if (response.statusCode) {
            UpdateCashRequest resq = new UpdateCashRequest();
            SocketController.getInstance().send(resq);
        }
        if (isZoneNeedRunnable()) {
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    charging(res);
                }
            });
        } else {
            charging(res);
        }
    }

    /**
     * Any AboutMeDialog left over from another screen is removed before this screen shows.
     */
    @Override
    public void show(){
        if(AboutMeDialog.instance !=null){
            AboutMeDialog.instance .remove();
        }
        super.show();
    }
    /**
     * Both outcomes toast the server's contentReg text for one second. Only success closes the
     * card-entry panel.
     */
    private void charging(ChargingCardResponse res){
        if(res.statusCode){
            screen.chargingDialog.hideChargingCard();
            ToastView.text(res.contentReg).duration(1f).show(screen.stage);
        }else{
            ToastView.text(res.contentReg).duration(1f).show(screen.stage);
        }
    }

    /**
     * Only a failed answer is visible to the user; a successful one shows nothing here.
     */
    private void excuteGetInviteResponse(IResponse response) {
        final GetInviteRequestResponse res = (GetInviteRequestResponse) response;
        if (isZoneNeedRunnable()) {
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    getInvite(res);
                }
            });
        } else {
            getInvite(res);
        }
    }
    private void getInvite(GetInviteRequestResponse res){
        if (!res.statusCode) {
            ToastView.text(res.error).duration(1f).show(screen.stage);
        }
    }
    /**
     * Same pattern as the card top-up: a successful code first requests fresh cash, then the
     * result toast runs, posted in zone 14.
     */
    private void excuteGiftCodeResponse(IResponse response) {
        final GiftCodeResponse res = (GiftCodeResponse) response;
        if (response.statusCode) {
            UpdateCashRequest resq = new UpdateCashRequest();
            SocketController.getInstance().send(resq);
        }
        if(isZoneNeedRunnable()){
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    gift(res);
                }
            });
        }else{
            gift(res);
        }
    }
    private void gift(GiftCodeResponse res){
        screen.hideLoading();
        if(res.statusCode){
            ToastView.text("Bạn đã nhận được: " + res.content).duration(1f).show(screen.stage);
        }else{
            ToastView.text(res.error).duration(1f).show(screen.stage);
        }
    }

    /**
     * Routes each confirm dialog by reference. Each block checks a different dialog, so at most
     * one of them acts for a given press, after the base class has had its turn.
     */
    @Override
    public void btnPressedDialog(ConfirmDialog confirmDialog, String tag) {
        super.btnPressedDialog(confirmDialog, tag);
        if (confirmDialog == screen.exitGameDialog && tag == "ok") {
            SmartLogger.getInstance().info(this, "Levave table request without stand up dialog style");
            // Leaving also stops the delay-result and start-game timers, so neither can fire for a
            // table the user has left.
            LeaveTableRequest req = new LeaveTableRequest(Tracker.getInstance().zone.currentTable.tableId);
            SocketController.getInstance().send(req);

            Tracker.getInstance().stopDelayResultTask();
            Tracker.getInstance().stopStartGameTask();
        }
        if (confirmDialog == screen.exitGameDialog2) {
            if (tag == "ok") {
                SmartLogger.getInstance().info(this, "Levave table request of stand up dialog style");
                LeaveTableRequest req = new LeaveTableRequest(Tracker.getInstance().zone.currentTable.tableId);
                SocketController.getInstance().send(req);

                Tracker.getInstance().stopDelayResultTask();
                Tracker.getInstance().stopStartGameTask();
            } else if (tag == "center") {
                GuestStandRequest req = new GuestStandRequest(Tracker.getInstance().zone.currentTable.tableId);
                SocketController.getInstance().send(req);
                Tracker.getInstance().stopStartGameTask();
                // The state is checked when the task runs, not when it is scheduled. If a match
                // has started by then, no cash refresh is sent.
                TPTimer.schedule(new TPTimer.Task() {
                    public void run() {
                        if (state != State.PLAY) {
                            UpdateCashRequest req = new UpdateCashRequest();
                            SocketController.getInstance().send(req);
                        }
                    }
                }, 0.1f);
            }
        }
        if (confirmDialog == screen.chargingSuggestDialog) {
            SmartLogger.getInstance().info(this, "Charging suggest dialog fire btn pressed");
            if (tag == "ok") {
                SmartLogger.getInstance().info(this, "Ok tag");
                chargingBtnPressed(screen.functionLayer);
            }

        }
        if (confirmDialog == screen.startGameDialog) {
            if (tag == "ok") {
                startGame();
            }

        }
    }

    @Override
    public void backBtnPressed() {
        backBtnPressed(screen.functionLayer);
    }

    /**
     * On an empty table the user simply returns to the table list, with a 0.3 fade and 1 as the
     * screen data. A seated user whose own state is PLAY is sent out at once, with loading shown;
     * the server's PlayerLeftResponse then reports the outcome. Everyone else gets the exit
     * confirmation dialog.
     */
    @Override
    public void backBtnPressed(FunctionLayer functionLayer) {


        if (isEmptyTable) {
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    ScreenManager.getInstance().show(TableListController.class, ScreenTransitionFade.init(0.3f), 1);
                }
            });
        }else{
            if (selfPlayerData != null && selfPlayerData.state == Player.State.PLAY) {
                screen.showLoading();
                LeaveTableRequest req = new LeaveTableRequest(Tracker.getInstance().zone.currentTable.tableId);
                SocketController.getInstance().send(req);
            } else {
                screen.showExitGameDialog();
            }
        }

    }

    @Override
    public void chatBtnPressed(FunctionLayer functionLayer) {
        // Chat needs a seat: a watching user only gets a toast.
        if (selfPlayerData == null) {
            ToastView.text("Bạn phải ở trong bàn mới sử dụng được tính năng này").duration(2f).show(screen.stage);
        } else {
            screen.showChatDialog();
        }
    }

    @Override
    public void chargingBtnPressed(FunctionLayer functionLayer) {
        screen.showChargingShop();
    }

    @Override
    public void tableSettingBtnPressed(FunctionLayer functionLayer) {
        screen.showGameSetting();
    }

    /**
     * Marks the user ready, stopping the start timer first so it cannot expire after readiness was
     * sent.
     */
    @Override
    public void autoReady() {
        Tracker.getInstance().stopStartGameTask();
        ReadyGameRequest req = new ReadyGameRequest(Tracker.getInstance().zone.currentTable.tableId, true);
        SocketController.getInstance().send(req);
    }

    /**
     * With PRACTICE_OR_ALL_READY the button only acts when the user is alone at the table.
     * Otherwise a non-master sends a ready request. A master alone gets a toast, and a master with
     * others counts readiness to decide between starting at once and asking for confirmation.
     */
    @Override
    public void startGameBtnPressed(StartGameSprite startGameSprite) {

        if (checkStartGameType == CheckStartGameType.PRACTICE_OR_ALL_READY) {
            if (playerList.size == 1) {
                startGame();
            }
        } else {

            if (selfPlayerData != null) {
                if (selfPlayerData.isMaster) {
                    if (playerList.size != 1) {
                        // The counter starts at 1 for the master. With four players and one other
                        // ready it is 2, which lies between 1 and 4, so the confirm dialog
                        // appears. With none ready it stays 1, and with all three ready it reaches
                        // 4; both of those call startGame directly.
                        int readyCounter = 1;
                        for (Player pd : playerList) {
                            if (!pd.isMaster) {
                                if (pd.state == Player.State.READY) {
                                    readyCounter++;
                                }
                            }
                        }

                        if (readyCounter > 1 && readyCounter < playerList.size) {

                            if (playerList.size == 2) {
                                ToastView.text("Không thể bắt đầu chơi").duration(2f).show(screen.stage);
                            } else {
                                screen.showStartGameDialog(true);
                            }
                        } else {
                            startGame();
                        }
                    } else {
                        ToastView.text("Không thể bắt đầu chơi").duration(2f).show(screen.stage);
                    }

                } else {
                    Tracker.getInstance().stopStartGameTask();
                    ReadyGameRequest req = new ReadyGameRequest(Tracker.getInstance().zone.currentTable.tableId, true);
                    SocketController.getInstance().send(req);
                }
            }
        }
    }

    @Override
    public void onSettingNeedChange(Map<String, Object> bundle) {
        // The casts unbox a Long and an Integer. A missing key fails with NullPointerException,
        // and a value of another boxed type fails with ClassCastException. The local table changes
        // only when GameSettingResponse comes back.
        long money = (long) bundle.get("cur_money");
        int num = (int) bundle.get("player");

        SimpleSettingRequest req = new SimpleSettingRequest(Tracker.getInstance().zone.currentTable.tableId, money, num);
        SocketController.getInstance().send(req);
    }

    @Override
    public void onPreferenceChange(boolean isSoundChange, boolean isVibrateChange) {

    }

    @Override
    public void onTabClicked(TextButton btn) {

    }

    /**
     * The emotion is sent to the server and also shown at once on the first seat, the user's own,
     * without waiting for an echo.
     */
    @Override
    public void exposeEmotion(AssetHelper.EmotionDescription ed) {
        ChatRequest req = new ChatRequest(Tracker.getInstance().zone.currentTable.tableId, ed.signal);
        SocketController.getInstance().send(req);

        Player ps = holderList.first();
        ps.showEmotion(ed);
    }

    /**
     * Like exposeEmotion, the bubble appears on the user's own seat right away while the text goes
     * to the server.
     */
    @Override
    public void chat(String content) {
        ChatRequest req = new ChatRequest(Tracker.getInstance().zone.currentTable.tableId, content);
        SocketController.getInstance().send(req);

        Player ps = holderList.first();
        ps.showChat(content);
    }

    /**
     * The server's reply arrives as InvitePlayerResponse, which excuteInvitePlayer turns into an
     * InviteDialog.
     */
    @Override
    public void clickedInviteBtn() {
        InvitePlayerRequest req = new InvitePlayerRequest();
        SocketController.getInstance().send(req);
    }

    /**
     * On an empty table, any seat tap opens TakeMoney with minMoney and 1100, and this controller
     * becomes its listener so confirming reaches clickDongY. At an existing table, a user who is
     * not seated and taps an empty seat (null or negative id) sends a join request, except in
     * zones 9, 13 and 15 where nothing happens. Any other tap opens the info dialog for the tapped
     * player.
     */
    @Override
    public void clickedPlayerSprite(Player player) {
        if(isEmptyTable){
            SmartLogger.getInstance().info(this, "This is an empty table");
            screen.showLoading();
            TakeMoney takeMoneyDialog = new TakeMoney(minMoney, 1100);
            takeMoneyDialog.SetListener(this);
            takeMoneyDialog.show(screen.stage);
            screen.hideLoading();
        } else {
            SmartLogger.getInstance().info(this, "This is an exist table");

            if(selfPlayerData == null && (player == null || player.id < 0)) {
                switch (Tracker.getInstance().zone.id) {
                    case 9:
                    case 13:
                    case 15:
                        break;
                    default:
                        JoinTableRequest req = new JoinTableRequest(Tracker.getInstance().zone.currentTable.tableId);
                        SocketController.getInstance().send(req);
                        screen.showLoading();
                }
            } else {
                SmartLogger.getInstance().info(this, "View player info");
                screen.showPlayerInfoDialog(player);
            }
        }
    }

    /**
     * Only a waiting table stops its start timer while the connection is down; during a match the
     * timers are left alone.
     */
    @Override
    public boolean handleNetworkReconnecting() {
        boolean result = super.handleNetworkReconnecting();
        if (state == State.WAIT) {
            Tracker.getInstance().stopStartGameTask();
        }
        return result;
    }

    /**
     * Asks to rejoin the same zone, room and table as the same user. The answer is the zone's
     * reconnection response, which receiveNotification passes to excuteReconectionResponse.
     * Loading stays visible until that answer is drawn.
     */
    @Override
    public boolean handleNetworkReconnected() {
        super.handleNetworkReconnected();
        screen.showLoading();

        InGameReconnectionRequest req = new InGameReconnectionRequest(Tracker.getInstance().zone.id, Tracker.getInstance().zone.roomId,
                Tracker.getInstance().zone.currentTable.tableId, Tracker.getInstance().self.id,
                Tracker.getInstance().self.name);
        SocketController.getInstance().send(req);

        return true;
    }

    /**
     * Linear search that returns the first entry with the id, or null. It is used on both
     * playerList and holderList, since seats carry the id of the player they show.
     */
    public Player getPlayer(long id, Array<Player> list) {
        Player player = null;
        for (Player p : list) {
            if (id == p.id) {
                player = p;
                break;
            }
        }
        return player;
    }

    /**
     * Chooses the entry mode from the type of userObject: a Long stake means an empty table, and
     * create, join and reconnection responses each rebuild the table their own way. Any other
     * value, null included, leaves the screen as it is.
     */
    @Override
    public void update() {
        if(userObject instanceof Long){
            Tracker.getInstance().stopStartGameTask();

            isEmptyTable = true;
            minMoney = ((long)userObject);

            SmartLogger.getInstance().info(this, "MinMoney when go to an empty talbe: " + minMoney);

            updateWhenJoinEmptyTable();
        } else if (userObject instanceof ICreateTableResponse) {
            isEmptyTable = false;
            updateWhenCreateTable();
        } else if (userObject instanceof IJoinTableResponse) {
            isEmptyTable = false;
            updateWhenJoinTable(joinCallBack);
        } else if (userObject instanceof IReconnectionResponse) {
            isEmptyTable = false;
            excuteReconectionResponse((IReconnectionResponse) userObject, renderingFromScratchCallBack);
        }
    }

    public boolean isEmptyTable() {
        return isEmptyTable;
    }

    /**
     * Clears every player and seat and sets up a bare table. maxNumPlayer is taken from the zone's
     * maxCapacity, because no table response exists yet to supply it.
     */
    public void updateWhenJoinEmptyTable() {

        state = State.WAIT;

        playerList.clear();
        selfPlayerData = null;

        for (Player ps : holderList) {
            ps.getPlayerSprite().reset(true);
        }

        screen.tableInfo.reset();

        if(screen.countdownStartSprite != null) {
            screen.countdownStartSprite.hide();
        }

        Tracker.getInstance().zone.currentTable.maxNumPlayer = Tracker.getInstance().zone.maxCapacity;

        strategy.placePlayer(holderList, Tracker.getInstance().zone.maxCapacity);
    }

    /**
     * Only sends the request; the table switches to PLAY when the server answers and a subclass
     * calls excuteStartGame.
     */
    public void startGame() {
        Tracker.getInstance().stopStartGameTask();
        int id = Tracker.getInstance().zone.id;
        StartGameRequest req = new StartGameRequest(Tracker.getInstance().zone.currentTable.tableId);
        SocketController.getInstance().send(req);
    }

    /**
     * Runs once the wait after a result ends; nothing happens if the table is already back in
     * WAIT. A seated user who is out leaves to the table list, and a bankrupt one goes through the
     * bankrupt flow; both return before any reset. Everyone else, watchers included, moves on to
     * prepareForNewMatch, with a vibration for seated players.
     */
    public void fireDelayResultExpire() {
        if (state != State.WAIT) {
            if (selfPlayerData != null) {
                if (selfPlayerData.isOut) {
                    exitByKicked("Ban da ra khoi ban");
                    return;
                } else if (selfPlayerData.isBankrupt) {
                    excuteWhenSelfIsBankrupt();
                    return;
                } else {
                    SoundManager.getInstance().vibrateMedium();
                }
            }
            prepareForNewMatch();

            SmartLogger.getInstance().info(this, "State: " + state.toString());
        }
    }

    /**
     * Either way the user is sent back to the table list; only the message differs between a
     * master who did not start and a player who did not get ready.
     */
    public void fireStartGameExpire() {
        if (selfPlayerData != null && selfPlayerData.isMaster) {
            exitByKicked("Bạn bị mời ra khỏi bàn vì lâu không bắt đầu");
        } else {
            exitByKicked("Bạn bị mời ra khỏi bàn vì không sẵn sàng");
        }
    }

    /**
     * Sends GuestJoinRequest for the current table. A cash refresh is scheduled 0.1 later through
     * TPTimer, and a toast explains that the money at the table has run out.
     */
    public void excuteWhenSelfIsBankrupt() {
        Tracker.getInstance().stopStartGameTask();

        GuestJoinRequest req = new GuestJoinRequest(Tracker.getInstance().zone.currentTable.tableId);
        SocketController.getInstance().send(req);
        TPTimer.schedule(new TPTimer.Task() {
            public void run() {
                UpdateCashRequest req = new UpdateCashRequest();
                SocketController.getInstance().send(req);
            }
        }, 0.1f);
        ToastView.text("Tiền trong bàn của bạn đã hết. Vui lòng mua thêm tiền để chơi tiếp").duration(2f).show(screen.stage);
    }

    /**
     * Resets the table to WAIT and clears every player's match extras. Then, either inline or
     * posted in zone 14, it clears pending stage actions, rebuilds the start control, resets the
     * back button icon, stops seat timers, hides extras and maps players onto seats again.
     */
    public void prepareForNewMatch() {
        state = State.WAIT;

        for (Player pd : playerList) {
            pd.getExtras().reset();
        }

        if(!screen.isGameHasNoStartButton()) {
            screen.startGameSprite.stop();
        }

        if(!isZoneNeedRunnable()) {

            screen.commonLayer.clearActions();
            screen.stage.getRoot().clearActions();

            // The start control appears only for a seated user when the start check passes. Games
            // without a start button show the countdown only if more than one player is present.
            // Other games show the start sprite as master or guest type.
            if (selfPlayerData != null && checkValidStartGame(playerList)) {
                if (screen.isGameHasNoStartButton()) {
                    if (playerList.size > 1) {
                        screen.countdownStartSprite.show();
                    }
                } else {
                    screen.startGameSprite.setType(selfPlayerData.isMaster);
                    screen.startGameSprite.show();
                }
            }

            screen.functionLayer.getBackBtn().setDrawable(AssetHelper.getInstance().cardAss.backTR);

            for (Player ps : holderList) {
                ps.getPlayerSprite().stopTimer();
                ps.getExtras().hideAllSprite();
            }
            strategy.organizeAllPlayerInList(playerList, holderList);

            screen.organizePlayer();
        } else {

            // The posted branch only uses the countdown sprite. When the start check fails, a
            // seated user still gets the countdown, and that call has no player-count condition.
            Gdx.app.postRunnable(new Runnable() {
                public void run() {

                    screen.commonLayer.clearActions();
                    screen.stage.getRoot().clearActions();
                    screen.countdownStartSprite.hide();

                    if (selfPlayerData != null && checkValidStartGame(playerList)) {
                        screen.countdownStartSprite.setType(selfPlayerData.isMaster);
                        if (playerList.size > 1) {
                            screen.countdownStartSprite.show();
                        }
                    } else {
                        if (selfPlayerData != null) {
                            screen.countdownStartSprite.setType(selfPlayerData.isMaster);
                            screen.countdownStartSprite.show();
                        }
                    }

                    screen.functionLayer.getBackBtn().setDrawable(AssetHelper.getInstance().cardAss.backTR);

                    for (Player ps : holderList) {
                        ps.getPlayerSprite().stopTimer();
                        ps.getExtras().hideAllSprite();
                    }
                    strategy.organizeAllPlayerInList(playerList, holderList);

                    screen.organizePlayer();
                }
            });
        }

        if(selfPlayerData == null) {

        }
    }

    /**
     * Returns seconds as a float built from config strings. In zones 4, 5 and 37, a master reads
     * startTime and others read readyTime on both sides of the empty check, and a parsed 0 becomes
     * 8. For example, a master whose startTime parses to 15 gets 15.0. Zones 9, 11, 13, 14 and 15
     * read countDown with no fallback, and every other zone gets 8.
     */
    public float getDelayResult(IGameEndResponse r) {
        int timeOut;
        switch (Tracker.getInstance().zone.id) {
            case 4:
            case 5:
            case 37:
                if(ConfigManager.getInstance().getCoreData().readyTime == null || ConfigManager.getInstance().getCoreData().readyTime.equalsIgnoreCase("")) {
                    if (Tracker.getInstance().self.isMaster) {
                        timeOut = Util.toIntegerNotNull(ConfigManager.getInstance().getCoreData().startTime);
                    } else {
                        timeOut = Util.toIntegerNotNull(ConfigManager.getInstance().getCoreData().readyTime);
                    }
                } else {
                    if (Tracker.getInstance().self.isMaster) {
                        timeOut = Util.toIntegerNotNull(ConfigManager.getInstance().getCoreData().startTime);
                    } else {
                        timeOut = Util.toIntegerNotNull(ConfigManager.getInstance().getCoreData().readyTime);
                    }
                }

                if (timeOut == 0) {
                    timeOut = 8;
                }
                break;
            case 9:
            case 11:
            case 13:
            case 14:
            case 15:
                if(ConfigManager.getInstance().getCoreData().countDown == null || ConfigManager.getInstance().getCoreData().countDown.equalsIgnoreCase("")) {
                    timeOut = Util.toIntegerNotNull(ConfigManager.getInstance().getCoreData().countDown);
                } else {
                    timeOut = Util.toIntegerNotNull(ConfigManager.getInstance().getCoreData().countDown);
                }
                break;
            default:
                timeOut = 8;
        }

        return timeOut;
    }

    /**
     * Returns -1 below three players. Otherwise it counts the master plus every ready non-master:
     * 1 when that reaches the list size, 0 when it does not. With three players and both others
     * ready the count is 3, giving 1; with one ready it is 2, giving 0. Callers start the sprite's
     * countdown only on 1.
     */
    public int checkCountdownStartGame() {
        if (playerList.size >= 3) {
            int readyCounter = 1;
            for (Player pd : playerList) {
                if (!pd.isMaster) {
                    if (pd.state == Player.State.READY) {
                        readyCounter++;
                    }
                }
            }

            if (readyCounter < playerList.size) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Always false during PLAY. Otherwise the result depends on checkStartGameType, and NONE
     * throws, so callers that run while seated need a subclass to have set the type first.
     */
    public boolean checkValidStartGame(Array<Player> playerlist) {
        boolean result;
        if (state == State.PLAY) {
            result = false;
        } else {
            switch (checkStartGameType) {
                case PRACTICE_OR_ALL_READY:
                    result = checkAllReadyValid(playerlist);
                    break;
                case ALL_READY:
                    result = checkAllReadyValid(playerlist);
                    break;
                case TWO_OR_MORE_PLAYER:
                    result = checkTwoOrMoreValid(playerlist);
                    break;
                default:
                    throw new IllegalStateException("Need choose check start game type before");
            }
        }

        return result;
    }

    /**
     * Readiness matters outside a match unless the table starts on player count alone.
     */
    public boolean checkNeedReady() {
        return state != State.PLAY && checkStartGameType != CheckStartGameType.TWO_OR_MORE_PLAYER;
    }

    /**
     * Takes the table data from the create response stored in userObject. The creator is taken to
     * be the first returned player, so an empty playerList would make first() throw. Seats are
     * placed before players are mapped, and a games-with-button screen shows the master type of
     * the start sprite.
     */
    protected void updateWhenCreateTable() {
        state = State.WAIT;

        ICreateTableResponse response = (ICreateTableResponse) userObject;
        Tracker.getInstance().zone.currentTable.tableId = response.tableId;
        Tracker.getInstance().zone.currentTable.index = response.index;
        Tracker.getInstance().zone.currentTable.minMoney = response.minMoney;
        Tracker.getInstance().zone.currentTable.maxNumPlayer = response.capacity;

        playerList.clear();

        for (Player p : response.playerList) {
            playerList.add(p);
        }
        selfPlayerData = playerList.first();

        strategy.placePlayer(holderList, Tracker.getInstance().zone.currentTable.maxNumPlayer);
        strategy.organizeAllPlayerInList(playerList, holderList);

        updatePlayerExtraPosition();

        screen.tableInfo.update();
        screen.organizePlayer();

        if (!screen.isGameHasNoStartButton()) {
            screen.startGameSprite.setType(true);
            screen.startGameSprite.show();
        }
    }

    /**
     * Resets everything left from before the join: start controls, the start timer, the player
     * list and all seats. Then it applies the join response stored in userObject.
     */
    public void updateWhenJoinTable(UpdateWhenJoinCallBack joinCallBack) {
        screen.hideLoading();

        prepareForNewMatch();

        screen.stage.getRoot().clearActions();

        if (screen.isGameHasNoStartButton()) {
            screen.countdownStartSprite.hide();
        } else {
            screen.startGameSprite.hide();
        }

        Tracker.getInstance().stopStartGameTask();

        playerList.clear();
        for (Player ps : holderList) {
            ps.resetData();
            ps.resetSprite();
        }

        IJoinTableResponse response = (IJoinTableResponse) userObject;
        join(response);
    }

    /**
     * Acts only in empty-table mode and creates the table with the stake and the amount the user
     * took. The answer goes to excuteCreateGameResponse.
     */
    @Override
    public void clickDongY(ForDialog dialog, long takenMoney) {
        if(isEmptyTable){
            CreateTableRequest req = new CreateTableRequest(minMoney, takenMoney);
            SocketController.getInstance().send(req);
            screen.showLoading();
        }
    }

    /**
     * Copies the table fields from the response, sets PLAY or WAIT from isPlaying, and rebuilds
     * playerList while finding the user's own entry by id. Layout follows a fixed order: seats are
     * placed for the capacity, players are mapped onto them, extras are re-anchored, then the
     * screen is laid out. Zone 14 posts all of the layout work.
     */
    private void join(IJoinTableResponse response) {
        Tracker.getInstance().zone.currentTable.tableId = response.tableId;
        Tracker.getInstance().zone.currentTable.nameId = response.nameId;
        Tracker.getInstance().zone.currentTable.index = response.index;
        Tracker.getInstance().zone.currentTable.minMoney = response.minMoney;
        Tracker.getInstance().zone.currentTable.maxNumPlayer = response.maxCapacity;

        state = (response.isPlaying) ? State.PLAY : State.WAIT;

        playerList.clear();
        selfPlayerData = null;

        for (Player p : response.playerList) {
            playerList.add(p);

            if (p.id == Tracker.getInstance().self.id) {
                selfPlayerData = p;
                if (!screen.isGameHasNoStartButton()) {
                    screen.startGameSprite.setType(false);
                }
            }
        }

        if (!isZoneNeedRunnable()) {
            strategy.placePlayer(holderList, Tracker.getInstance().zone.currentTable.maxNumPlayer);
            strategy.organizeAllPlayerInList(playerList, holderList);

            updatePlayerExtraPosition();

            screen.organizePlayer();

            // In WAIT with a seated user and a valid start, button-less games run the countdown
            // without end and a master's start sprite starts counting. With no valid start the
            // control is hidden.
            if (state != State.PLAY) {
                if (state == State.WAIT) {
                    if (selfPlayerData != null) {
                        if (checkValidStartGame(playerList)) {
                            if (screen.isGameHasNoStartButton()) {
                                screen.countdownStartSprite.hide();
                                screen.countdownStartSprite.showInfinite();
                            } else {
                                if (selfPlayerData.isMaster) {
                                    screen.startGameSprite.showAndStart();
                                }
                            }
                        } else {
                            if (screen.isGameHasNoStartButton()) {
                                screen.countdownStartSprite.hide();
                            } else {
                                screen.startGameSprite.hide();
                            }
                        }
                    }
                }
                // This runs after the block above, so in games with a start button any seated user
                // outside PLAY ends with the guest-type start sprite shown.
                if (selfPlayerData != null) {
                    if (!screen.isGameHasNoStartButton()) {
                        screen.startGameSprite.setType(false);
                        screen.startGameSprite.show();
                    }
                }
            }

            // copy each player's state onto its seat holder
            for (Player p : playerList) {
                Player h = getPlayer(p.id, holderList);
                if (h != null) {
                    h.state = p.state;
                }

            }

            screen.renderWhenJoinIn();
        } else {

            // The posted copy drives the countdown sprite where the inline copy drives the start
            // sprite for the master and guest cases; otherwise the steps and their order match.
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    strategy.placePlayer(holderList, Tracker.getInstance().zone.currentTable.maxNumPlayer);
                    strategy.organizeAllPlayerInList(playerList, holderList);

                    updatePlayerExtraPosition();

                    screen.organizePlayer();

                    if (state != State.PLAY) {
                        if (state == State.WAIT) {
                            if (selfPlayerData != null) {
                                if (checkValidStartGame(playerList)) {
                                    if (screen.isGameHasNoStartButton()) {
                                        screen.countdownStartSprite.hide();
                                        screen.countdownStartSprite.showInfinite();
                                    } else {
                                        if (selfPlayerData.isMaster) {
                                            screen.countdownStartSprite.showAndStart();
                                        }
                                    }
                                } else {
                                    if (screen.isGameHasNoStartButton()) {
                                        screen.countdownStartSprite.hide();
                                    } else {
                                        screen.startGameSprite.hide();
                                    }
                                }
                            }
                        }
                        if (selfPlayerData != null) {
                            if (!screen.isGameHasNoStartButton()) {
                                screen.countdownStartSprite.setType(false);
                                screen.countdownStartSprite.show();
                            }
                        }
                    }

                    // copy each player's state onto its seat holder
                    for (Player p : playerList) {
                        Player h = getPlayer(p.id, holderList);
                        if (h != null) {
                            h.state = p.state;
                        }
                    }

                    screen.renderWhenJoinIn();
                }
            });

        }
    }

    /**
     * Moves the table to PLAY. The master and players marked READY become PLAY both in playerList
     * and on their seats, and their ready marks are cleared. Players in any other state keep it. A
     * seated master's start sprite stops.
     */
    protected void prepareForPlaying() {
        state = State.PLAY;
        for (Player pd : playerList) {
            if (pd.isMaster || pd.state == Player.State.READY) {
                pd.state = Player.State.PLAY;

                Player ps = getPlayer(pd.id, holderList);
                if (ps != null) {
                    ps.state = Player.State.PLAY;
                    ps.getPlayerSprite().setReady(false);

                }
            }
        }

        if (selfPlayerData != null) {
            if (selfPlayerData.isMaster) {
                if (!screen.isGameHasNoStartButton()) {
                    screen.startGameSprite.stop();
                }
            }
        }
    }

    /**
     * A positive newMasterId makes exactly that player master and clears the flag on all others;
     * zero or less keeps the current masters. The list iterator's remove drops players who are out
     * or bankrupt during the walk. Then PLAY falls back to WAIT while READY marks stay: a list of
     * PLAY, READY and an out player ends as WAIT and READY.
     */
    protected void updatePlayerList(IGameEndResponse response) {
        SmartLogger.getInstance().info(this, "Check new master with response: " + response.newMasterId);
        if (response.newMasterId > 0) {
            SmartLogger.getInstance().info(this, "Change master to player id: " + response.newMasterId);
            for (Player pd : playerList) {
                if (pd.id == response.newMasterId) {
                    pd.isMaster = true;
                } else {
                    pd.isMaster = false;
                }
            }
        }

        Iterator<Player> iter = playerList.iterator();
        while (iter.hasNext()) {
            Player pd = iter.next();
            if (pd.isOut || pd.isBankrupt) {
                iter.remove();
                continue;
            }
        }

        for (Player pd : playerList) {
            if (pd.state == Player.State.PLAY) {
                pd.state = Player.State.WAIT;
            }
        }
    }

    /**
     * prepareForNewMatch runs first, while selfPlayerData is still set, so its start-control logic
     * sees the old seat. Only then are the user's entry, the start timer, the Tracker table and
     * the lists cleared. Callers that need table fields afterwards, such as
     * excuteReconnectionResponseData, must save them before calling.
     */
    protected void clearWhenExit() {
        prepareForNewMatch();

        selfPlayerData = null;
        Tracker.getInstance().stopStartGameTask();

        Tracker.getInstance().zone.resetTable();

        state = State.WAIT;
        playerList.clear();

        if(!isZoneNeedRunnable()) {
            for (Player ps : holderList) {
                ps.resetData();
                ps.resetSprite();
            }
            if (screen.isGameHasNoStartButton()) {
                screen.countdownStartSprite.hide();
            } else {
                screen.startGameSprite.hide();
            }
        } else {
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    for (Player ps : holderList) {
                        ps.resetData();
                        ps.resetSprite();
                    }
                    screen.countdownStartSprite.hide();
                }
            });
        }
    }

    /**
     * The zone strategy builds the seats with the polygon sprite batch of the test harness in
     * unit-test mode, or of the game otherwise. The player, emotion and chat layers all receive
     * the same seat array. Each seat's sprite reports taps here and gets its progress circle on
     * the polygon layer before the subclass adds its extra sprites.
     */
    private void onInitPlayer() {
        if(Util.TEST_UNIT) {
            holderList = Tracker.getInstance().zone.strategy.generate(TestMain.getInstance().getPolygonSpriteBatch());
        } else {
            holderList = Tracker.getInstance().zone.strategy.generate(GameMain.getInstance().getPolygonSpriteBatch());
        }
        strategy = Tracker.getInstance().zone.strategy;
        screen.playerLayer.update(holderList);
        screen.emotionLayer.update(holderList);
        screen.chatLayer.update(holderList);

        for (Player ps : holderList) {
            ps.getPlayerSprite().setListener(this);
            ps.getPlayerSprite().addProgressCircle(screen.polygonLayer);
        }

        onInitExtraSpriteOfPlayer();
    }

    /**
     * True when at least two entries have a positive id; entries with an id of 0 or less are not
     * counted.
     */
    private boolean checkTwoOrMoreValid(Array<Player> playerlist) {
        int currentPlayer = 0;
        for (Player p : playerlist) {
            if (p.id > 0) {
                currentPlayer++;
            }
        }
        // For example, ids 5, -1 and 7 count two players and pass, while 5 and -1 count one and
        // fail.
        if (currentPlayer < 2) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A list of one player fails. Otherwise every positive-id non-master must be READY; the master
     * and entries with ids of zero or less are skipped, so an empty list passes. A master with one
     * READY player passes, and a master with one WAIT player fails.
     */
    private boolean checkAllReadyValid(Array<Player> playerlist) {
        if (playerlist.size == 1) {
            return false;
        } else {
            for (Player p : playerlist) {
                if (p.id > 0) {
                    if (!p.isMaster) {
                        if (p.state != Player.State.READY) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * The sender is looked up among the seats because the bubble is drawn on the seat. A chat from
     * an id with no seat is dropped, and a failed chat toasts the server error.
     */
    protected void excuteChat(IResponse response) {
        if (response.statusCode) {
            final ChatResponse r = (ChatResponse) response;
            final Player player = getPlayer(r.chatPlayerId, holderList);
            if (player != null) {
                if(isZoneNeedRunnable()) {
                    Gdx.app.postRunnable(new Runnable() {
                        public void run() {
                            screen.showChat(player, r.content);
                        }
                    });
                } else {
                    screen.showChat(player, r.content);
                }
            }
        } else {
            if(isZoneNeedRunnable()) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ToastView.text(response.error).duration(2f).show(screen.stage);
                    }
                });
            } else {
                ToastView.text(response.error).duration(2f).show(screen.stage);
            }
        }
    }

    /**
     * When the user is the one who left, leftStatus 0 sends them to the table list. Status 1 and
     * any other value only show one of two toasts while the user stays. When someone else left, a
     * user marked out or bankrupt is sent to the table list straight away; otherwise the player is
     * removed, a new master applied, and start controls and seats updated.
     */
    protected void excutePlayerLeft(IResponse response) {
        final PlayerLeftResponse left = (PlayerLeftResponse) response;
        if (left.leftPlayerId == Tracker.getInstance().self.id) {
            if (left.leftStatus == 0) {
                if(isZoneNeedRunnable()) {
                    Gdx.app.postRunnable(new Runnable() {
                        public void run() {
                            screen.hideLoading();
                            exitByKicked("Ban da ra khoi ban");
                        }
                    });
                } else {
                    screen.hideLoading();
                    exitByKicked("Ban da ra khoi ban");
                }
            } else {
                screen.hideLoading();
                String message;
                switch (left.leftStatus) {
                    case 1:
                        message = "Bạn đã đăng ký rời bàn khi ván chơi kết thúc";
                        break;
                    default:
                        message = "Bạn đã huỷ đăng ký rời bàn";
                        break;
                }
                ToastView.text(message).duration(2f).show(screen.stage);
            }
        } else {
            if (selfPlayerData != null) {
                if (selfPlayerData.isOut || selfPlayerData.isBankrupt) {
                    if(isZoneNeedRunnable()) {
                        Gdx.app.postRunnable(new Runnable() {
                            public void run() {
                                screen.hideLoading();
                                exitByKicked("Bạn bị chủ bàn mời ra khỏi phòng");
                            }
                        });
                    } else {
                        screen.hideLoading();
                        exitByKicked("Bạn bị chủ bàn mời ra khỏi phòng");
                    }

                    return;
                }
            } else {
                if (left.leftPlayerId == Tracker.getInstance().self.id) {
                    if(isZoneNeedRunnable()) {
                        Gdx.app.postRunnable(new Runnable() {
                            public void run() {
                                screen.hideLoading();
                                exitByKicked("Bàn đã bị huỷ");
                            }
                        });
                    } else {
                        screen.hideLoading();
                        exitByKicked("Bàn đã bị huỷ");
                    }
                    return;
                }
            }

            final Player player = getPlayer(left.leftPlayerId, playerList);
            if (player != null) {
                playerList.removeValue(player, true);

                // A positive masterPlayerId promotes the first matching remaining player; other
                // players' master flags are not touched here.
                if (left.masterPlayerId > 0) {
                    for (Player p : playerList) {
                        if (p.id == left.masterPlayerId) {
                            p.isMaster = true;
                            break;
                        }
                    }
                }
                // A seated master in a game with a start button gets the master sprite, stopped.
                // In WAIT its countdown restarts only when checkCountdownStartGame reports
                // everyone ready.
                if (selfPlayerData != null) {
                    if (selfPlayerData.isMaster) {
                        if (!screen.isGameHasNoStartButton()) {
                            screen.startGameSprite.setType(true);
                            screen.startGameSprite.stop();
                            if (state == State.WAIT) {
                                switch (checkCountdownStartGame()) {
                                    case 1:
                                        screen.startGameSprite.showAndStart();
                                        break;
                                    default:
                                        screen.startGameSprite.stop();
                                        screen.startGameSprite.show();
                                }
                            }
                        }

                    }
                }

                if (screen.isGameHasNoStartButton()) {
                    if (!checkValidStartGame(playerList)) {
                        screen.countdownStartSprite.hide();
                    }
                }

                // During RESULT the seats are left as they are; prepareForNewMatch maps all
                // players again later. Otherwise the strategy frees the seat, told whether the
                // table is outside WAIT, and the screen shows the seat it returns.
                if (state != State.RESULT) {
                    if(isZoneNeedRunnable()) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Player ps = strategy.organizePlayerInListWhenLeft(player, playerList, holderList, state != State.WAIT);
                                SoundManager.getInstance().commonSfx.playLeft();

                                screen.showPlayerLeft(ps);
                            }
                        });
                    } else {
                        Player ps = strategy.organizePlayerInListWhenLeft(player, playerList, holderList, state != State.WAIT);
                        SoundManager.getInstance().commonSfx.playLeft();

                        screen.showPlayerLeft(ps);
                    }
                }
            }
        }
    }

    /**
     * Enters RESULT, hides the start controls and restores the normal back icon. The user's new
     * balance is their table money plus their resultMoney from the response: 1000 with a result of
     * -200 stores 800 into Tracker.self.
     */
    protected void excuteGameEnd(IGameEndResponse r, GameEndCallBack callBack) {

        state = State.RESULT;

        if (screen.isGameHasNoStartButton()) {
            screen.countdownStartSprite.hide();
        } else {
            screen.startGameSprite.hide();
        }
        screen.functionLayer.getBackBtn().setDrawable(AssetHelper.getInstance().cardAss.backTR);

        if (r.playerList != null) {
            for (Player rd : r.playerList) {
                if (selfPlayerData != null) {
                    if (rd.id == selfPlayerData.id) {
                        Tracker.getInstance().self.setMoney(selfPlayerData.money + rd.resultMoney);
                    }
                }
            }

            SmartLogger.getInstance().info(this, "State: " + state.toString());
        }


    }

    /**
     * A response without a player throws in debug mode and is ignored otherwise. The player is
     * added to playerList before the strategy picks a seat, so the mapping already sees the new
     * list. In WAIT, button-less games show or hide the countdown by the start check.
     */
    protected void excutePlayerJoined(IResponse response) {
        final IPlayerJoinedResponse joined = (IPlayerJoinedResponse) response;
        final Player player = joined.player;

        if (player == null) {
            if (SmartLogger.getInstance().isDebug()) {
                throw new IllegalStateException("Player in PlayerJoinedResponse must not null");
            }
            return;
        }

        playerList.add(player);
        SoundManager.getInstance().commonSfx.playJoin();

        if (isZoneNeedRunnable()) {
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    strategy.organizeJoinedPlayerInList(player, playerList, holderList, state);
                    screen.showPlayerJoined(player);
                }
            });
        } else {
            strategy.organizeJoinedPlayerInList(player, playerList, holderList, state);
            screen.showPlayerJoined(player);
        }

        if (state == State.WAIT) {
            if (selfPlayerData != null && checkValidStartGame(playerList)) {
                if (screen.isGameHasNoStartButton()) {
                    screen.countdownStartSprite.show();
                }
            } else {
                if (screen.isGameHasNoStartButton()) {
                    screen.countdownStartSprite.hide();
                }
            }
        }
    }

    /**
     * The first two raw setting strings are parsed as the stake and the player count and applied
     * to the zone's table. An array shorter than two throws ArrayIndexOutOfBoundsException. The
     * message tells a master apart from other users and ends with the player count read back from
     * the current table.
     */
    protected void excuteGameSetting(IResponse response, SettingCallBack settingCallBack) {
        if (response.statusCode) {
            GameSettingResponse r = (GameSettingResponse) response;
            Tracker.getInstance().zone.updateTable(Util.toLongNotNull(r.rawSetting[0]), Util.toIntegerNotNull(r.rawSetting[1]));

            StringBuilder info = new StringBuilder();
            if (selfPlayerData != null) {
                if (selfPlayerData.isMaster) {
                    info.append("Đã thay đổi cấu hình bàn chơi");
                } else {
                    info.append("Chủ bàn đã thay đổi cấu hình bàn chơi");
                }
            } else {
                info.append("Chủ bàn đã thay đổi cấu hình bàn chơi");
            }
            info.append(", " + "Số người chơi: " + Tracker.getInstance().zone.currentTable.maxNumPlayer + " " + "người");

            settingCallBack.onComplete(info.toString());
            SoundManager.getInstance().vibrateMedium();

            // After settings change, a non-master in zones 4, 37 and 5 gets the guest start sprite
            // shown again, since settingCallBack has cleared every ready mark.
            if (selfPlayerData != null) {
                if (!selfPlayerData.isMaster) {
                    if (Tracker.getInstance().zone.id == 4 || Tracker.getInstance().zone.id == 37 || Tracker.getInstance().zone.id == 5 ) {
                        screen.startGameSprite.setType(selfPlayerData.isMaster);
                        screen.startGameSprite.show();
                    }
                }
            }
        } else {
            ToastView.text(response.error).duration(2f).show(screen.stage);
        }
    }

    /**
     * Acts only for a seated user when both the table and the user are in WAIT, so a user already
     * marked READY gets no timer. A master's timer restarts only when all others are ready; a
     * non-master's restarts whenever readiness is needed.
     */
    protected void checkStartTimerWhenReconnectionDone() {
        if (selfPlayerData != null) {
            if (state == State.WAIT && selfPlayerData.state == Player.State.WAIT) {
                Tracker.getInstance().stopStartGameTask();

                if (selfPlayerData.isMaster) {
                    if (checkAllReadyValid(playerList)) {
                        Tracker.getInstance().startStartGameTask();
                    }
                } else {
                    if (checkNeedReady()) {
                        Tracker.getInstance().startStartGameTask();
                    }
                }
            }
        }
    }

    /**
     * Table data is applied first in every case. Success redraws the view; failure sends the user
     * to the table list with a network message. The status is returned to the caller.
     */
    protected boolean excuteReconectionResponse(IReconnectionResponse r, RenderCallBack renderingFromScratchCallBack) {
        excuteReconnectionResponseData(r);
        if (r.statusCode) {
            renderReconnectionResponse(renderingFromScratchCallBack);
        } else {
            if(isZoneNeedRunnable()) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        exitByKicked("Bạn bị đẩy ra ngoài do lỗi mạng khi ván chơi đang diễn ra");
                    }
                });
            } else {
                exitByKicked("Bạn bị đẩy ra ngoài do lỗi mạng khi ván chơi đang diễn ra");
            }
        }

        return r.statusCode;
    }

    /**
     * Saves the five table fields because clearWhenExit resets the zone's table. It restores them,
     * then overrides each one with a positive value from the response: a tableId of 0 keeps the
     * saved id, while 12 replaces it. The response capacity goes into currentNumPlayer. When
     * islogAgain is 1 it clears empty-table mode and moves the flag to 2, so this happens only
     * once per login.
     */
    public void excuteReconnectionResponseData(IReconnectionResponse r) {
        int index = Tracker.getInstance().zone.currentTable.index;
        long talbeId = Tracker.getInstance().zone.currentTable.tableId;
        long minMoney = Tracker.getInstance().zone.currentTable.minMoney;
        int maxPlayer = Tracker.getInstance().zone.currentTable.maxNumPlayer;
        int curPlayer = Tracker.getInstance().zone.currentTable.currentNumPlayer;

        // 1. clear the last game, keeping the current table info
        clearWhenExit();

        Tracker.getInstance().zone.currentTable.index = index;
        Tracker.getInstance().zone.currentTable.tableId = talbeId;
        Tracker.getInstance().zone.currentTable.minMoney = minMoney;
        Tracker.getInstance().zone.currentTable.maxNumPlayer = maxPlayer;
        Tracker.getInstance().zone.currentTable.currentNumPlayer = curPlayer;

        if (r.statusCode) {
            state = (r.isPlaying) ? State.PLAY : State.WAIT;
            if (r.tableId > 0) {
                Tracker.getInstance().zone.currentTable.tableId = r.tableId;
            }
            if (r.minMoney > 0) {
                Tracker.getInstance().zone.currentTable.minMoney = r.minMoney;
            }
            if (r.capacity > 0) {
                Tracker.getInstance().zone.currentTable.currentNumPlayer = r.capacity;
            }
            if (r.index > 0) {
                Tracker.getInstance().zone.currentTable.index = r.index;
            }

            // 2. rebuild the player list
            for (Player rd : r.playerList) {
                playerList.add(rd);
                if (rd.id == Tracker.getInstance().self.id) {
                    selfPlayerData = rd;
                }
            }

            screen.tableInfo.update();
            if (GameMain.islogAgain == 1) {
                isEmptyTable = false;
                GameMain.islogAgain = 2;
            }
        }

    }

    /**
     * Only maps players onto the existing seats; no placePlayer call happens here, so the seat
     * count from before the reconnection stays. The start timer is checked again before the
     * layout.
     */
    public void renderReconnectionResponse(RenderCallBack renderingFromScratchCallBack) {

        // 3. rebuild the view
        if(isZoneNeedRunnable()) {
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    screen.hideLoading();

                    checkStartTimerWhenReconnectionDone();

                    strategy.organizeAllPlayerInList(playerList, holderList);
                    SmartLogger.getInstance().info(this, "Organize player by post runnable");
                    screen.organizePlayer();
                }
            });
        } else {
            screen.hideLoading();

            checkStartTimerWhenReconnectionDone();

            strategy.organizeAllPlayerInList(playerList, holderList);

            screen.organizePlayer();


        }
    }

    /**
     * While the app is in the foreground, this response ends the table with a network message and
     * returns to the table list. Otherwise the user home screen is shown with a 0.1 fade and no
     * data.
     */
    private void excuteEnterRoomResponse(EnterRoomResponse r) {
        // force exit in-game
        if(GameMain.getInstance().isAppOnTop()){
            if(isZoneNeedRunnable()) {
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        exitByKicked("Bạn bị đẩy ra ngoài do lỗi mạng khi ván chơi đang diễn ra");
                    }
                });
            } else {
                exitByKicked("Bạn bị đẩy ra ngoài do lỗi mạng khi ván chơi đang diễn ra");
            }
        } else {
            if(isZoneNeedRunnable()) {
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        ScreenManager.getInstance().show(UserHomeController.class, ScreenTransitionFade.init(0.1f), null);
                    }
                });
            } else {
                ScreenManager.getInstance().show(UserHomeController.class, ScreenTransitionFade.init(0.1f), null);
            }

        }
    }

    /**
     * A new invite list replaces any invite dialog already open.
     */
    private void excuteInvitePlayer(IResponse response) {
        final InvitePlayerResponse res = (InvitePlayerResponse) response;
        if(inviteDialog != null) {
            inviteDialog.remove();
        }

        inviteDialog = new InviteDialog(res.inviteList);
        inviteDialog.show(screen.stage);
    }

    /**
     * Updates the player's ready state; an unknown id is ignored. In WAIT for games with a start
     * button, a seated master's sprite starts counting only when checkCountdownStartGame returns
     * 1, and a non-master who just became ready loses their start sprite. The seat's ready mark is
     * then shown, posted in zone 14.
     */
    private void excutePlayerReady(IResponse response) {
        final PlayerReadyResponse ready = (PlayerReadyResponse) response;
        final Player player = getPlayer(ready.id, playerList);
        if (player != null) {
            player.state = ready.isReady ? Player.State.READY : Player.State.WAIT;
            if (state == State.WAIT && !screen.isGameHasNoStartButton()) {
                if (selfPlayerData != null) {
                    if (selfPlayerData.isMaster) {
                        switch (checkCountdownStartGame()) {
                            case 1:
                                screen.startGameSprite.showAndStart();
                                break;
                            default:
                                screen.startGameSprite.show();
                        }
                    } else {
                        if (selfPlayerData.id == player.id) {
                            if (player.state == Player.State.READY) {
                                screen.startGameSprite.hide();
                            }
                        }
                    }
                }
            }
            if(isZoneNeedRunnable()) {
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        screen.showPlayerReady(player);
                    }
                });
            } else {
                screen.showPlayerReady(player);
            }
        }
    }

    /**
     * True only for zone 14. Handlers split on this: when true they post screen work with
     * Gdx.app.postRunnable, which runs it on the render thread later, while the data changes stay
     * immediate.
     */
    public boolean isZoneNeedRunnable() {
        return (Tracker.getInstance().zone.id == 14);
    }

    /**
     * A kicked user leaves for the table list; for anyone else a toast names the player. The
     * removal, seat update and start-control refresh below still run in both cases. The strategy
     * is told whether a match is in PLAY, so RESULT counts as not playing here, unlike the
     * player-left path.
     */
    protected void excutePlayerKickOut(IResponse response) {
        final PlayerKickedOutResponse kicked = (PlayerKickedOutResponse) response;
        final Player player = getPlayer(kicked.kickedPlayerId, playerList);
        if (player != null) {
            if (player.id == Tracker.getInstance().self.id) {
                if(isZoneNeedRunnable()) {
                    Gdx.app.postRunnable(new Runnable() {
                        public void run() {
                            exitByKicked("Bạn bị chủ bàn mời ra khỏi phòng");
                        }
                    });
                } else {
                    exitByKicked("Bạn bị chủ bàn mời ra khỏi phòng");
                }
            } else {
                ToastView.text(player.name + " bị chủ bàn mời ra khỏi phòng").duration(2f).show(screen.stage);
            }

            playerList.removeValue(player, true);

            strategy.organizePlayerInListWhenLeft(player, playerList, holderList, state == State.PLAY);
            screen.showPlayerKickOut(player);

            if (screen.isGameHasNoStartButton()) {
                if (checkValidStartGame(playerList)) {
                    screen.countdownStartSprite.show();
                } else {
                    screen.countdownStartSprite.hide();
                }
            } else {
                if (selfPlayerData != null) {
                    if (selfPlayerData.state == Player.State.WAIT) {
                        switch (checkCountdownStartGame()) {
                            case 1:
                                screen.startGameSprite.showAndStart();
                                break;
                            default:
                                screen.startGameSprite.stop();
                                screen.startGameSprite.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * A zero balance opens the charging suggestion dialog. A seated user's money is then copied
     * from Tracker.self into their entry and their own seat, and the seat's sprite is redrawn.
     */
    private void updateMoneyOfSelf() {
        if (Tracker.getInstance().self.money == 0) {
            screen.showChargingSuggestDialog("Bạn hết tiền rồi");
        }
        if (selfPlayerData != null) {
            selfPlayerData.money = Tracker.getInstance().self.money;
            holderList.first().money = selfPlayerData.money;
            holderList.first().getPlayerSprite().update();
        }
    }

    /**
     * Stops both timers and clears the table before switching to the table list, passing the
     * message as screen data with a 0.3 fade.
     */
    private void exitByKicked(String message) {
        SmartLogger.getInstance().info(this, "Force exit in-game");
        Tracker.getInstance().stopDelayResultTask();
        Tracker.getInstance().stopStartGameTask();
        clearWhenExit();

        ScreenManager.getInstance().show(TableListController.class, ScreenTransitionFade.init(0.3f), message);
    }

    /**
     * Seat positions change when placePlayer runs, so each seat's extras are re-anchored
     * afterwards.
     */
    private void updatePlayerExtraPosition() {
        for (Player ps : holderList) {
            ps.getExtras().updatePosition();
        }
    }

    /**
     * Logs a copy of the list so the walk is unaffected by changes to the source array; a null
     * state is logged as WAIT.
     */
    protected void printPlayerList(Array<Player> list, String title) {
        SmartLogger.getInstance().info(this, title);
        Array<Player> temp = new Array<Player>(list);
        for (Player pl : temp) {
            final Player.State playerState;
            if (pl.state == null) {
                playerState = Player.State.WAIT;
            } else {
                playerState = pl.state;
            }
            SmartLogger.getInstance().info(this, "Player Id: " + pl.id
                    + " name: " + pl.name + " money: "
                    + pl.money + " isMaster: " + pl.isMaster
                    + " state: " + playerState.toString()
                    + " isOut: " + pl.isOut + " isBankrupt: " + pl.isBankrupt
                    + " order: " + pl.order);
        }
        SmartLogger.getInstance().info(this, "\n");
    }

    /**
     * Opening the login dialog from a table also wipes the table state.
     */
    @Override
    public void showLoginTabDialog() {
        super.showLoginTabDialog();
        clearWhenExit();
    }

    /**
     * Every seat flagged master gets the master mark and loses its ready mark.
     */
    public void LastUpdate() {
        for(Player p : holderList){
            if(p.isMaster){
                p.getPlayerSprite().setMaster(true);
                p.getPlayerSprite().setReady(false);
            }
        }
    }

    /**
     * Called at the end of onInitPlayer, after the seats exist and their listeners and progress
     * circles are set.
     */
    protected abstract void onInitExtraSpriteOfPlayer();

    /**
     * Receives a game-end response once the controller should rebuild its player list from it.
     */
    public interface GameEndCallBack {

        void updateDataComplete(IGameEndResponse response);
    }

    /**
     * Redraws the whole table view on demand.
     */
    public interface RenderCallBack {

        void render();
    }

    /**
     * Receives the message built after a settings change.
     */
    public interface SettingCallBack {

        void onComplete(String info);
    }

    /**
     * Signals that join data has been applied and the screen can be redrawn.
     */
    public interface UpdateWhenJoinCallBack {

        void onComplete();
    }
}
