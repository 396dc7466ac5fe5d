/*
 * Runs the client side of one card table. Server notifications are routed through
 * receiveNotification to private execute methods. Those methods update player data in playerList,
 * update the per-seat sprite extras in holderList (matched by id), and then drive XitoScreen.
 * Round counters such as sttCoc, luotb, miss, sMoney and firstP are shared between the handlers:
 * Atstart resets them on each start, and joinGame and the reconnection handler rebuild them from
 * server snapshots. excuteGameEnd sets the out and withdraw flags, which prepareForNewMatch reads
 * before the next match.
 */
package card.tuquy.screen.xito;

import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardSprite;
import card.tuquy.base.element.ForDialog;
import card.tuquy.base.element.ICardSprite;
import card.tuquy.base.response.IGameEndResponse;
import card.tuquy.base.response.IReconnectionResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SoundManager;
import card.tuquy.manager.TPTimer;
import card.tuquy.manager.Tracker;
import card.tuquy.request.lieng.WithdrawMoneyRequest;
import card.tuquy.request.poker.PutMoneyRequest;
import card.tuquy.request.xito.ShowCardRequest;
import card.tuquy.response.poker.WithdrawResponse;
import card.tuquy.response.xito.GameEndResponse;
import card.tuquy.response.xito.GetPockerResponse;
import card.tuquy.response.xito.JoinTableResponse;
import card.tuquy.response.xito.ReallyTurnResponse;
import card.tuquy.response.xito.ReconnectionResponse;
import card.tuquy.response.xito.StartGameXResponse;
import card.tuquy.response.xito.showCardForFun;
import card.tuquy.screen.lieng.base.PlayerInfoL;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

/**
 * Listens to card presses, which are turned into show-card requests, and to money-dialog
 * confirmations, which are turned into put or withdraw requests.
 */
public class XitoController extends BaseGameController<XitoScreen> implements ICardSprite.CardSpriteListener,ForDialog.TakenMoneyDialogListener {
    /**
     * Holds player_first from the latest GetPockerResponse.
     */
    public long nextMan;
    /**
     * sttL is the index in mycard of the card the local player chose to show, or -1 after a reset.
     * sttCoc counts heap entries already drawn, so later responses draw only new ones. miss
     * becomes 1 when a snapshot player has no card list. out and withdraw are set at game end.
     * dilogAoe must be 1 for a card press to act. firstP holds the point to display: 200 for a
     * pair, otherwise -1 or the server's point.
     */
    public int sttL = -1,miss = 0,sttCoc = 0,luotb,out = 0,withdraw = 0,firstP,dilogAoe,sodua;
    /**
     * sMoney is the largest tongtien seen since Atstart. realMoney is the local player's money
     * taken from the last game end.
     */
    public long sMoney = 0,realMoney;
    /**
     * The local player's two starting cards, searched by serverValue to turn a card into an index.
     */
    public Array<Card> mycard;
    @Override
    public void onCreate() {
        super.onCreate();
        screen = new XitoScreen(this);
        // Lets the base start a game once two or more players are seated.
        checkStartGameType = CheckStartGameType.TWO_OR_MORE_PLAYER;
        mycard = new Array<>();
    }

    @Override
    public void prepareForNewMatch() {
        for (Player player : holderList) {
            player.getExtras().hideAllSprite();
        }
        screen.commonLayer.addAction(Actions.delay(1f, Actions.run(new Runnable() {
            @Override
            public void run() {
            }
        })));
        screen.sc.clean();
        super.prepareForNewMatch();
        // out was set at game end because the local money fell below the table minimum. The wm
        // dialog opens with realMoney as its total, and the flag is cleared so the dialog opens
        // only once.
        if (out == 1) {
            screen.wm.setMinMoney(Tracker.getInstance().zone.currentTable.minMoney);
            screen.wm.setTotalMoney(realMoney);
            screen.wm.show(screen.stage);
            out = 0;
        }
        // ruttienBM follows the withdraw flag, which the last game end sets only when the money
        // stayed at or above the minimum.
        if(withdraw > 0) {
            screen.ruttienBM.setVisible(true);
        }else {
            screen.ruttienBM.setVisible(false);
        }
        firstP = -1;
    }
    /**
     * Runs when a reveal response names a next player. For each data-side player in PLAY, it
     * resets the matching seat's anhtc.memory and calls hienHU with the table minimum and -2.
     */
    private void AtGetCard() {
        screen.cuocchung.setVisible(true);
        screen.latbaiDialog.setVisible(false);
        for (Player p : playerList) {
            if (p.state == Player.State.PLAY) {
                Player px = getPlayer(p.id, holderList);
                XitoPlayerExtra ex = (XitoPlayerExtra) px.getExtras();
                ex.anhtc.memory = 0;
                ex.hienHU(Tracker.getInstance().zone.currentTable.minMoney, -2);
            }
        }
    }
    /**
     * Resets all per-game counters for a new start. With t = 20 from excuteStartGameX, each seat's
     * turn time becomes 18.
     */
    private void Atstart(long t) {
        sttL = -1;
        luotb = 0;
        sttCoc = 0;
        miss = 0;
        sMoney = 0;
        screen.mymoneyatk = Tracker.getInstance().zone.currentTable.minMoney;
        screen.minmoney = 0;
        screen.memoryTextcc = 0;
        // Records how many players are in playerList when the game starts.
        sodua = playerList.size;
        for (Player p : holderList) {
            p.getPlayerSprite().setupTurnTime(t - 2);
            ((XitoPlayerExtra) p.getExtras()).LightPocker(0,27);
        }
    }
    @Override
    public void clickedPlayerSprite(Player player) {
        super.clickedPlayerSprite(player);
        if (!isEmptyTable()) {
            // With no seat taken and an empty seat clicked, the top-up dialog opens. Player info
            // is the base's.
            if (selfPlayerData == null && (player == null || player.id < 0)) {
                screen.tm.show(screen.stage);
            }
        }
    }
    @Override
    protected void clearWhenExit() {
        // Clears the withdraw flag so ruttienBM stays hidden at the next table. The panels and the
        // coin pile are cleared before the base cleanup runs.
        screen.tatbatnut(4);
        withdraw = 0;
        screen.thanhto.setVisible(false);
        screen.cuocchung.setVisible(false);
        screen.latbaiDialog.setVisible(false);
        screen.sc.clean();
        for (Player p: holderList) {
            XitoPlayerExtra ex = (XitoPlayerExtra) p.getExtras();
            ex.hideAllSprite();
        }
        screen.wm.hideDiaLog();
        super.clearWhenExit();
    }
    @Override
    public void clickDongY(ForDialog dialog, long takenMoney) {
        super.clickDongY(dialog, takenMoney);
        // The dialog object decides the request. Both requests carry the current tableId and the
        // confirmed amount, and any other dialog gets only the base handling.
        if(dialog == screen.tm) {
            PutMoneyRequest req = new PutMoneyRequest(Tracker.getInstance().zone.currentTable.tableId, takenMoney);
            SocketController.getInstance().send(req);
        }else if(dialog == screen.wm){
            WithdrawMoneyRequest req = new WithdrawMoneyRequest(Tracker.getInstance().zone.currentTable.tableId,takenMoney);
            SocketController.getInstance().send(req);
        }
    }
    @Override
    protected void excuteJoinResponse(IResponse response) {
        super.excuteJoinResponse(response);
        JoinTableResponse res = (JoinTableResponse) response;
        // Join responses and delayed join updates both end in joinGame, so the board is rebuilt
        // the same way on either path.
        joinGame(res);
    }
    @Override
    public void updateWhenJoinTable(UpdateWhenJoinCallBack joinCallBack) {
        super.updateWhenJoinTable(joinCallBack);
        screen.tm.setMinMoney(Tracker.getInstance().zone.currentTable.minMoney);
        JoinTableResponse res = (JoinTableResponse) userObject;
        joinGame(res);
        // The callback fires only after joinGame has rebuilt seats and coins.
        joinCallBack.onComplete();
    }
    @Override
    public void cardSpritePressed(ICardSprite cardSprite) {
        // Presses are ignored unless dilogAoe is 1. That flag is cleared below, so one press sends
        // at most one ShowCardRequest.
        if(dilogAoe == 1) {
            SoundManager.getInstance().LiengSfx.select();
            int k = 0;
            // Finds the pressed card's index in mycard. If serverValues repeat, the last match
            // wins. For example, with mycard = [A, B], pressing B sets sttL = 1.
            for (Card cd : mycard) {
                if (cd.serverValue == cardSprite.getData().serverValue) {
                    sttL = k;
                }
                k++;
            }
            ShowCardRequest req = new ShowCardRequest(Tracker.getInstance().zone.currentTable.tableId, cardSprite.getData().serverValue);
            SocketController.getInstance().send(req);
            Player ps = getPlayer(selfPlayerData.id, holderList);
            XitoPlayerExtra extras = (XitoPlayerExtra) ps.getExtras();
            screen.latbaiDialog.setVisible(false);
            dilogAoe = 0;
        }
        Tracker.findSelf(holderList);
    }
    @Override
    public boolean captureNotification(IResponse response) {
        boolean cap = super.captureNotification(response);
        Class<?> cl = response.getClass();
        // Compares exact classes, so subclasses of these responses are not claimed here. Anything
        // else is left to what the base decided.
        if (cl == StartGameXResponse.class
                || cl == ReallyTurnResponse.class
                || cl == GetPockerResponse.class
                || cl == WithdrawResponse.class
                || cl == showCardForFun.class
                || cl == GameEndResponse.class) {
            cap = true;
        }
        return cap;
    }
    @Override
    public boolean receiveNotification(IResponse response) {
        // The base always sees the response first. The result is true only for the six classes
        // handled below.
        super.receiveNotification(response);
        boolean recv = true;
        Class<?> cl = response.getClass();
        if (cl == GetPockerResponse.class) {
            excuteGetPocker(response);
        } else if (cl == StartGameXResponse.class) {
            excuteStartGameX(response);
        } else if (cl == ReallyTurnResponse.class) {
            excuteReallyTurn(response);
        }else if (cl == showCardForFun.class) {
            excuteshowCardForFun(response);
        } else if (cl == WithdrawResponse.class) {
            excuteWithdraw(response);
        } else if (cl == GameEndResponse.class) {
            excuteGameEnd((IGameEndResponse) response,gameEndCallBack);
        } else {
            recv = false;
        }
        return recv;
    }
    @Override
    protected void updateWhenCreateTable() {
        super.updateWhenCreateTable();
    }
    @Override
    protected void excutePlayerLeft(IResponse response) {
        super.excutePlayerLeft(response);
        if (state == State.WAIT) {
            boolean isMaster = Tracker.getInstance().self.isMaster;
        }
    }
    @Override
    protected void onInitExtraSpriteOfPlayer() {
        // Every seat gets a fresh XitoPlayerExtra. Only the first holder's card sprites report
        // presses to cardSpritePressed.
        for (Player p : holderList) {
            XitoPlayerExtra extras = new XitoPlayerExtra();
            p.setExtras(extras);
            p.initExtraSprite();
        }
        XitoPlayerExtra extras = (XitoPlayerExtra) holderList.get(0).getExtras();
        for (CardSprite cs : extras.cardSpriteList) {
            cs.setListener(this);
        }
        // The screen layers are built after all extras exist.
        screen.initLayer();
    }
    private void excuteWithdraw(IResponse response) {
        // Money is updated in three places: the data-side player, the Tracker's self entry when
        // the id is the local player's, and the seat sprite. An id that is not in playerList is
        // ignored.
        WithdrawResponse rep = (WithdrawResponse) response;
        Player pd = getPlayer(rep.withdrawId, playerList);
        if (pd != null) {
            pd.money = rep.money;
            if (rep.withdrawId == Tracker.getInstance().self.id) Tracker.getInstance().self.setMoney(rep.money);
            Player px = getPlayer(rep.withdrawId, holderList);
            px.money = rep.money;
            px.getPlayerSprite().update();
        }
    }
    private void excuteStartGameX(IResponse response) {
        StartGameXResponse rep = (StartGameXResponse) response;
        // A response with a false statusCode changes nothing.
        if (rep.statusCode) {
            int ss = 0;
            Atstart(20);
            // If the previous result is still on screen, its delay task is cancelled and its
            // expiry runs at once, so the result clears before the new deal.
            if (state == State.RESULT) {
                Tracker.getInstance().stopDelayResultTask();
                fireDelayResultExpire();
            }
            Tracker.getInstance().stopStartGameTask();
            state = State.PLAY;
            screen.countdownStartSprite.hide();
            // Only ids above 0 count as players. With 3 such players and a minimum of 100, the pot
            // text shows 300.
            for (Player p : playerList) {
                if (p.id > 0) {
                    p.state = Player.State.PLAY;
                    ss++;
                }
            }
            screen.showTextcc(ss * Tracker.getInstance().zone.currentTable.minMoney);
            if (selfPlayerData != null) {
                Player pd = selfPlayerData;
                XitoPlayerExtra ed = (XitoPlayerExtra) pd.getExtras();
                // The card list is reused when present; otherwise the seat gets a new extras
                // object. The two starting cards then go into both the extras and mycard.
                if (ed != null) {
                    if (ed.cardDataList != null) {
                        ed.cardDataList.clear();
                    } else {
                        ed = new XitoPlayerExtra();
                        pd.setExtras(ed);
                    }
                }
                mycard.clear();
                // Requires selfCardList to hold at least two cards.
                for (int i = 0; i < 2; i++) {
                    ed.cardDataList.add(rep.selfCardList.get(i));
                    mycard.add(rep.selfCardList.get(i));
                }
                Util.printCardList(ed.cardDataList);
            }
            screen.showStartGame();
            if (selfPlayerData != null) {
                Player pd = getPlayer(selfPlayerData.id, playerList);
                if (pd.state == Player.State.PLAY) {
                    XitoPlayerExtra extras = (XitoPlayerExtra) pd.getExtras();
                    // both starting cards share a rank
                    if (rep.selfCardList.get(0).rank == rep.selfCardList.get(1).rank) {
                        firstP = 200;
                        return;
                    }
                    firstP = -1;
                }
            }
        }
    }
    private void excuteGetPocker(IResponse response) {
        // Each deal advances luotb by one.
        luotb++;
        GetPockerResponse rep = (GetPockerResponse) response;
        nextMan = rep.player_first;
        // Each dealt player's first card is appended to the data-side extras. When miss is nonzero
        // or the list is null, the seat's extras are replaced with a new object holding only that
        // card.
        for (Player p : rep.PlayerList) {
            Player pd = getPlayer(p.id, playerList);
            XitoPlayerExtra e = (XitoPlayerExtra) p.getExtras();
            XitoPlayerExtra ed = (XitoPlayerExtra) pd.getExtras();
            if(miss == 0 && ed.cardDataList != null) {
                ed.cardDataList.add(e.cardDataList.get(0));
            }else {
                XitoPlayerExtra ed1 = new XitoPlayerExtra();
                pd.setExtras(ed1);
                ed1.cardDataList.add(e.cardDataList.get(0));
            }
        }
        // The last heal entry is dropped before drawing, so the list must hold at least one entry.
        // For example, 4 entries become 3; with sttCoc = 1, indices 1 and 2 are drawn and sttCoc
        // ends at 3.
        rep.healList.removeIndex(rep.healList.size-1);
        for (int i = sttCoc; i < rep.healList.size; i++) {
            screen.sc.show(rep.healList.get(i).moneyatk,Tracker.getInstance().zone.currentTable.minMoney);
            for (Player p : playerList) {
                Player xoay = getPlayer(p.id, holderList);
                XitoPlayerExtra ex = (XitoPlayerExtra) xoay.getExtras();
                // For each heap entry, one coin flies from every player's anhtc, offset by (+2.5,
                // -5).
                screen.sc.CoinFly(ex.anhtc.getX() + 2.5f,ex.anhtc.getY() - 5f);
            }
            sttCoc++;
        }
        if (selfPlayerData != null) {
            Player xoay = getPlayer(selfPlayerData.id, holderList);
            XitoPlayerExtra ex = (XitoPlayerExtra) xoay.getExtras();
            // Stores the server point only while isUp is not 1. excuteshowCardForFun shows the
            // stored point when it is above 0.
            if(rep.myPoint >= 0 && ex.isUp != 1) {
                firstP = rep.myPoint;
            }else {
                firstP = -1;
            }
        }
        screen.showGetPocker();
    }
    private void excuteshowCardForFun(IResponse response) {
        showCardForFun rep = (showCardForFun) response;

        // When another player shows a card, a null placeholder and then the card are appended to
        // that seat's list, and the card is drawn with showbailat.
        if(rep.idkelat != Tracker.getInstance().self.id && rep.latCard != null){
            Player ps = getPlayer(rep.idkelat, holderList);
            XitoPlayerExtra es = (XitoPlayerExtra) ps.getExtras();
            es.cardDataList.add(null);
            es.cardDataList.add(rep.latCard.get(0));
            es.showbailat(rep.latCard.get(0),1);
        }else if(rep.latCard != null){
            int k = 0;
            int stt = 0;
            Player ps = getPlayer(selfPlayerData.id, holderList);
            XitoPlayerExtra es = (XitoPlayerExtra) ps.getExtras();
            for (Card c :mycard){
                if(c.serverValue == rep.latCard.first().serverValue){
                    stt = k;
                }
                k++;
            }
            es.LightPocker(1,stt);
        }
        // A positive nextplayer starts the next betting step. Buttons are enabled only when that
        // player is the local one.
        if(rep.nextplayer > 0) {
            AtGetCard();
            if(getPlayer(rep.nextplayer, holderList) != null) {
                Player xoay = getPlayer(rep.nextplayer, holderList);
                xoay.getPlayerSprite().startTimer();
            }
            if (Tracker.getInstance().self.id == rep.nextplayer) {
                screen.tatbatnut(1);
            }else {
                screen.tatbatnut(0);
            }
            // Runs for a pair (firstP = 200) or a positive server point, and is skipped for -1.
            // The point is shown at once, shown again after 1.9 s, and hidden after 3.9 s.
            if(firstP > 0 && selfPlayerData != null) {
                Player p = getPlayer(selfPlayerData.id, holderList);
                XitoPlayerExtra ex = (XitoPlayerExtra) p.getExtras();
                ex.pointSprite.addAction(Actions.delay(1.9f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Player p = getPlayer(selfPlayerData.id, holderList);
                        XitoPlayerExtra ex = (XitoPlayerExtra) p.getExtras();
                        ex.showPoint(firstP);
                    }
                })));
                ex.showPoint(firstP);

                ex.pointSprite.addAction(Actions.delay(3.9f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Player p = getPlayer(selfPlayerData.id, holderList);
                        XitoPlayerExtra ex = (XitoPlayerExtra) p.getExtras();
                        ex.pointSprite.setVisible(false);
                    }
                })));
            }
        }
    }
    private void excuteReallyTurn(IResponse response) {
        SoundManager.getInstance().phomSfx.playTurn();
        ReallyTurnResponse rep = (ReallyTurnResponse) response;
        // The pot text is replaced with the running total from the server.
        screen.showTextcc(rep.tongtienall);
        if (getPlayer(rep.nextplayer, holderList) != null) {
            Player xoay = getPlayer(rep.nextplayer, holderList);
            xoay.getPlayerSprite().startTimer();
        }
        // The acting player's timer stops. When the bet equals the table minimum and luachon is 1,
        // hienHU receives choice 0; otherwise it receives luachon as sent.
        if (getPlayer(rep.playerAction, holderList) != null){
            Player xoay = getPlayer(rep.playerAction, holderList);
            xoay.getPlayerSprite().stopTimer();
            XitoPlayerExtra e = new XitoPlayerExtra();
            XitoPlayerExtra ex = (XitoPlayerExtra) xoay.getExtras();
            if (rep.tongtien == Tracker.getInstance().zone.currentTable.minMoney && rep.luachon == 1){
                ex.hienHU(rep.tongtien, 0);
            }else{
                ex.hienHU(rep.tongtien,rep.luachon);
            }
        }
        // Keeps the highest bet seen. Bets of 100, 300 and 200 leave sMoney at 300, which becomes
        // mymoneyatk.
        if (sMoney < rep.tongtien) {
            sMoney = rep.tongtien;
        }
        screen.mymoneyatk = sMoney;
        screen.minmoney = rep.tiendetheo;
        // The added amount is shown only when luachon is -1 or above.
        if (rep.luachon > -1){
            screen.showtextht(rep.tothem);
        }
        if (Tracker.getInstance().self.id == rep.nextplayer) {
            screen.tatbatnut(1);
            // When the local money is at or below mymoneyatk, thanhto is hidden.
            if(selfPlayerData.money <= screen.mymoneyatk){
                screen.thanhto.setVisible(false);
            }
        }else{
            screen.tatbatnut(0);
        }
    }
    @Override
    protected void excuteGameEnd(IGameEndResponse r,GameEndCallBack callBack) {
        // Base end handling runs first. Each result player that is also in playerList then has its
        // cards, point, money and result flags copied onto the data-side player.
        super.excuteGameEnd(r,callBack);
        GameEndResponse rep = (GameEndResponse) r;
        XitoPlayerExtra extras = (XitoPlayerExtra) rep.playerList.get(0).getExtras();
        for (Player rd : rep.playerList) {
            Player pd = getPlayer(rd.id, playerList);
            if(pd != null) {
                XitoPlayerExtra re = (XitoPlayerExtra) rd.getExtras();
                XitoPlayerExtra ed = (XitoPlayerExtra) pd.getExtras();
                // The cards are cleared and then refilled only when both lists exist, so a null
                // result list leaves the seat's list empty.
                if (ed.cardDataList != null) {
                    ed.cardDataList.clear();
                }
                pd.resultMoney = rd.resultMoney;
                pd.isOut = rd.isOut;
                pd.isBankrupt = rd.isBankrupt;
                if (re.cardDataList != null && ed.cardDataList != null) {
                    ed.cardDataList.addAll(re.cardDataList);
                }
                ed.point = re.point;
                pd.money = rd.money;
                // For the local player, realMoney takes myMoney. Money below the table minimum
                // sets out; otherwise withdraw is set. prepareForNewMatch reads both flags.
                if (pd.id == Tracker.getInstance().self.id) {
                    realMoney = rep.myMoney;
                    if (pd.money < Tracker.getInstance().zone.currentTable.minMoney) {
                        out = 1;
                    }else {
                        withdraw = 1;
                    }
                }
            }
        }
        // Draws heap entries not yet shown, starting at sttCoc. Unlike a deal, the last entry is
        // kept here.
        for (int i = sttCoc; i < rep.heaplist.size; i++){
            screen.sc.show(rep.heaplist.get(i).moneyatk,Tracker.getInstance().zone.currentTable.minMoney);
            for (Player p : playerList) {
                Player xoay = getPlayer(p.id, holderList);
                XitoPlayerExtra ex = (XitoPlayerExtra) xoay.getExtras();
                screen.sc.CoinFly(ex.anhtc.getX() + 2.5f,ex.anhtc.getY() - 5f);
            }
            sttCoc++;
        }
        // Coins for each heap entry are sent to the position of that entry's seat. Entries whose
        // id has no seat are skipped.
        for (PlayerInfoL piL : rep.heaplist){
            Player xoay = getPlayer(piL.idplayerL, holderList);
            if(xoay != null) {
                XitoPlayerExtra ex = (XitoPlayerExtra) xoay.getExtras();
                screen.sc.End(ex.mPlayer.position.x, ex.mPlayer.position.y);
            }
        }

        printPlayerList(playerList, "------------DATA-------------");
        printPlayerList(holderList, "------------SPRITE-------------");

        // The screen shows the end before the callback reports that the data update is done.
        screen.showGameEnd();
        callBack.updateDataComplete(rep);
    }
    private void joinGame(JoinTableResponse res) {
        screen.tm.setMinMoney(Tracker.getInstance().zone.currentTable.minMoney);

        // Only a join into a running game rebuilds the board. In both cases the pending start-game
        // task is stopped at the end.
        if (res.isPlaying) {
            screen.cuocchung.setVisible(true);
            long s = 0;
            luotb = 0;
            sttCoc = 0;
            for (Player p : holderList) {
                if (p.state == Player.State.PLAY){
                    XitoPlayerExtra ex = new XitoPlayerExtra();
                    ex = (XitoPlayerExtra) p.getExtras();
                    ((XitoPlayerExtra) p.getExtras()).playerbg.setVisible(true);
                // The stakes from johnlist are shown on each seat and summed into s, which becomes
                // the pot text.
                for (PlayerInfoL pi : res.johnlist) {
                    if (pi.idplayerL == p.id){
                        ex.hienHU(pi.moneyatk,pi.typeL);
                        s+= pi.moneyatk;
                        p.getPlayerSprite().setupTurnTime(16f);
                    }
                }
                for (Player ps : res.playerList) {
                    if(ps.id == p.id){
                        XitoPlayerExtra es = (XitoPlayerExtra) ps.getExtras();
                        ex.showBackCardList(0);
                        ex.showBackCardList(1);

                        // A snapshot player with no cards sets miss to 1, so the next deal gives
                        // that seat fresh extras. Otherwise the face-up cards are drawn, and luotb
                        // becomes the largest list size minus 1; three cards give 2.
                        if (es.cardDataList == null){
                            luotb = 0;
                            miss = 1;
                        }else{
                                    ex.showCardList(es.cardDataList, 1);
                            if (luotb < es.cardDataList.size-1) {
                                luotb = es.cardDataList.size - 1;
                            }
                        }
                    }
                }
            }
            ((XitoPlayerExtra) p.getExtras()).LightPocker(0,27);
        }
            screen.showTextcc(s);
            // Same rule as a deal: the last entry is dropped and the rest are drawn from sttCoc,
            // but without flying coins.
            res.healList.removeIndex(res.healList.size-1);
            for (int i = sttCoc; i < res.healList.size; i++) {
                screen.sc.show(res.healList.get(i).moneyatk, Tracker.getInstance().zone.currentTable.minMoney);
                sttCoc++;
            }
        }
        Tracker.getInstance().stopStartGameTask();
    }
    @Override
    protected boolean excuteReconectionResponse(IReconnectionResponse r, RenderCallBack renderingFromScratchCallBack) {
        super.excuteReconectionResponse(r, renderingFromScratchCallBack);
        ReconnectionResponse rep = (ReconnectionResponse) r;
        screen.tm.setMinMoney(Tracker.getInstance().zone.currentTable.minMoney);
        if (rep.isPlaying) {
            screen.cuocchung.setVisible(true);
            long s = 0;
            luotb = 0;
            sttCoc = 0;
            for (Player p : holderList) {
                if (p.state == Player.State.PLAY){
                    XitoPlayerExtra ex = new XitoPlayerExtra();
                    ex = (XitoPlayerExtra) p.getExtras();
                    ((XitoPlayerExtra) p.getExtras()).playerbg.setVisible(true);
                    for (PlayerInfoL pi : rep.johnlist) {
                        if (pi.idplayerL == p.id){
                            ex.hienHU(pi.moneyatk,pi.typeL);
                            s+= pi.moneyatk;
                            // Turn time is set to 0 while rebuilding. The scheduled task below
                            // sets every seat to 19 s after 0.6 s, but only when the local player
                            // is seated.
                            p.getPlayerSprite().setupTurnTime(0f);
                        }
                    }
                    // Only the seat whose turn it is keeps a running timer.
                    if (rep.currPlayerId == p.id) {
                        p.getPlayerSprite().startTimer();
                    } else {
                        p.getPlayerSprite().stopTimer();
                    }
                    // luotb comes from the local card count minus 2. For example, 4 cards give 2.
                    if (luotb<rep.mylist.size-2){
                        luotb = rep.mylist.size-2;
                    }
                    for (Player ps : rep.playerList) {
                        if(ps.id == p.id){
                            XitoPlayerExtra es = (XitoPlayerExtra) ps.getExtras();
                            ex.showBackCardList(0);
                            ex.showBackCardList(1);
                            // The local seat shows its own cards from mylist. Other seats show
                            // face-up cards, plus a back at slot 4 when luotb is 3.
                            if (ps.id == Tracker.getInstance().self.id) {
                                ex.showCardList(rep.mylist);
                            }else{
                                if (es.cardDataList == null){
                                    luotb = 0;
                                    miss = 1;
                                }else {
                                    ex.showCardList(es.cardDataList, 1);
                                    if (luotb == 3) {
                                        ex.showBackCardList(4);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            TPTimer.schedule(new TPTimer.Task() {
                @Override
                public void run() {
                    if (selfPlayerData != null) {
                        for (Player ps : holderList){
                            ps.getPlayerSprite().setupTurnTime(19f);
                        }
                    }
                }
            },0.6f);
            screen.showTextcc(s);
            rep.healList.removeIndex(rep.healList.size-1);
            for (int i = sttCoc; i < rep.healList.size; i++) {
                screen.sc.show(rep.healList.get(i).moneyatk, Tracker.getInstance().zone.currentTable.minMoney);
                sttCoc++;
            }
            // The local bar becomes the local stake plus the amount needed to call. For example, a
            // stake of 200 plus 100 gives 300.
            for (PlayerInfoL p : rep.johnlist){
                if (p.idplayerL == Tracker.getInstance().self.id){
                    screen.mymoneyatk = p.moneyatk+rep.tiendetheo;
                }
            }
            // The buttons follow whose turn it is, and thanhto is hidden when the local money
            // cannot exceed mymoneyatk.
            if (rep.currPlayerId == Tracker.getInstance().self.id) {
                screen.tatbatnut(1);
                if(selfPlayerData.money <= screen.mymoneyatk){
                    screen.thanhto.setVisible(false);
                }
            }else{
                screen.tatbatnut(0);
            }
        }
        renderingFromScratchCallBack.render();
        return true;
    }
}
