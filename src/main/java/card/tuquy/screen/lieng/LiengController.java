/*
 * Drives a Lieng table on the client: it reacts to server responses for the deal, each turn, a
 * revealed card, a withdrawal and the game end, and it sends requests to put in table money,
 * withdraw, act on a turn or reveal a card. receiveNotification dispatches on the exact response
 * class to the excute* handlers. Server data is read from playerList, and sprites and extras from
 * holderList, so most handlers look the same id up in both lists. Per-match state (anhxu, sMoney,
 * luotC, sttL, mycard) is reset on the deal, on a join and on reconnection. The out and withdraw
 * flags set at game end are consumed in prepareForNewMatch.
 */
package card.tuquy.screen.lieng;

import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardSprite;
import card.tuquy.base.element.ForDialog;
import card.tuquy.base.element.ICardSprite;
import card.tuquy.base.response.IGameEndResponse;
import card.tuquy.base.response.IReconnectionResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.SoundManager;
import card.tuquy.manager.TPTimer;
import card.tuquy.manager.Tracker;
import card.tuquy.request.lieng.HDliengRequest;
import card.tuquy.request.lieng.ShowCardRequest;
import card.tuquy.request.lieng.WithdrawMoneyRequest;
import card.tuquy.request.poker.PutMoneyRequest;
import card.tuquy.response.lieng.GameEndResponse;
import card.tuquy.response.lieng.GetPockerResponse;
import card.tuquy.response.lieng.JoinTableResponse;
import card.tuquy.response.lieng.ReallyTurnResponse;
import card.tuquy.response.lieng.ReconnectionResponse;
import card.tuquy.response.lieng.showCardForFun;
import card.tuquy.response.poker.WithdrawResponse;
import card.tuquy.screen.lieng.base.PlayerInfoL;
import card.tuquy.screen.lieng.base.tientothem;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

public class LiengController extends BaseGameController < LiengScreen > implements ICardSprite.CardSpriteListener, ForDialog.TakenMoneyDialogListener {



    /**
     * Replaced by a fresh tientothem on every deal, join and reconnection; the actor chosen by its
     * getIndex after show is inserted into commonLayer just before cuocchung.
     */
    public tientothem anhxu;
    /**
     * Largest tongtien seen in the current match, reset to 0 in Atstart; after each turn it is
     * copied into screen.mymoneyatk.
     */
    private long sMoney = 0;
    /**
     * Starts at -1 and is incremented before each reveal by the self player, so the first reveal
     * uses 0 and the second 1; at 1 the showcardBM button is disabled.
     */
    public int luotC = -1;



    /**
     * Index in mycard of the card last sent in a ShowCardRequest; -1 after a deal.
     */
    public int sttL = -1;

    /**
     * Set to 1 at game end when the self player's money is below the table minMoney;
     * prepareForNewMatch then opens the wm dialog and puts it back to 0.
     */
    public int out = 0;
    /**
     * Set to 1 at game end when the self player's money is at least minMoney; it decides whether
     * ruttienBM is visible, and clearWhenExit resets it.
     */
    public int withdraw = 0;
    /**
     * 1 when all but one player in the game-end list have isUp == 1 in their extras; in that case
     * no card lists are copied from the response.
     */
    public int isAU = 0;
    public long tiencuoc;
    public long currentBet;
    /**
     * Id of the next player from the last ReallyTurnResponse.
     */
    private long forend;

    /**
     * Size of playerList at the moment of the deal.
     */
    public int sodua;

	/**
	 * While 1, pressing a card sends a reveal request; cardSpritePressed sets it back to 0 after
	 * one reveal.
	 */
	public int dilogAoe;
    public int firstP;
    /**
     * myMoney from the last GameEndResponse, shown as the total in the withdraw dialog.
     */
    long realMoney;
    /**
     * Self cards in server order, three from the deal or the list from reconnection; positions in
     * this list are the indexes sent with ShowCardRequest.
     */
    public Array <Card> mycard;
    @Override
    public void onCreate() {
        super.onCreate();
        tiencuoc = Tracker.getInstance().zone.currentTable.minMoney;
        screen = new LiengScreen(this);
        checkStartGameType = CheckStartGameType.TWO_OR_MORE_PLAYER;
        mycard = new Array<Card>();
    }

    /**
     * Resets the per-match state when cards are dealt. t is handed to each player sprite as its
     * turn time; excuteGetStart passes timeC/1000 - 4, so a timeC of 15000 gives 11.
     */
    private void Atstart(long t) {
        screen.tatbatnut(0);
        anhxu = new tientothem();
        sttL = -1;
        luotC = -1;
        sMoney = 0;
        // The amount to match begins at the table minMoney, so before any turn it equals the ante.
        screen.mymoneyatk = Tracker.getInstance().zone.currentTable.minMoney;
        screen.minmoney = 0;
        screen.memoryTextcc = 0;
        sodua = playerList.size;
        screen.cuocchung.setVisible(true);
        // Every seat in holderList gets its memory cleared and hienHU called with the ante and -2,
        // before the bottom seat alone gets caolen(-2, -1).
        for (Player p : holderList) {
            LiengPlayerExtra ex = new LiengPlayerExtra();
            ex = (LiengPlayerExtra) p.getExtras();
            ex.anhtc.memory = 0;
            ex.hienHU(Tracker.getInstance().zone.currentTable.minMoney, -2);
            p.getPlayerSprite().setupTurnTime(t);
        }
        for (Player pp : holderList) {
            LiengPlayerExtra ex = (LiengPlayerExtra) pp.getExtras();
            if(ex.mPlayer.location == Player.Location.BOTTOM){
                ex.caolen(-2,-1);
            }
        }
    }

    @Override
    public void clickedPlayerSprite(Player player) {
        super.clickedPlayerSprite(player);
        if (!isEmptyTable()) {
            // a spectator tapping an empty seat is offered to put money in
            if (selfPlayerData == null && (player == null || player.id < 0)) {
                screen.tm.show(screen.stage);
            }
        }
    }

    @Override
    public void clickDongY(ForDialog dialog, long takenMoney) {
        super.clickDongY(dialog, takenMoney);
        if (dialog == screen.tm) {
            PutMoneyRequest req = new PutMoneyRequest(Tracker.getInstance().zone.currentTable.tableId, takenMoney);
            SocketController.getInstance().send(req);
        } else if (dialog == screen.wm) {
            WithdrawMoneyRequest req = new WithdrawMoneyRequest(Tracker.getInstance().zone.currentTable.tableId, takenMoney);
            SocketController.getInstance().send(req);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    protected void updateWhenCreateTable() {
        super.updateWhenCreateTable();
        screen.tm.setMinMoney(Tracker.getInstance().zone.currentTable.minMoney);
    }

    @Override
    protected void excuteJoinResponse(IResponse response) {
        super.excuteJoinResponse(response);
        JoinTableResponse res = (JoinTableResponse) response;
        joinGame(res);
    }

    @Override
    public void updateWhenJoinTable(UpdateWhenJoinCallBack joinCallBack) {
        super.updateWhenJoinTable(joinCallBack);
        // userObject is cast the same way, and the callback is completed only after joinGame has
        // finished.
        JoinTableResponse res = (JoinTableResponse) userObject;

        this.anhxu = new tientothem();
        joinGame(res);
        joinCallBack.onComplete();
    }
    @Override
    public boolean captureNotification(IResponse response) {
        boolean cap = super.captureNotification(response);
        Class<?> cl = response.getClass();
        if(cl == GetPockerResponse.class){
            cap = true;
        }
        else if(cl == ReallyTurnResponse.class){
            cap = true;
        }
        else if(cl == showCardForFun.class){
            cap = true;
        }
        else if(cl == GameEndResponse.class){
            cap = true;
        }
        else if(cl == WithdrawResponse.class){
            cap = true;
        }
        else if(cl == ReconnectionResponse.class){
            cap = true;
        }
        return cap;
    }

    @Override
    public boolean receiveNotification(IResponse response) {
        super.receiveNotification(response);
        boolean recv = true;
        Class<?> cl = response.getClass();
        if (cl == GetPockerResponse.class) {
            excuteGetStart(response);
        } else if (cl == ReallyTurnResponse.class) {
            excuteReallyTurn(response);
        } else if (cl == showCardForFun.class) {
            excuteshowCardForFun(response);
        }
        else if (cl == WithdrawResponse.class) {
            excuteWithdraw(response);
        } else if(cl == GameEndResponse.class){
            excuteGameEnd((IGameEndResponse) response,gameEndCallBack);
        } else {
            recv = false;
        }
        return recv;
    }

    @Override
    public void prepareForNewMatch() {
        // Sprites are hidden before the base preparation runs.
        for(Player player : holderList){
            player.getExtras().hideAllSprite();
        }
        boolean isMaster = false;
        if(selfPlayerData != null){
            isMaster = selfPlayerData.isMaster;
        }
        super.prepareForNewMatch();
        // The withdraw dialog is filled with the table minimum and the last realMoney before being
        // shown, and out is cleared so it opens once per game end.
        if(out == 1){
            screen.wm.setMinMoney(Tracker.getInstance().zone.currentTable.minMoney);
            screen.wm.setTotalMoney(realMoney);
            screen.wm.show(screen.stage);
            out = 0;
        }
        if(withdraw > 0 ){
            screen.ruttienBM.setVisible(true);
        }
        else{
            screen.ruttienBM.setVisible(false);
        }
    }

    @Override
    protected void clearWhenExit() {
        screen.tatbatnut(8);
        withdraw = 0;
        screen.thanhto.setVisible(false);
        screen.cuocchung.setVisible(false);
        screen.latbaiDialog.setVisible(false);
        if(anhxu != null){
            anhxu.clear();
        }
        currentBet = 0;
        screen.wm.hideDiaLog();
        super.clearWhenExit();
    }

    /**
     * Updates the withdrawing player's money in playerList, in holderList (then refreshing the
     * sprite) and, if it is the self player, in Tracker. The holderList lookup is expected to find
     * the player whenever playerList did.
     */
    private void excuteWithdraw(IResponse response) {
        WithdrawResponse rep = (WithdrawResponse) response;
        Player pd = getPlayer(rep.withdrawId, playerList);
        if (pd != null) {
            SmartLogger.getInstance().error(this, "\n\n00000to "+rep.money+" 00000000\n\n");
            pd.money = rep.money;
            if (rep.withdrawId == Tracker.getInstance().self.id) Tracker.getInstance().self.setMoney(rep.money);
            Player px = getPlayer(rep.withdrawId, holderList);
            px.money = rep.money;
            px.getPlayerSprite().update();
        }
    }

    @Override
    protected void excutePlayerLeft(IResponse response) {
        super.excutePlayerLeft(response);
        screen.cuocchung.setVisible(false);
        if(state == State.WAIT)
        {
            boolean isMaster = Tracker.getInstance().self.isMaster;
        }

    }

    @Override
    protected void excuteGameEnd(IGameEndResponse r, GameEndCallBack callBack) {
        super.excuteGameEnd(r, callBack);
        GameEndResponse rep = (GameEndResponse) r;

        Player xoay = getPlayer(rep.lastid, holderList);
        xoay.getPlayerSprite().stopTimer();

        LiengPlayerExtra ex = new LiengPlayerExtra();
        ex = (LiengPlayerExtra) xoay.getExtras();
        ex.hienHU(rep.lastsum ,rep.lastact);
        // Chips are animated only for a non-negative last action, with the amount lastdef +
        // lastatk.
        if(rep.lastact >= 0){
            anhxu.show((rep.lastdef+rep.lastatk), ex.mPlayer.position.x, ex.mPlayer.position.y,screen.commonLayer.getWidth()/2);
            screen.commonLayer.addActorBefore(screen.cuocchung,anhxu.listGr.get(anhxu.getIndex()));
        }

        // With three players in the response and two of them at isUp 1, sdp is 2, equal to size -
        // 1, so isAU becomes 1.
        int sdp = 0;
        for(Player rd : rep.playerList)
        {
            Player pd = getPlayer(rd.id, holderList);

            if(pd != null)
            {
                LiengPlayerExtra ex1 = (LiengPlayerExtra) pd.getExtras();
                if(ex1.isUp == 1)
                {
                    sdp++;
                }
            }
        }
        if(sdp == rep.playerList.size-1){
            isAU = 1;
        }
        else{
            isAU = 0;
        }

        for(Player rd : rep.playerList)
        {
            Player pd = getPlayer(rd.id, playerList);

            if(pd != null)
            {
                LiengPlayerExtra re = (LiengPlayerExtra) rd.getExtras();
                LiengPlayerExtra ed = (LiengPlayerExtra) pd.getExtras();
                // The card list is cleared even when nothing is copied, so when isAU is 1 every
                // result player ends with no cards.
                ed.cardDataList.clear();
                pd.resultMoney = rd.resultMoney;
                pd.isOut = rd.isOut;
                pd.isBankrupt = rd.isBankrupt;
                if(re.cardDataList != null && isAU == 0)
                    ed.cardDataList.addAll(re.cardDataList);
                ed.point = re.point;
                pd.money = rd.money;
                // Only the self player sets realMoney and chooses between out and withdraw;
                // exactly one of the two is set.
                if(pd.id == Tracker.getInstance().self.id){
                    realMoney = rep.myMoney;
                    if(pd.money < Tracker.getInstance().zone.currentTable.minMoney){
                        out = 1;
                    }
                    else{
                        withdraw = 1;
                    }
                }
            }
        }

		this.printPlayerList(playerList, "------------DATA-------------");
		this.printPlayerList(holderList, "------------SPRITE-------------");
        screen.showGameEnd();
        callBack.updateDataComplete(rep);
    }

    /**
     * Handles the deal only when statusCode is true. Per-match state is reset, any pending result
     * delay or start countdown is stopped, seated players are set to PLAY, and the first player's
     * timer is started. The self player's buttons are set and their three cards stored.
     */
    private void excuteGetStart(IResponse response)
    {
        int seated = 0;
        GetPockerResponse rep = (GetPockerResponse) response;
        if(rep.statusCode)
        {
            screen.ruttienBM.setVisible(false);
            Atstart(rep.timeC/1000 - 4);
            // If the previous result is still shown, its delay task is stopped and its expiry
            // handler runs at once, before state switches to PLAY.
            if(state == State.RESULT)
            {
                Tracker.getInstance().stopDelayResultTask();
                fireDelayResultExpire();
            }
            Tracker.getInstance().stopStartGameTask();

            state = State.PLAY;

            screen.countdownStartSprite.hide();
            for(Player p : playerList)
            {
                // Only ids above 0 count as seated; the pot shown is seated * minMoney, so 4
                // seated at a minMoney of 100 shows 400.
                if(p.id > 0)
                {
                    p.state = Player.State.PLAY;
                    seated++;
                }
            }
            this.prepareForPlaying();
            screen.showTextcc((seated*Tracker.getInstance().zone.currentTable.minMoney));
            if(getPlayer(rep.player_first, holderList)!=null)
            {
                Player xoay = getPlayer(rep.player_first, holderList);
                xoay.getPlayerSprite().startTimer();
            }
            // The first player gets button set 1; another self player who is still in play gets 4,
            // and a self player who is not in play gets 0.
            if(rep.player_first == Tracker.getInstance().self.id)
            {
                screen.tatbatnut(1);
            }
            else if(selfPlayerData != null)
            {
                Player pd = selfPlayerData;
                if(pd.state == Player.State.PLAY)
                {
                    screen.tatbatnut(4);
                }
                else
                {
                    screen.tatbatnut(0);
                }
            }

            if(selfPlayerData != null)
            {
                Player pd = selfPlayerData;
                LiengPlayerExtra ed = (LiengPlayerExtra) pd.getExtras();
                ed.cardDataList.clear();
                mycard.clear();
                // Copies exactly three cards into both lists, so selfCardList must hold at least
                // three.
                for(int i =0 ; i < 3 ;i++){
                    ed.cardDataList.add(rep.selfCardList.get(i));
                    mycard.add(rep.selfCardList.get(i));
                }
                Util.printCardList(ed.cardDataList);
            }
            firstP = rep.diem;
            screen.showGetPocker();
        }
    }


    /**
     * Applies one turn result: starts the next player's timer, stops the acting player's timer and
     * shows their action and chips, keeps sMoney at its maximum, updates the amounts on screen,
     * then either acts for the self player or sets their buttons.
     */
    private void excuteReallyTurn(IResponse response)
    {
        SoundManager.getInstance().phomSfx.playTurn();
        ReallyTurnResponse rep = (ReallyTurnResponse) response;
        forend = rep.nextplayer;
        screen.showTextcc((rep.tongtienall));
        if(getPlayer(forend, holderList)!=null)
        {
            Player xoay = getPlayer(forend, holderList);
            xoay.getPlayerSprite().startTimer();
        }

        if(getPlayer(rep.playerAction, holderList)!=null)
        {
            Player xoay = getPlayer(rep.playerAction, holderList);
            xoay.getPlayerSprite().stopTimer();
            LiengPlayerExtra ex = new LiengPlayerExtra();
            ex = (LiengPlayerExtra) xoay.getExtras();
            // When the total equals the table minimum and luachon is 1, the action is shown as 0
            // instead.
            if(rep.tongtien == Tracker.getInstance().zone.currentTable.minMoney && rep.luachon == 1){
                ex.hienHU(rep.tongtien,0);
            }
            else{
                ex.hienHU(rep.tongtien,rep.luachon);
            }
            // Chips are animated only for a non-negative luachon, with the amount tiendetheo +
            // tothem.
            if(rep.luachon >= 0){
                anhxu.show((rep.tiendetheo+rep.tothem), ex.mPlayer.position.x, ex.mPlayer.position.y,screen.commonLayer.getWidth()/2);
                screen.commonLayer.addActorBefore(screen.cuocchung,anhxu.listGr.get(anhxu.getIndex()));
            }
        }
        // Keeps the maximum, so a smaller later tongtien never lowers the amount to match.
        if(sMoney<rep.tongtien){
            sMoney = rep.tongtien;
        }
        screen.mymoneyatk = sMoney;
        screen.minmoney = (rep.tiendetheo);
        screen.showtextht(rep.tothem);

        // The self player is next: with dko 1 or 2 a request is sent without waiting for input;
        // otherwise button set 1 is shown.
        if(Tracker.getInstance().self.id == rep.nextplayer)
        {

            // dko set to 1 makes an automatic move when it is this player's turn: -1 if money has
            // to be matched, otherwise 0.
            if(screen.dko == 1){
                if(rep.tiendetheo > 0){
                    HDliengRequest req = new HDliengRequest(Tracker.getInstance().zone.id, Tracker.getInstance().zone.currentTable.tableId, -1);
                    SocketController.getInstance().send(req);
                    screen.tatbatnut(0);
                }
                else{
                    HDliengRequest req = new HDliengRequest(Tracker.getInstance().zone.id, Tracker.getInstance().zone.currentTable.tableId, 0);
                    SocketController.getInstance().send(req);
                }
            }
            else if(screen.dko == 2){
                HDliengRequest req = new HDliengRequest(Tracker.getInstance().zone.id, Tracker.getInstance().zone.currentTable.tableId, 0);
                SocketController.getInstance().send(req);
            }
            else{
                screen.tatbatnut(1);
                // thanhto is hidden when the self player's money does not exceed the amount to
                // match, e.g. 500 against 500.
                if(selfPlayerData.money <= (screen.mymoneyatk)){
                    screen.thanhto.setVisible(false);
                }
            }
            // Runs after each of the three branches above.
            screen.tatbatovuong(0);
        }else if(selfPlayerData != null)
        {
            Player xoay = getPlayer(Tracker.getInstance().self.id , playerList);
            if(xoay.state == Player.State.PLAY)
            {
                LiengPlayerExtra ex = new LiengPlayerExtra();
                ex = (LiengPlayerExtra) getPlayer(Tracker.getInstance().self.id,holderList).getExtras();
                // A self player whose isUp is 1 or 3 gets button set 0 while waiting; one still in
                // play otherwise gets set 4.
                if(ex.isUp == 1 || ex.isUp ==3){
                    screen.tatbatnut(0);
                }
                else {
                    screen.tatbatnut(4);
                }
            }
        }
    }

    /**
     * Shows another player's revealed card at position stt; only the first card of latCard is
     * used, and the player must be in holderList.
     */
    private void excuteshowCardForFun(IResponse response){
        showCardForFun rep = (showCardForFun) response;
		Player ps = getPlayer(rep.idkelat,holderList);
		LiengPlayerExtra es = (LiengPlayerExtra) ps.getExtras();
		es.showbailat(rep.latCard.get(0),rep.stt);
    }

    /**
     * Rebuilds the table for a player joining mid-match: each seat in play shows its bet and
     * face-down cards, and the bets are summed into the pot, e.g. two players at 100 and 300 show
     * 400.
     */
    private void joinGame(JoinTableResponse res)
    {

        screen.tatbatnut(0);
        screen.tm.setMinMoney(Tracker.getInstance().zone.currentTable.minMoney);
        anhxu = new tientothem();
        if(res.isPlaying == true){
            long s = 0;
            screen.cuocchung.setVisible(true);
            for (Player p : holderList) {
                if(p.state == Player.State.PLAY){
                    LiengPlayerExtra ex = new LiengPlayerExtra();
                    ex = (LiengPlayerExtra) p.getExtras();
                    for(PlayerInfoL pi: res.johnlist){
                        if(pi.idplayerL == p.id){
                            ex.hienHU(pi.moneyatk, pi.typeL);
                            s +=pi.moneyatk;
                            p.getPlayerSprite().setupTurnTime(0);
                        }
                    }
                    ex.showBackCardList();
                }
            }
            screen.showTextcc(s);
            for (Player pp : holderList) {
                LiengPlayerExtra ex = (LiengPlayerExtra) pp.getExtras();
                if(ex.mPlayer.location == Player.Location.BOTTOM){
                    ex.caolen(-2,-1);
                }
            }
        }
        Tracker.getInstance().stopStartGameTask();
    }

    /**
     * Restores a running match after reconnecting: bets, face-down cards, the current player's
     * timer, the self player's own cards, cards already revealed by each player and the self
     * player's buttons. render is called and true is returned whether or not a match is running.
     */
    @Override
    protected boolean excuteReconectionResponse(IReconnectionResponse r, RenderCallBack renderingFromScratchCallBack) {
        super.excuteReconectionResponse(r, renderingFromScratchCallBack);
        anhxu = new tientothem();
        ReconnectionResponse rep = (ReconnectionResponse) r;
        if (rep.isPlaying) {
            long s = 0;
            this.luotC = -1;
            screen.cuocchung.setVisible(true);
            screen.showcardBM.setVisible(true);
            for (Player p : holderList) {
                LiengPlayerExtra ex = new LiengPlayerExtra();
                ex = (LiengPlayerExtra) p.getExtras();
                if (p.state == Player.State.PLAY) {
                    for(PlayerInfoL pi: rep.johnlist){
                        if(pi.idplayerL == p.id){
                            ex.hienHU(pi.moneyatk, pi.typeL);
                            s +=pi.moneyatk;
                            p.getPlayerSprite().setupTurnTime(0);
                        }
                    }
                    ex.showBackCardList();
                    if (rep.currPlayerId == p.id) {
                        p.getPlayerSprite().startTimer();
                    } else {
                        p.getPlayerSprite().stopTimer();
                    }
                }
                if (p.id == Tracker.getInstance().self.id) {
                    if(rep.mylist.size > 0){
                        ex.showCardList(rep.mylist);
                    }
                }
            }
            // After a delay of 0.6f, and only if the self player is still seated, every sprite's
            // turn time is set to 19.
            TPTimer.schedule(new TPTimer.Task() {
                @Override
                public void run() {
                    if (selfPlayerData != null) {
                        for (Player ps : holderList) {
                            ps.getPlayerSprite().setupTurnTime(19);
                        }
                    }
                }
            }, 0.6f);
            screen.showTextcc(s);
            // Each listed player must be in holderList. For the self player, revealed cards are
            // replayed through caolen with luotC counted up from -1, so two revealed cards give 0
            // and then 1, which disables showcardBM.
            for(PlayerInfoL p : rep.johnlist){
                Player pd = getPlayer(p.idplayerL, holderList);
                LiengPlayerExtra ed = (LiengPlayerExtra) pd.getExtras();
                if(p.idplayerL == Tracker.getInstance().self.id){
                    // The amount to match is this player's bet plus tiendetheo, e.g. 200 + 100
                    // gives 300.
                    screen.mymoneyatk = p.moneyatk+rep.tiendetheo;
                    mycard = rep.mylist;
                    if(p.cardDataList != null)
                    for(Card c : p.cardDataList){
                        luotC ++;
                        int k = 0;
                        // k is the index in mycard of the card with the same serverValue.
                        for(Card cd : mycard){
                            if(c.serverValue ==  cd.serverValue){
                                ed.caolen(luotC,k);
                            }
                            k++;
                        }
                        if(luotC == 1){
                            screen.showcardBM.setColor(Color.GRAY);
                            screen.showcardBM.setTouchable(Touchable.disabled);
                        }
                    }
                }
                else{
                    // Other players' revealed cards are shown in list order, at positions 0, 1 and
                    // so on.
                    int k = 0;
                    if(p.cardDataList != null)
                    for(Card c : p.cardDataList){
                        ed.showbailat(c,k);
                        k++;
                    }
                }
            }

            if(rep.currPlayerId == Tracker.getInstance().self.id)
            {
                screen.tatbatnut(1);
                if(selfPlayerData.money <= (screen.mymoneyatk)){
                    screen.thanhto.setVisible(false);
                }
            }
            else{
                screen.tatbatnut(0);
            }
        }
        renderingFromScratchCallBack.render();
        return true;
    }

    @Override
    public void cardSpritePressed(ICardSprite cardSprite){
        if (dilogAoe==1) {
            SoundManager.getInstance().LiengSfx.select();
            int k = 0;
            luotC = luotC+1;

            // If no card matches, sttL keeps its previous value.
            for(Card cd : mycard){
                if(cd.serverValue ==  cardSprite.getData().serverValue){
                    sttL = k;
                }
                k++;
            }
            ShowCardRequest req = new ShowCardRequest(Tracker.getInstance().zone.currentTable.tableId, sttL,cardSprite.getData().serverValue);
            SocketController.getInstance().send(req);
            Player ps = getPlayer(Tracker.getInstance().self.id,holderList);
            LiengPlayerExtra es = (LiengPlayerExtra) ps.getExtras();
            es.caolen(luotC, sttL);
            screen.latbaiDialog.setVisible(false);
            dilogAoe = 0;
            if(luotC==1){
                screen.showcardBM.setTouchable(Touchable.disabled);
                screen.showcardBM.setColor(Color.GRAY);
            }
        }
        Player self = Tracker.findSelf(holderList);
        if(self != null) {
            LiengPlayerExtra extras = (LiengPlayerExtra) self.getExtras();
            for(CardSprite cs : extras.cardSpriteList) {
                // check if any card is still not on top
                if(cs.isFlip() == false) {
                    break;
                }
            }
        }
    }

    @Override
    protected void onInitExtraSpriteOfPlayer() {
        for(Player p : holderList) {
            LiengPlayerExtra extras = new LiengPlayerExtra();
            p.setExtras(extras);
            p.initExtraSprite();
        }

        LiengPlayerExtra extras = (LiengPlayerExtra) holderList.get(0).getExtras();
        for(CardSprite cs : extras.cardSpriteList) {
            cs.setListener(this);
        }
        screen.initLayer();
    }
}
