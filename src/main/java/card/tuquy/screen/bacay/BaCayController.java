package card.tuquy.screen.bacay;

import card.tuquy.GameMain;
import card.tuquy.base.actor.TPTextButton;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardSprite;
import card.tuquy.base.element.ICardSprite;
import card.tuquy.base.response.IGameEndResponse;
import card.tuquy.base.response.IReconnectionResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.SoundManager;
import card.tuquy.manager.Tracker;
import card.tuquy.request.bacay.BetRequest;
import card.tuquy.request.bacay.FlipoutRequest;
import card.tuquy.response.bacay.GameEndResponse;
import card.tuquy.response.bacay.GetPockerResponse;
import card.tuquy.response.bacay.PlayerBetResponse;
import card.tuquy.response.bacay.PlayerFlipOutResponse;
import card.tuquy.response.bacay.ReconnectionResponse;
import card.tuquy.response.common.StartGameResponse;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

/**
 * Game controller for the three-card table. It routes server notifications (start, deal, bet,
 * flip-out, game end) to handlers that update each player's BaCayPlayerExtra data and the
 * BaCayScreen. It sends bet and flip-out requests, and it listens to card taps, the bet chooser
 * and the flip-out layer. holderList.first() is used throughout as the local player's seat sprite,
 * while selfPlayerData holds the local player's data.
 */
public class BaCayController extends BaseGameController<BaCayScreen> implements ICardSprite.CardSpriteListener, ChooseBetLayer.ChooseBetListener, FlipoutCardLayer.FlipoutCallBack {
    /**
     * betting time out
     */
    public int betTimeout;

    /**
     * flip Card time out
     */
    public int flipCardTimeout;

    /**
     * current bet
     */
    public long currentBet;

    /**
     * Seat sprites in the deal order built in onInitExtraSpriteOfPlayer, taken from holderList
     * indices 0, 7, 2, 5, 1, 4, 3, 6. That order needs holderList to hold at least eight entries.
     */
    public Array<Player> orderedHolderList;

    /**
     * Cleared by the network error, disconnect, no-feedback and reconnecting callbacks. While
     * false, sendMoneyBet skips the BetRequest but still updates the local bet display. It is set
     * back to true on game start, new match, exit and reconnection.
     */
    public boolean isValid = true;
    /**
     * Set from the reconnection response's isDealCard and reset to false on new match and exit;
     * this class never reads it.
     */
    public boolean isDealDone = false;


    /**
     * The screen is built after the base setup and receives this controller. A match then needs
     * two or more players to start.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //init game screen
        screen = new BaCayScreen(this);

        //game starts with two or more players
        checkStartGameType = CheckStartGameType.TWO_OR_MORE_PLAYER;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clears the state label once a table has been created.
     */
    @Override
    protected void updateWhenCreateTable() {
        super.updateWhenCreateTable();
        screen.showState(BaCayScreen.StateLabel.NONE);
    }

    /**
     * Repeats a display loop on the common layer forever. Every 6 seconds it shows the same three
     * fixed cards face up on all seats. 4 seconds later it turns them face down and resets seat
     * positions.
     */
    public void testCardList() {
        final Array<Card> arr = new Array<>();
        arr.addAll(new Card(3, 3), new Card(7, 2), new Card(9, 1));
        ((BaCayScreen) screen).commonLayer.addAction(Actions.forever(Actions.delay(6f, Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                for (Player ps : holderList) {
                    BaCayPlayerExtra es = (BaCayPlayerExtra) ps.getExtras();
                    es.showCardList(arr);
                }
            }
        }), Actions.delay(4f, Actions.run(new Runnable() {
            @Override
            public void run() {
                for (Player ps : holderList) {
                    BaCayPlayerExtra es = (BaCayPlayerExtra) ps.getExtras();
                    es.showBackCardList();
                    es.updatePosition();
                }
            }
        }))))));

    }

    /**
     * Gives each seat a test display with face-down cards, then opens the flip-out layer with
     * three fixed cards.
     */
    public void testDisplay() {
        for (Player ps : holderList) {
            ps.getPlayerSprite().testDisplay(1);
            BaCayPlayerExtra es = (BaCayPlayerExtra) ps.getExtras();
            es.showBackCardList();
        }
        Array<Card> dataList = new Array<>();
        dataList.add(new Card(3, 2));
        dataList.add(new Card(4, 2));
        dataList.add(new Card(3, 1));
        ((BaCayScreen) screen).flipoutCardLayer.show(dataList, true);

    }


    /**
     * After the base join logic, this stops the start-game countdown and runs the callback before
     * drawing. If a match is in play, it shows NEXT_MATCH and puts face-down cards on the seat of
     * every playing player that has a holder sprite. An observer (no self data) outside play gets
     * a cleared label; a seated player outside play keeps the current label.
     */
    @Override
    public void updateWhenJoinTable(UpdateWhenJoinCallBack joinCallBack) {
        super.updateWhenJoinTable(joinCallBack);
        Tracker.getInstance().stopStartGameTask();
        joinCallBack.onComplete();
        if (selfPlayerData == null) {
            if (state == State.PLAY) {
                screen.showState(BaCayScreen.StateLabel.NEXT_MATCH);
                for (Player pd : playerList) {
                    if (pd.state == Player.State.PLAY) {
                        Player ps = getPlayer(pd.id, holderList);
                        if (ps != null) {
                            BaCayPlayerExtra es = (BaCayPlayerExtra) ps.getExtras();
                            es.showBackCardList();
                        }
                    }
                }
            } else {
                screen.showState(BaCayScreen.StateLabel.NONE);
            }
        } else {
            if (state == State.PLAY) {
                screen.showState(BaCayScreen.StateLabel.NEXT_MATCH);
                for (Player pd : playerList) {
                    if (pd.state == Player.State.PLAY) {
                        Player ps = getPlayer(pd.id, holderList);
                        if (ps != null) {
                            BaCayPlayerExtra es = (BaCayPlayerExtra) ps.getExtras();
                            es.showBackCardList();
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the same state rendering as updateWhenJoinTable, but after the base join-response
     * handling instead of after the join callback.
     */
    @Override
    protected void excuteJoinResponse(IResponse response) {
        super.excuteJoinResponse(response);
        if (selfPlayerData == null) {
            if (state == State.PLAY) {
                screen.showState(BaCayScreen.StateLabel.NEXT_MATCH);
                for (Player pd : playerList) {
                    if (pd.state == Player.State.PLAY) {
                        Player ps = getPlayer(pd.id, holderList);
                        if (ps != null) {
                            BaCayPlayerExtra es = (BaCayPlayerExtra) ps.getExtras();
                            es.showBackCardList();
                        }
                    }
                }
            } else {
                screen.showState(BaCayScreen.StateLabel.NONE);
            }
        } else {
            if (state == State.PLAY) {
                screen.showState(BaCayScreen.StateLabel.NEXT_MATCH);
                for (Player pd : playerList) {
                    if (pd.state == Player.State.PLAY) {
                        Player ps = getPlayer(pd.id, holderList);
                        if (ps != null) {
                            BaCayPlayerExtra es = (BaCayPlayerExtra) ps.getExtras();
                            es.showBackCardList();
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the five game responses to what the base claims, so true is returned for them even when
     * the base returned false. Classes are compared exactly, so subclasses of these responses are
     * not matched.
     */
    @Override
    public boolean captureNotification(IResponse response) {
        boolean cap = super.captureNotification(response);
        Class<?> cl = response.getClass();
        if (cl == GetPockerResponse.class
                || cl == PlayerBetResponse.class
                || cl == PlayerFlipOutResponse.class
                || cl == GameEndResponse.class
                //add game start
                || cl == StartGameResponse.class
                ) {
            cap = true;
        }
        return cap;
    }

    /**
     * Lets the base see the response first but ignores its result. The returned value is true only
     * when one of these five exact classes was handled here.
     */
    @Override
    public boolean receiveNotification(IResponse response) {
        super.receiveNotification(response);
        boolean recv = true;

        Class<?> cl = response.getClass();
        if (cl == StartGameResponse.class) {
            excuteStartGame(response);

        } else if (cl == GetPockerResponse.class) {
            excuteGetPocker(response);

        } else if (cl == PlayerBetResponse.class) {
            excutePlayerBet(response);

        } else if (cl == PlayerFlipOutResponse.class) {
            excutePlayerFlipOut(response);

        } else if (cl == GameEndResponse.class) {
            // The end handler is given the base's gameEndCallBack, which it calls once the player
            // data has been copied.
            excuteGameEnd((IGameEndResponse) response, gameEndCallBack);

        } else {
            recv = false;
        }

        return recv;
    }

    /**
     * Resets the table for the next round. It hides the flip-out layer, bet chooser and timer, and
     * cancels the pending delayShowFlipoutState action on the stage root. It re-enables bet
     * sending, sets the default bet back to the table's minimum money, and returns every seat's
     * extra sprites to place, hidden.
     */
    @Override
    public void prepareForNewMatch() {
        super.prepareForNewMatch();

        ((BaCayScreen) screen).flipoutCardLayer.hide();
        screen.showState(BaCayScreen.StateLabel.NONE);
        ((BaCayScreen) screen).stage.getRoot().removeAction(((BaCayScreen) screen).delayShowFlipoutState);

        isValid = true;
        isDealDone = false;
        ((BaCayScreen) screen).timerTxt.setVisible(false);

        ((BaCayScreen) screen).chooseBetLayer.hide();

        currentBet = Tracker.getInstance().zone.currentTable.minMoney;
        //reset position and hide extra sprites
        for (Player player : holderList) {
            player.getExtras().updatePosition();
            player.getExtras().hideAllSprite();
        }

        if (selfPlayerData != null) {
            boolean isMaster = selfPlayerData.isMaster;
        }
    }

    /**
     * Performs the same reset as prepareForNewMatch but zeroes currentBet. The base cleanup runs
     * last, so the screen and holder sprites are still reachable during the reset.
     */
    @Override
    protected void clearWhenExit() {
        ((BaCayScreen) screen).stage.getRoot().removeAction(((BaCayScreen) screen).delayShowFlipoutState);
        currentBet = 0l;


        isValid = true;
        isDealDone = false;
        ((BaCayScreen) screen).timerTxt.setVisible(false);
        ((BaCayScreen) screen).flipoutCardLayer.hide();
        ((BaCayScreen) screen).chooseBetLayer.hide();
        screen.showState(BaCayScreen.StateLabel.NONE);

        //reset position and hide extra sprites
        for (Player player : holderList) {
            player.getExtras().updatePosition();
            player.getExtras().hideAllSprite();
        }
        super.clearWhenExit();
    }

    /**
     * A card tap counts only while the local player is playing and has not flipped yet. It then
     * calls showCardList(false) on the local seat, hides the flip button and opens the flip-out
     * layer with the local card data. onFlipDone or onCancel later ends that flow.
     */
    @Override
    public void cardSpritePressed(ICardSprite cardSprite) {
        if (selfPlayerData != null && selfPlayerData.state == Player.State.PLAY) {
            BaCayPlayerExtra sed = (BaCayPlayerExtra) selfPlayerData.getExtras();
            if (!sed.isFlipped) {

                BaCayPlayerExtra ses = (BaCayPlayerExtra) holderList.first().getExtras();
                ses.showCardList(false);
                ((BaCayScreen) screen).showFlipBtn(false);

                ((BaCayScreen) screen).flipoutCardLayer.show(sed.cardDataList, true);
            }
        }


    }

    /**
     * The deal order is built first. Every holder then gets a fresh BaCayPlayerExtra and its
     * sprites before screen.initLayer(). That order matters because the flip-out layer is pinned
     * to seat 0's card sprites, which exist only after initExtraSprite.
     */
    @Override
    protected void onInitExtraSpriteOfPlayer() {
        //sort player first for left start Dealer card
        orderedHolderList = new Array<>();
        orderedHolderList.add(holderList.first());
        orderedHolderList.add(holderList.get(7));
        orderedHolderList.add(holderList.get(2));
        orderedHolderList.add(holderList.get(5));
        orderedHolderList.add(holderList.get(1));
        orderedHolderList.add(holderList.get(4));
        orderedHolderList.add(holderList.get(3));
        orderedHolderList.add(holderList.get(6));

        //init extra obj of every player
        for (Player p : holderList) {
            BaCayPlayerExtra extras = new BaCayPlayerExtra();
            p.setExtras(extras);
            p.initExtraSprite();
        }
        //init layers after the extras exist
        BaCayPlayerExtra extras = (BaCayPlayerExtra) holderList.get(0).getExtras();
        screen.initLayer();
        ((BaCayScreen) screen).flipoutCardLayer.setPivotCardList(extras.cardSpriteList);

    }

    /**
     * Shows the dealing label, then acts only while the app is in the foreground. It sends a
     * BetRequest with currentBet if the connection is still valid. If the local player is playing,
     * it also plays the bet sound and shows the bet on the local seat.
     */
    @Override
    public void sendMoneyBet() {
        screen.showState(BaCayScreen.StateLabel.MASTER_DEAL_CARD);

        if (GameMain.getInstance().isAppOnTop()) {
            if (isValid) {
                BetRequest req = new BetRequest(Tracker.getInstance().zone.currentTable.tableId, currentBet);
                SocketController.getInstance().send(req);
            }
            Player ps = holderList.first();
            // Dereferences selfPlayerData, so this path requires a seated local player.
            if (selfPlayerData.state == Player.State.PLAY) {
                // A bet above three times the table minimum uses the big-bet sound. Example: with
                // minMoney 1000, a bet of 3001 is big, while exactly 3000 plays the small sound.
                if (currentBet > 3L * Tracker.getInstance().zone.currentTable.minMoney) {
                    SoundManager.getInstance().bacaySfx.playBetMoney(true);
                } else {
                    SoundManager.getInstance().bacaySfx.playBetMoney(false);
                }
                BaCayPlayerExtra es = (BaCayPlayerExtra) ps.getExtras();
                es.showBet(currentBet);
            }
        }

    }

    @Override
    public boolean handleNetworkError() {
        // Each of these four network callbacks blocks bet sending until game start, new match,
        // exit or reconnection sets isValid again. Each still returns the base result.
        isValid = false;
        return super.handleNetworkError();
    }

    @Override
    public boolean handleNetworkDisconnect() {
        isValid = false;
        return super.handleNetworkDisconnect();
    }

    @Override
    public boolean handleServerNotFeedback() {
        isValid = false;
        return super.handleServerNotFeedback();
    }

    @Override
    public boolean handleNetworkReconnecting() {
        isValid = false;
        return super.handleNetworkReconnecting();
    }

    /**
     * When a player leaves during WAIT and the local player is master, the state label is cleared.
     */
    @Override
    protected void excutePlayerLeft(IResponse response) {
        super.excutePlayerLeft(response);
        if (state == State.WAIT && Tracker.getInstance().self.isMaster) {
            screen.showState(BaCayScreen.StateLabel.NONE);
        }
    }

    /**
     * Re-enables bet sending. When the base accepts the reconnection, it restores isDealDone and
     * the PLAY/WAIT state from the response and redraws from scratch. If cards had not been dealt
     * yet, every seat's cards are then hidden. Returns true on every path, even when the base
     * rejects the response.
     */
    @Override
    protected boolean excuteReconectionResponse(IReconnectionResponse r, RenderCallBack renderingFromScratchCallBack) {
        isValid = true;
        if (super.excuteReconectionResponse(r, renderingFromScratchCallBack)) {
            ReconnectionResponse resp = (ReconnectionResponse) r;
            isDealDone = resp.isDealCard;
            state = (r.isPlaying) ? State.PLAY : State.WAIT;
            renderingFromScratchCallBack.render();
            if (!resp.isDealCard && holderList != null) {
                for (Player p : holderList) {
                    BaCayPlayerExtra e = (BaCayPlayerExtra) p.getExtras();
                    e.hidecard();
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Copies each result entry onto the player in playerList with the same id; unknown ids are
     * skipped. It copies card data, result money, the out and bankrupt flags, point and money. The
     * local seat then gets showCardList(false) and the flip-out layer closes. Only after that are
     * the end screen shown and the callback given the response.
     */
    @Override
    protected void excuteGameEnd(IGameEndResponse r, GameEndCallBack callBack) {
        super.excuteGameEnd(r, callBack);
        GameEndResponse resp = (GameEndResponse) r;

        Player pd;
        for (Player rd : resp.playerList) {
            pd = getPlayer(rd.id, playerList);
            if (pd != null) {
                BaCayPlayerExtra re = (BaCayPlayerExtra) rd.getExtras();
                BaCayPlayerExtra ed = (BaCayPlayerExtra) pd.getExtras();
                // Clearing before addAll replaces the hand instead of appending to cards left from
                // the deal.
                ed.cardDataList.clear();
                pd.resultMoney = rd.resultMoney;
                pd.isOut = rd.isOut;
                pd.isBankrupt = rd.isBankrupt;
                ed.cardDataList.addAll(re.cardDataList);
                ed.point = re.point;
                pd.money = rd.money;
            }
        }
        // Logs both the data list and the sprite list so that mismatches between them can be
        // compared.
        printPlayerList(playerList, "------------DATA-------------");
        printPlayerList(holderList, "------------SPRITE-------------");

        //show flipped
        if (selfPlayerData != null && selfPlayerData.state == Player.State.PLAY) {
            BaCayPlayerExtra ses = (BaCayPlayerExtra) holderList.first().getExtras();
            ses.showCardList(false);
            ((BaCayScreen) screen).flipoutCardLayer.hide();
        }


        screen.showGameEnd();
        callBack.updateDataComplete(resp);
    }

    @Override
    public void excuteStartGame(IResponse response) {
        super.excuteStartGame(response);
        isValid = true;
        // On failure, only the server error is shown and the state stays unchanged.
        if (response.statusCode) {
            StartGameResponse r = (StartGameResponse) response;
            // The content must hold at least two elements, both in milliseconds. Integer division
            // turns them into whole seconds: 15500 and 20000 give betTimeout 15 and
            // flipCardTimeout 20.
            String[] values = r.content.split(Constant.SEPERATOR_ELEMENT);
            betTimeout = (int) (Util.toLongNotNull(values[0]) / 1000L);
            flipCardTimeout = (int) (Util.toLongNotNull(values[1]) / 1000L);

            // If a previous result is still on screen, its delayed task is stopped and its expiry
            // fired at once, so the result is cleared before the new match draws.
            if (state == State.RESULT) {
                SmartLogger.getInstance().info(this, "force clean result");
                Tracker.getInstance().stopDelayResultTask();
                fireDelayResultExpire();
            }
            Tracker.getInstance().stopStartGameTask();
            state = State.PLAY;

            ((BaCayScreen) screen).countdownStartSprite.hide();

            for (Player p : playerList) {
                // Every player with a positive id becomes playing; entries with id 0 or below are
                // left as they were.
                if (p.id > 0l) p.state = Player.State.PLAY;
            }

            if (selfPlayerData != null) {
                // The master sees the BET label with a timer from betTimeout. Other seated players
                // get the bet chooser with two seconds less, for example 13 when betTimeout is 15.
                // Observers see NEXT_MATCH.
                if (selfPlayerData.isMaster) {
                    screen.showState(BaCayScreen.StateLabel.BET);
                    ((BaCayScreen) screen).timerTxt.setVisible(true);
                    ((BaCayScreen) screen).timerTxt.startFrom(betTimeout);
                } else {
                    screen.showState(BaCayScreen.StateLabel.NONE);
                    ((BaCayScreen) screen).chooseBetLayer.show(betTimeout - 2);
                }
            } else {
                screen.showState(BaCayScreen.StateLabel.NEXT_MATCH);
            }

        } else {
            screen.showInfoDialog(response.error);
        }
        SmartLogger.getInstance().info(this, "State: " + state.toString());
    }

    /**
     * Closes the bet chooser, then copies the first three entries of selfCardList into the local
     * card data, so the response must carry at least three cards.
     */
    private void excuteGetPocker(IResponse response) {
        ((BaCayScreen) screen).chooseBetLayer.hide();
        GetPockerResponse resp = (GetPockerResponse) response;
        Player pd = selfPlayerData;

        //init cardList for self
        if (pd != null) {
            BaCayPlayerExtra ed = (BaCayPlayerExtra) pd.getExtras();
            ed.cardDataList.clear();
            for (int i = 0; i < 3; i++) {
                ed.cardDataList.add(resp.selfCardList.get(i));
            }
            Util.printCardList(ed.cardDataList);
        }

        //update money bet
        if (resp.playerList != null) {
            pd = null;
            for (Player rd : resp.playerList) {
                pd = getPlayer(rd.id, playerList);
                if (pd != null) {
                    BaCayPlayerExtra ed = (BaCayPlayerExtra) pd.getExtras();
                    BaCayPlayerExtra re = (BaCayPlayerExtra) rd.getExtras();
                    if (re.betMoney > 0) {
                        ed.betMoney = re.betMoney;
                    } else {
                        ed.betMoney = Tracker.getInstance().zone.currentTable.minMoney;
                    }
                }
            }
            //check and validate bet money
            for (Player p : playerList) {
                if (p.id > 0l && p.state == Player.State.PLAY) {
                    BaCayPlayerExtra ed = (BaCayPlayerExtra) p.getExtras();
                    if (ed == null) {
                        // A player without an extra gets a fresh one here, so the bet check below
                        // never meets null.
                        ed = new BaCayPlayerExtra();
                        p.setExtras(ed);
                    }
                    if (ed.betMoney < 1) {
                        ed.betMoney = 0l;
                    }

                }
            }
        }

        // The screen redraw happens even when the response carried no player list.
        screen.showGetPocker();
    }

    /**
     * A bet notification only triggers a screen redraw; the response content is not read here.
     */
    private void excutePlayerBet(IResponse response) {
        screen.showPlayerBet();
    }

    /**
     * On success, replaces the flipped player's card data with the response's first three cards
     * and shows them. Failed responses and unknown player ids are ignored.
     */
    private void excutePlayerFlipOut(IResponse response) {
        PlayerFlipOutResponse resp = (PlayerFlipOutResponse) response;
        if (resp.statusCode) {
            Player pd = getPlayer(resp.flippedPlayerId, playerList);
            if (pd != null) {
                BaCayPlayerExtra ed = (BaCayPlayerExtra) pd.getExtras();
                ed.cardDataList.clear();
                for (int i = 0; i < 3; i++) {
                    ed.cardDataList.add(resp.cardList.get(i));
                }
                screen.showPlayerFlipOut(pd);
            }
        }
    }


    public void flipBtnPressed(TPTextButton btn) {
        if (selfPlayerData == null) {
            return;
        }
    }

    /**
     * event call backs
     */
    @Override
    public void onFlipDone() {
        // Called by the flip-out layer when the local player finishes flipping, and needs
        // selfPlayerData to be set. It sends a FlipoutRequest for the current table and hides the
        // flip button.
        BaCayPlayerExtra sed = (BaCayPlayerExtra) selfPlayerData.getExtras();
        //send self flipped
        FlipoutRequest req = new FlipoutRequest(Tracker.getInstance().zone.currentTable.tableId);
        SocketController.getInstance().send(req);

        //update show UI
        screen.showFlipBtn(false);
        // Marking both the data and the seat as flipped stops cardSpritePressed from opening the
        // layer again. The seat's card sprites are then shown.
        sed.isFlipped = true;

        BaCayPlayerExtra ses = (BaCayPlayerExtra) holderList.first().getExtras();
        ses.isFlipped = true;
        for (CardSprite cs : ses.cardSpriteList) {
            cs.show();
        }
    }

    @Override
    public void onCancel() {
        // Called when the flip-out layer is dismissed. It calls showCardList(true) on the local
        // seat. The flip button comes back only if the player has not flipped yet, so a cancelled
        // flip can be tried again.
        BaCayPlayerExtra sed = (BaCayPlayerExtra) selfPlayerData.getExtras();
        BaCayPlayerExtra ses = (BaCayPlayerExtra) holderList.first().getExtras();

        ses.showCardList(true);
        if (!sed.isFlipped) {
            screen.showFlipBtn(true);
        }

    }

}
