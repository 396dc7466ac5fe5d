/*
 * Runs the client side of a Sam card table on top of the shared TLMN controller. Server responses
 * (join, reconnection, deal, declaration, turn and game end) arrive through captureNotification
 * and receiveNotification or the overridden handlers. The handlers keep each player's
 * SamPlayerExtra card count in samNumHand, update the screen, and send turn and declaration
 * requests back over the socket. After a deal there is no turn until the declaration response
 * names the beginning player. The top of turnedList is the play that later fights and suggestions
 * must beat. sortSolutions and lastSolutionIndex hold the alternative hand orders, which the fold
 * button cycles through; prepareForNewMatch resets them.
 */
package card.tuquy.screen.sam;

import card.tuquy.base.actor.TPImageButton;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardSprite;
import card.tuquy.base.element.ICardSprite;
import card.tuquy.base.element.ToastView;
import card.tuquy.base.response.IGameEndResponse;
import card.tuquy.base.response.IReconnectionResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.SoundManager;
import card.tuquy.manager.TPTimer;
import card.tuquy.manager.Tracker;
import card.tuquy.request.demla.DemLaTurnRequest;
import card.tuquy.request.sam.BaoSamRequest;
import card.tuquy.response.demla.GameEndResponse;
import card.tuquy.response.demla.GetPockerResponse;
import card.tuquy.response.demla.TurnCardResponse;
import card.tuquy.response.sam.BaoSamResponse;
import card.tuquy.response.sam.ReconnectionResponse;
import card.tuquy.screen.demla.BaseTLMNController;
import card.tuquy.screen.demla.DemLaPlayerExtra;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class SamController extends BaseTLMNController<SamScreen> implements SamConfirmLayer.SamConfirmLayerListener{
    /**
     * isBaoSam follows the declaration response and reconnection data; the other two fields are
     * set only from reconnection data here, and all three are reset in prepareForNewMatch.
     */
    public boolean isBaoSam, isEndBaoSamState;
    public int baoSamRemainTime;
    /**
     * Alternative orderings of the own hand from the sort logic; lastSolutionIndex is the one
     * currently shown, so each fold press can step to the next.
     */
    private Array<Array<Card>> sortSolutions = new Array<Array<Card>>();
    private int lastSolutionIndex;

    @Override
    public void onCreate() {
        super.onCreate();
        // The screen is built after super.onCreate, and extraCls names SamPlayerExtra because
        // later code casts player extras to that class.
        screen = new SamScreen(this);
        extraCls = SamPlayerExtra.class;
    }

    @Override
    protected void onInitExtraSpriteOfPlayer() {
        // Runs after the base setup so each holder already has a SamPlayerExtra whose declaration
        // marker can be added to the card layer.
        super.onInitExtraSpriteOfPlayer();
        for (Player p : holderList) {
            SamPlayerExtra extras = (SamPlayerExtra) p.getExtras();
            screen.cardLayer.addActor(extras.baoSamSprite);
        }
    }

    @Override
    protected void updateWhenCreateTable() {
        super.updateWhenCreateTable();
        // With isHiddenCard set, opponents' exact card counts are not kept in numHand; for
        // example, the game-end handler skips decrementing numHand.
        isHiddenCard = true;
    }

    @Override
    public void updateWhenJoinTable(UpdateWhenJoinCallBack joinCallBack) {
        super.updateWhenJoinTable(joinCallBack);
        isHiddenCard = true;
        // When joining a match in progress, each seated player's DemLa extras are replaced by a
        // fresh SamPlayerExtra that keeps the card count in samNumHand and sets numHand to -1.
        if (state == State.PLAY) {
            for (Player p : playerList) {
                if (p != null) {
                    SamPlayerExtra extras = new SamPlayerExtra();
                    DemLaPlayerExtra demlaExtra = (DemLaPlayerExtra) p.getExtras();
                    extras.samNumHand = demlaExtra.numHand;
                    extras.numHand = -1;
                    p.setExtras(extras);
                }
            }
        }
        // The callback fires only after every extra has been converted, so later code can cast
        // safely.
        joinCallBack.onComplete();
    }

    @Override
    protected void excuteJoinResponse(IResponse response) {
        super.excuteJoinResponse(response);
        // Does the same extras conversion as updateWhenJoinTable for the join response, then
        // resets the card holder of each seated, playing holder to -1.
        if (state == State.PLAY) {
            for (Player p : playerList) {
                if (p != null) {
                    SamPlayerExtra extras = new SamPlayerExtra();
                    DemLaPlayerExtra demlaExtra = (DemLaPlayerExtra) p.getExtras();
                    extras.samNumHand = demlaExtra.numHand;
                    extras.numHand = -1;
                    p.setExtras(extras);
                }
            }

            for (Player ps : holderList) {
                if (ps.id > 0 && ps.state == Player.State.PLAY) {
                    DemLaPlayerExtra es = (DemLaPlayerExtra) ps.getExtras();
                    es.cardHolder.show(-1);
                }
            }
        }
    }

    @Override
    public void prepareForNewMatch() {
        screen.samConfirmLayer.hide();
        isBaoSam = false;
        isEndBaoSamState = false;
        baoSamRemainTime = 0;
        lastSolutionIndex = 0;
        sortSolutions.clear();
        // The match flags and sort state are cleared before the base reset, and afterwards the own
        // declaration marker is repositioned at the first holder's x.
        super.prepareForNewMatch();
        ((SamPlayerExtra)holderList.first().getExtras()).updateBaoSamSprite(holderList.first().position.x);
    }

    @Override
    public boolean captureNotification(IResponse response) {
        boolean cap = super.captureNotification(response);
        if (!cap) {
            Class cls = response.getClass();
            // Claims the two response types that receiveNotification handles below but the base
            // class did not claim.
            if (cls == GameEndResponse.class || cls == BaoSamResponse.class) {
                cap = true;
            }
        }
        return cap;
    }

    @Override
    public boolean receiveNotification(IResponse response) {
        boolean recv = super.receiveNotification(response);
        if (!recv) {
            // recv starts true and is set back to false only when neither Sam-specific type
            // matches, so unknown responses stay unhandled.
            recv = true;
            Class cls = response.getClass();
            if (cls == GameEndResponse.class) {
                excuteGameEnd((IGameEndResponse) response, gameEndCallBack);
            } else if (cls == BaoSamResponse.class) {
                excuteBaoSamResponse((BaoSamResponse) response);
            }
            else {
                recv = false;
            }
        }
        return recv;
    }

    @Override
    protected boolean excuteReconectionResponse(IReconnectionResponse response, RenderCallBack renderCallBack) {
        // The Sam-specific restore runs only when the base reconnection succeeds and the response
        // carries Sam data.
        if (super.excuteReconectionResponse(response, renderCallBack)) {
            if (response instanceof ReconnectionResponse) {
                ReconnectionResponse r = (ReconnectionResponse) response;
                if (r.isPlaying) {
                    for (Player pr : r.playerList) {
                        Player ph = getPlayer(pr.id, holderList);
                        SamPlayerExtra e = (SamPlayerExtra) ph.getExtras();
                        SamPlayerExtra er = (SamPlayerExtra) pr.getExtras();

                        if (pr.state == Player.State.PLAY) {
                            // Only opponents' card holders change: the count is passed when
                            // exactly one card remains, and -1 is passed otherwise.
                            if (pr.id != Tracker.getInstance().self.id) {
                                e.cardHolder.setVisible(true);
                                if (er.samNumHand == 1) {
                                    e.cardHolder.show(er.samNumHand);
                                } else {
                                    e.cardHolder.show(-1);
                                }
                            }
                        }

                        e.updatePosition();
                        // For the declaring player, the own marker is placed at x 0 when that
                        // player is self; otherwise the marker is shown on their sprite.
                        if (ph.id == r.samPlayerId) {
                            if (Tracker.getInstance().self.id == r.samPlayerId) {
                                e.updateBaoSamSprite(0f);
                            } else {
                                e.showBaoSam(true);
                            }
                        }
                    }

                    // Marks the deal as done so a later non-instant game end still calls
                    // showGameEnd.
                    dealCardComplete = true;

                    if (r.currPlayerId > 0) {
                        currentTurnPlayerId = r.currPlayerId;
                    }

                    // A null last play means a new round; an empty but non-null list neither
                    // starts a round nor adds an entry.
                    isNewRound = r.lastTurnedCardList == null;

                    if (isNewRound) {
                        turnedList.clear();
                    } else if (r.lastTurnedCardList != null && r.lastTurnedCardList.size > 0) {
                        turnedList.add(r.lastTurnedCardList);
                    }

                    if (r.selfCardList != null && r.selfCardList.size > 0) {
                        DemLaPlayerExtra sed = (DemLaPlayerExtra) selfPlayerData.getExtras();
                        sed.cardList.addAll(r.selfCardList);
                    }

                    isBaoSam = r.samPlayerId > 0;
                    isEndBaoSamState = r.isEndBaoSamState;
                    baoSamRemainTime = r.remainTime;

                    // Every turn clock is first set to zero and only the own timer is restarted,
                    // when it is self's turn. The task below sets all clocks to 20 after 0.3 s.
                    if (selfPlayerData != null && holderList != null) {
                        for (Player ps : holderList) {
                            ps.getPlayerSprite().setupTurnTime(0);
                            if (ps.id == selfPlayerData.id) {
                                if (r.currPlayerId == selfPlayerData.id) {
                                    ps.getPlayerSprite().startTimer();
                                }
                            }
                        }
                    }

                    TPTimer.schedule(new TPTimer.Task() {
                        @Override
                        public void run() {
                            // selfPlayerData is checked again when the task runs because it may
                            // change during the delay.
                            if (selfPlayerData != null) {
                                for (Player ps : holderList) {
                                    ps.getPlayerSprite().setupTurnTime(20);
                                }
                            }
                        }
                    }, 0.3f);
                }

                renderCallBack.render();
            }
        }
        return true;
    }

    @Override
    protected void excuteGetPockerResponse(GetPockerResponse resp) {
        super.excuteGetPockerResponse(resp);
        if (resp.statusCode) {
            // beginPlayerId is zeroed after the base handler has used it. The turn actually starts
            // only when the declaration response sets currentTurnPlayerId.
            resp.beginPlayerId = 0;
            for (Player p : playerList) {
                if (p.id > 0) {
                    SamPlayerExtra extras = (SamPlayerExtra) p.getExtras();
                    // Every seated player begins with the screen's full hand size, for example 10,
                    // and the turn handler subtracts each play from it.
                    extras.samNumHand = screen.totalCardOnHand;
                    extras.numHand = -1;
                }
            }
            // Opens the declaration prompt with the server's timeout before the dealt hand is
            // shown.
            screen.samConfirmLayer.setup(resp.baoSamTimeout);
            if (selfPlayerData != null) {
                SamPlayerExtra sed = (SamPlayerExtra) selfPlayerData.getExtras();

                // Sorting leaves the hand in the first solution with lastSolutionIndex at 0, so
                // the next fold press moves to index 1.
                findSortSolutions(sed);

                sed.cardList.clear();
                sed.cardList.addAll(sortSolutions.get(0));
            }
            screen.showGetPocker();
            // The current player's timer is stopped because no turn runs until the declaration is
            // resolved.
            Player ps = getPlayer(currentTurnPlayerId, holderList);
            if (ps != null) {
                ps.getPlayerSprite().stopTimer();
            }
        }
    }

    @Override
    protected void excuteTurnCardResponse(TurnCardResponse r) {
        super.excuteTurnCardResponse(r);
        if (r.turnedCardList != null && r.turnedCardList.size > 0) {
            // Each non-empty play is pushed onto turnedList; its top is what the next play must
            // beat.
            turnedList.add(r.turnedCardList);

            Player pd = getPlayer(r.prevPlayerId, playerList);

            if (pd != null) {
                SamPlayerExtra ed = (SamPlayerExtra) pd.getExtras();
                // Subtracts the cards just played, for example 10 - 2 = 8 after a pair. An
                // opponent who reaches 1 gets the count shown on their holder.
                ed.samNumHand = ed.samNumHand - r.turnedCardList.size;
                SmartLogger.getInstance().info(SamController.this, "Player " + pd.name + " has sam num hand: " + ed.samNumHand);
                if (pd.id != Tracker.getInstance().self.id) {
                    if (ed.samNumHand == 1) {
                        Player ps = getPlayer(pd.id, holderList);
                        if (ps == null) {
                            // Returning here also skips the candidate check, the delayed cleanup
                            // and hiding the fold button below.
                            return;
                        }
                        SamPlayerExtra es = (SamPlayerExtra) ps.getExtras();
                        es.cardHolder.show(1);
                    }
                }
            }
        }

        // On self's turn in a running round, canFight is checked against the top play. A non-null
        // result shows the fight controls and dims every other card. A null result hides the
        // controls, disables the hand and clears dimming.
        if (currentTurnPlayerId == Tracker.getInstance().self.id) {
            if (!isNewRound) {
                if (turnedList.size > 0) {
                    DemLaPlayerExtra sed = (DemLaPlayerExtra) selfPlayerData.getExtras();
                    Array<Card> candidateList = SamLogic.canFight(turnedList.peek(), sed.cardList);
                    if (candidateList != null) {
                        screen.showGameFuncInRound(true);
                        dimSelfCardExcept(candidateList);
                    } else {
                        screen.showGameFuncInRound(false);
                        screen.showGameFuncIndicator(false);
                        enableSelfCardList(false);
                        dimSelfCardExcept(null);
                    }
                }
            }
        }

        // After 0.3 s, every card that is raised but untouchable or dimmed is lowered by the 10
        // units that a selection raises it. A dimmed card above y 6 counts as still raised.
        TPTimer.schedule(new TPTimer.Task() {
            @Override
            public void run() {
                DemLaPlayerExtra ses = (DemLaPlayerExtra) holderList.first().getExtras();
                for (CardSprite cs : ses.cardSpriteList) {
                    if ((!cs.isTouchable() && cs.isClicked())
                            || (cs.isDim == 1 && cs.isClicked())
                            || (cs.isDim == 1 && cs.getY() > 6)) {
                        cs.setClicked(false);
                        cs.setY(cs.getY() - 10);
                    }
                }
            }
        }, 0.3f);

        // The fold button, used here for sorting, stays hidden after every turn response,
        // including failed ones that reach this line.
        screen.foldBtn.setVisible(false);
    }

    @Override
    protected void excuteGameEnd(IGameEndResponse r, final GameEndCallBack callBack) {
        super.excuteGameEnd(r, callBack);
        SmartLogger.getInstance().info(this, "Show game end");
        // The prompt is hidden only if it is still attached to the stage.
        if (screen.samConfirmLayer.getParent() != null) {
            screen.samConfirmLayer.hide();
        }
        final GameEndResponse resp = (GameEndResponse) r;
        winType = resp.winType;
        isNewRound = false;
        isSkip = false;
        // The result state is set before the last play is shown, so the game-end screen sees a
        // finished match.
        isSuddenEndGame = true;
        state = State.RESULT;
        if (resp.turnedCardList != null && resp.turnedCardList.size > 0) {
            SmartLogger.getInstance().info(this, "Show last turned card list");

            turnedList.add(resp.turnedCardList);
            // The winner's final play becomes the last play, and currentTurnPlayerId -1 leaves
            // nobody on turn.
            prevPlayerId = resp.winPlayerId;
            currentTurnPlayerId = -1;

            Player p = getPlayer(prevPlayerId, playerList);
            if (p != null) {
                DemLaPlayerExtra extras = (DemLaPlayerExtra) p.getExtras();
                if (p.id == Tracker.getInstance().self.id) {
                    Array<Card> removedList = new Array<Card>();
                    // Each played card removes the first hand card with the same serverValue;
                    // removeAll with identity comparison then drops exactly those instances.
                    for (Card c : resp.turnedCardList) {
                        for (Card cd : extras.cardList) {
                            if (c.serverValue == cd.serverValue) {
                                removedList.add(cd);
                                break;
                            }
                        }
                    }
                    extras.cardList.removeAll(removedList, true);
                } else {
                    if (!isHiddenCard) {
                        extras.numHand -= resp.turnedCardList.size;
                    }
                }
            }
            screen.showTurnCard();
        }

        // The per-player result update runs 0.15 s later as a stage action on the common layer, so
        // it depends on that layer being updated.
        screen.commonLayer.addAction(Actions.delay(0.15f, Actions.run(new Runnable() {
            @Override
            public void run() {
                for (Player rd : r.playerList) {
                    Player pd = getPlayer(rd.id, playerList);
                    if (pd != null) {
                        pd.isBankrupt = rd.isBankrupt;
                        pd.isOut = rd.isOut;

                        DemLaPlayerExtra re = (DemLaPlayerExtra) rd.getExtras();
                        DemLaPlayerExtra ed = (DemLaPlayerExtra) pd.getExtras();
                        if (pd.id != Tracker.getInstance().self.id) {
                            // Opponents' hands are replaced by the cards the server reveals; the
                            // own hand is left as is.
                            if (re.cardList != null) {
                                if (selfPlayerData != null && pd.id == selfPlayerData.id) {
                                    continue;
                                }
                                ed.cardList.clear();
                                ed.cardList.addAll(re.cardList);
                            }
                        }

                        pd.resultMoney = rd.resultMoney;
                        // The server's resultMoney, which may be negative, is kept for display and
                        // added to the running balance.
                        pd.money += rd.resultMoney;

                        if (pd.id == resp.winPlayerId) {
                            ed.isWin = true;
                            if (isBaoSam) {
                            }
                        } else {
                            ed.isWin = false;
                        }
                    }
                }

                // For winType 1, the start-game task is stopped and everyone is set to PLAY in a
                // new round with ready flags cleared. The own holder is moved to x 4 before the
                // result is shown. For other win types, the result is shown only once dealing has
                // completed.
                if (winType == 1) {
                    Tracker.getInstance().stopStartGameTask();

                    isNewRound = true;
                    for (Player pd : playerList) {
                        pd.state = Player.State.PLAY;
                    }
                    screen.startGameSprite.hide();
                    for (Player p : holderList) {
                        p.getPlayerSprite().setReady(false);
                    }

                    if (selfPlayerData != null) {
                        holderList.first().setX(4);
                    }
                    screen.showGameEnd();
                } else {
                    if (dealCardComplete) {
                        screen.showGameEnd();
                    }
                }
                // The callback is always invoked last, after the player data has been updated.
                callBack.updateDataComplete(r);
            }
        })));
    }

    /**
     * On success, the turn passes to the server's beginning player and the prompt closes with the
     * decision. When a declaration was made, that beginning player is treated as the declarer and
     * gets the marker; if it is self, the own marker is placed at x 0. The fold button is hidden
     * even when the status is false.
     */
    private void excuteBaoSamResponse(BaoSamResponse response) {
        if (response.statusCode) {
            currentTurnPlayerId = response.beginPlayerId;
            screen.samConfirmLayer.hide(response.baoSam);
            if (selfPlayerData != null) {
                if (selfPlayerData.state == Player.State.PLAY) {
                    screen.showFuncBtnWhenDealCardDone();
                }
            }

            isBaoSam = response.baoSam;
            if (isBaoSam) {
                Player ps = getPlayer(currentTurnPlayerId, holderList);
                if (ps != null) {
                    ((SamPlayerExtra)ps.getExtras()).showBaoSam(true);
                }

                if (currentTurnPlayerId == Tracker.getInstance().self.id) {
                    ((SamPlayerExtra)holderList.first().getExtras()).updateBaoSamSprite(0f);
                }
            }

            screen.startTimerPlayer(response.beginPlayerId);
        }
        screen.foldBtn.setVisible(false);
    }

    @Override
    protected void fightPressed() {
        fightCardList.clear();
        DemLaPlayerExtra extra = (DemLaPlayerExtra) holderList.get(0).getExtras();
        // Only cards that are raised and not dimmed are played, so cards dimmed by the candidate
        // check can never be sent.
        for (CardSprite c : extra.cardSpriteList) {
            if (c.isClicked() && c.isDim == 0) {
                fightCardList.add(c.getData());
            }
        }

        SmartLogger.getInstance().info(SamController.this, "check valid to fight");
        Util.printCardList(fightCardList);

        if (fightCardList.size == 0) {
            SmartLogger.getInstance().error(SamController.this, "empty to fight");
            ToastView.text("Chưa chọn bài đánh").duration(2).show(screen.stage);
        } else {
            // In a new round there is nothing to beat, so validation gets null. Otherwise the play
            // is checked against the top of turnedList.
            if (isNewRound) {
                if (SamLogic.isValidFight(fightCardList, null)) {
                    SmartLogger.getInstance().info(SamController.this, "valid to fight");
                    // The request carries the table id and the cards as a string. The hand is then
                    // disabled and undimmed until the server's turn response arrives.
                    DemLaTurnRequest req = new DemLaTurnRequest(Tracker.getInstance().zone.currentTable.tableId, Util.buildCardStr(fightCardList));
                    SocketController.getInstance().send(req);
                    screen.showGameFuncInWaitTurn();
                    enableSelfCardList(false);
                    resetDimSelfCard();
                } else {
                    SmartLogger.getInstance().info(SamController.this, "noooooo to fight");
                    ToastView.text("Bài đánh không hợp lệ").duration(2).show(screen.stage);
                }
            } else {
                if (SamLogic.isValidFight(fightCardList, turnedList.get(turnedList.size - 1))) {
                    SmartLogger.getInstance().info(SamController.this, "valid to fight");
                    DemLaTurnRequest req = new DemLaTurnRequest(Tracker.getInstance().zone.currentTable.tableId, Util.buildCardStr(fightCardList));
                    SocketController.getInstance().send(req);
                    screen.showGameFuncInWaitTurn();
                    enableSelfCardList(false);
                    resetDimSelfCard();
                } else {
                    SmartLogger.getInstance().info(SamController.this, "noooooo to fight");
                    ToastView.text("Bài đánh không hợp lệ").duration(2).show(screen.stage);
                }
            }
        }
    }

    @Override
    protected void foldPressed() {
        // The fold button acts as a sort button here. When the hand still has as many cards as the
        // stored solutions, the next solution is shown; otherwise the solutions are recomputed.
        SoundManager.getInstance().demLaSfx.playSortCard();
        DemLaPlayerExtra sed = (DemLaPlayerExtra) selfPlayerData.getExtras();
        if (sortSolutions.size > 0) {
            boolean isSame = true;
            // Only the counts are compared, so any play that shrinks the hand forces new
            // solutions.
            if (sed.cardList.size != sortSolutions.first().size) {
                isSame = false;
            }
            if (isSame) {
                // cycle to the next sort solution
                if (sortSolutions.size == 1) {
                    lastSolutionIndex = 0;
                } else {
                    // Steps through the solutions with wrap-around; with 3 solutions, index 2 goes
                    // to 3, which is reset to 0.
                    lastSolutionIndex++;
                    if (lastSolutionIndex >= sortSolutions.size) {
                        lastSolutionIndex = 0;
                    }
                }
                sed.cardList.clear();
                sed.cardList.addAll(sortSolutions.get(lastSolutionIndex));
            } else {
                findSortSolutions(sed);
            }
        } else {
            findSortSolutions(sed);
        }

        screen.showSortCardList();
        // The re-sorted hand is left touchable only on self's turn.
        if (currentTurnPlayerId == Tracker.getInstance().self.id) {
            enableSelfCardList(true);
        } else {
            enableSelfCardList(false);
        }
    }

    /**
     * Replaces the stored solutions, resets the index and lays out the first solution.
     * Array.first() throws on an empty array, so the sort logic must return at least one solution.
     */
    private void findSortSolutions(DemLaPlayerExtra sed) {
        sortSolutions.clear();
        sortSolutions.addAll(SamLogic.getSortSolution(sed.cardList));
        lastSolutionIndex = 0;
        sed.cardList.clear();
        sed.cardList.addAll(sortSolutions.first());
    }

    @Override
    public void cardSpritePressed(ICardSprite cardSprite) {
        final Player sps = Tracker.findSelf(holderList);
        if (sps != null) {
            DemLaPlayerExtra ses = (DemLaPlayerExtra) sps.getExtras();

            // Before the base press handling, any dimmed card still raised above y 6 is lowered by
            // 10 and unselected.
            for (CardSprite mc : ses.cardSpriteList) {
                if (mc.isDim == 1) {
                    if (mc.getY() > 6) {
                        mc.setClicked(false);
                        mc.setY(mc.getY() - 10);
                    }
                }
            }

            super.cardSpritePressed(cardSprite);
            final Array<Card> inputCards = new Array<Card>();
            final Array<Card> cardDataList = new Array<Card>();

            String s = "";
            // cardDataList holds the whole hand in sprite order and inputCards the raised cards;
            // both are read after super has handled the press.
            for (CardSprite c : ses.cardSpriteList) {
                s += c.getData().rank + "[" + c.getData().type + "] - ";
                cardDataList.add(c.getData());
            }
            SmartLogger.getInstance().error(this, s);

            for (CardSprite c : ses.cardSpriteList) {
                if (c.isClicked()) {
                    inputCards.add(c.getData());
                }
            }

            if (currentTurnPlayerId == Tracker.getInstance().self.id) {
                // The first tap of a turn asks for a suggestion. In a new round it looks for an
                // opening play; otherwise it looks for a play that beats the top of turnedList
                // starting from the first raised card.
                if (firstChoice) {
                    firstChoice = false;
                    Array<Card> suggestCards;
                    boolean isValid;
                    if (isNewRound) {
                        suggestCards = SamLogic.findAutoCards(inputCards, null, cardDataList);
                        if (suggestCards != null && suggestCards.size > 0) {
                            isValid = true;
                        } else {
                            isValid = false;
                        }
                    } else {
                        suggestCards = SamLogic.findFightCard(inputCards.first(), cardDataList, turnedList.peek());
                        if (suggestCards != null && suggestCards.size > 0) {
                            isValid = true;
                        } else {
                            isValid = false;
                        }
                    }

                    if (isValid) {
                        // A suggestion replaces the current selection: all raised cards are
                        // lowered, then each suggested card found in cardMap is raised by 10.
                        for (CardSprite cs : ses.cardSpriteList) {
                            if (cs.isClicked()) {
                                cs.setClicked(false);
                                cs.setY(cs.getY() - 10);
                            }
                        }

                        SmartLogger.getInstance().info(SamController.this, "Suggest card count: " + suggestCards.size);
                        s = "";
                        for (Card c : suggestCards) {
                            s += c.rank + "[" + c.type + "] - ";
                        }
                        SmartLogger.getInstance().error(SamController.this, "Suggest card list: " + s);

                        for (Card cd : suggestCards) {
                            CardSprite cs = cardMap.get(cd);
                            if (cs != null) {
                                cs.setClicked(true);
                                cs.setY(cs.getY() + 10);
                            }
                        }

                        if (currentTurnPlayerId == Tracker.getInstance().self.id) {
                            screen.showGameFuncIndicator(true);
                        }
                        return;
                    } else {
                        // Without a suggestion, only the tapped card stays raised and the fight
                        // indicator is hidden.
                        screen.hideGameFuncIndicator();
                        for (CardSprite cs : ses.cardSpriteList) {
                            if (cs.isClicked() && cs != cardSprite) {
                                cs.setClicked(false);
                                cs.setY(cs.getY() - 10);
                            }
                        }
                        return;
                    }
                } else {
                    if (isNewRound) {
                        // On later taps in a new round, the raised cards are checked as a group. A
                        // null result lowers every card; otherwise the selection is replaced by
                        // the verified list.
                        Array<Card> verifiedSelectedList = SamLogic.verifySelectedCard(inputCards, null);
                        if (verifiedSelectedList == null) {
                            screen.hideGameFuncIndicator();
                            for (CardSprite cs : ses.cardSpriteList) {
                                if (cs.isClicked()) {
                                    cs.setClicked(false);
                                    cs.setY(cs.getY() - 10);
                                }
                            }
                            return;
                        } else {
                            if (currentTurnPlayerId == Tracker.getInstance().self.id) {
                                screen.showGameFuncIndicator(true);
                            }
                        }

                        for (CardSprite cs : ses.cardSpriteList) {
                            if (cs.isClicked()) {
                                cs.setClicked(false);
                                cs.setY(cs.getY() - 10);
                            }
                        }

                        for (Card cd : verifiedSelectedList) {
                            CardSprite cs = cardMap.get(cd);
                            if (cs != null) {
                                cs.setClicked(true);
                                cs.setY(cs.getY() + 10);
                            }
                        }
                        return;
                    } else {
                        // Against a single card whose rank is not 15, only the tapped card may
                        // stay raised. In every other case the selection is left as the base
                        // handler set it.
                        if (turnedList.peek().size == 1) {
                            if (turnedList.peek().first().rank != 15) {
                                for (CardSprite cs : ses.cardSpriteList) {
                                    if (cs.isClicked() && cs != cardSprite) {
                                        cs.setClicked(false);
                                        cs.setY(cs.getY() - 10);
                                    }
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void samConfirmBtnPressed(SamConfirmLayer layer, TPImageButton btn) {
        // The buttons are hidden first so the decision is sent once. Any button other than the bao
        // button sends a decline.
        screen.samConfirmLayer.hideFuncBtn();
        if (btn == layer.getBaoBtn()) {
            BaoSamRequest req = new BaoSamRequest(Tracker.getInstance().zone.currentTable.tableId, true);
            SocketController.getInstance().send(req);
        } else {
            BaoSamRequest req = new BaoSamRequest(Tracker.getInstance().zone.currentTable.tableId, false);
            SocketController.getInstance().send(req);
        }
    }
}
