/*
 * Runs the client side of a turn-based card game match. captureNotification claims deal
 * (GetPockerResponse) and turn (TurnCardResponse) messages, and receiveNotification routes them to
 * excuteGetPockerResponse and excuteTurnCardResponse. Those handlers, plus the join and
 * reconnection handlers, keep public round state such as whose turn it is, who played last, the
 * cards played this round and each player's hand count, then push it to the screen. The local
 * hand's card sprites call back into cardSpritePressed, and the skip button sends a turn request
 * with no cards. prepareForNewMatch clears round state and sprites before the base class starts
 * the next match.
 */
package card.tuquy.screen.demla;

import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.CardPlayerExtra;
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
import card.tuquy.response.demla.GetPockerResponse;
import card.tuquy.response.demla.JoinTableResponse;
import card.tuquy.response.demla.ReconnectionResponse;
import card.tuquy.response.demla.TurnCardResponse;
import card.tuquy.socket.SocketController;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Base controller for TLMN card games.
 */
public class BaseTLMNController<T extends BaseTLMNScreen<?>> extends BaseGameController<T> implements
        ICardSprite.CardSpriteListener {

    /**
     * Distinct win-kind codes (-1, 0, 1) that can be compared with winType.
     */
    public static final int CHAT_TU_QUY_WIN = -1;
    public static final int NORMAL_WIN = 0;
    public static final int TOI_TRANG_WIN = 1;

    /**
     * previous player id
     */
    public long prevPlayerId;
    /**
     * current player that owns the current turn
     */
    public long currentTurnPlayerId;
    /**
     * Copied unchanged from each TurnCardResponse. prepareForNewMatch sets the id fields to -1 for
     * "none"; fightenMoney is not reset there.
     */
    public long fightenPlayerId;
    public long fightenMoney;
    public long beFightenPlayerId;
    public long preFightenMoney;
    public long preBeFightenPlayerId;
    public String dutyName;

    /**
     * the cards were sent before in this turn
     */
    public Array<Array<Card>> turnedList;

    /** the cards that you are choosing to send to other player **/
    public Array<Card> fightCardList = new Array<Card>();
    /**
     * dutyMulti and dutyType are -1 when unset. dutyType is filled from the deal, join and
     * reconnection responses.
     */
    public int dutyMulti;
    public int dutyType;
    public boolean isHorizonalSort;
    /**
     * isSkip and isNewRound mirror the latest turn response. isNewRound is also true right after a
     * deal and after a join with no played cards, and it changes how cardSpritePressed sets
     * firstChoice.
     */
    public boolean isSkip;
    public boolean isNewRound;
    public boolean isSuddenEndGame;
    /**
     * Set true when joining or reconnecting into a match in play, and at game end when there is no
     * self player data.
     */
    public boolean dealCardComplete;

    /**
     * Cleared at each new match; nothing in this class adds entries to it.
     */
    public ObjectMap<Card, CardSprite> cardMap;

    /**
     * Instantiated once per seat by reflection, so the class needs an accessible no-argument
     * constructor. Subclasses may replace it after onCreate and before the extras are built.
     */
    public Class<? extends DemLaPlayerExtra> extraCls;
    /**
     * Set to null at each new match.
     */
    public Array<Array<Card>> fightSolutionList;
    /**
     * Recomputed on every turn response: true after a skip, on a new round, or when the local
     * player made the last play; otherwise false.
     */
    public boolean isSuggestValid = true;
    /**
     * Recomputed on each card tap in cardSpritePressed and reset to true for a new match.
     */
    public boolean firstChoice = true;

    /**
     * When true, every hand count is stored as -1 instead of a real number.
     */
    public boolean isHiddenCard;
    public int winType;

    /**
     * Allocates turnedList and cardMap here, so the other methods can use them without null
     * checks.
     */
    public void onCreate() {
        super.onCreate();
        checkStartGameType = CheckStartGameType.TWO_OR_MORE_PLAYER;
        turnedList = new Array<Array<Card>>();
        extraCls = DemLaPlayerExtra.class;
        cardMap = new ObjectMap<Card, CardSprite>();
    }

    /**
     * Builds one extras object per seat and attaches its sprites to the screen layers. Only the
     * bottom seat's card sprites get this controller as listener, so only the local hand reacts to
     * taps. If reflection fails, the stack trace is printed and that seat is left without extras.
     * screen.initExtrasSprite runs once, after every seat is processed.
     */
    protected void onInitExtraSpriteOfPlayer() {
        for (Player p : holderList) {
            try {
                DemLaPlayerExtra extras = extraCls.newInstance();
                p.setExtras(extras);
                extras.initSprite(p);

                if (p.location == Player.Location.BOTTOM) {
                    for (CardSprite cs : extras.cardSpriteList) {
                        cs.setListener(this);
                    }
                }
                // The card holder goes on the text layer, the fold icon on the card layer, and the
                // money label and rank sprite on the result layer.
                screen.textLayer.addActor(extras.cardHolder);
                screen.cardLayer.addActor(extras.foldIconImg);
                screen.resultLayer.addActor(extras.resultMoneyLb);
                screen.resultLayer.addActor(extras.getRankSprite());

                // Result widgets stay hidden until the end of a match.
                extras.getRankSprite().hide();
                extras.resultMoneyLb.setVisible(false);

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        screen.initExtrasSprite();
    }

    /**
     * A newly created table starts with no turn owner, no duty type and no played cards.
     */
    protected void updateWhenCreateTable() {
        super.updateWhenCreateTable();
        isHiddenCard = false;
        currentTurnPlayerId = -1;
        dutyType = -1;
        turnedList.clear();

    }

    public void updateWhenJoinTable(UpdateWhenJoinCallBack joinCallBack) {
        super.updateWhenJoinTable(joinCallBack);
        // The base join step leaves the join response in userObject, so it must be a
        // JoinTableResponse.
        JoinTableResponse resp = (JoinTableResponse) userObject;
        renderWhenJoin(resp);

    }

    /**
     * Restores round state from a join response, but only when statusCode is true. Turned cards in
     * the response mean a round is in progress, so isNewRound becomes false and the last played
     * set becomes the single entry of turnedList.
     */
    private void renderWhenJoin(JoinTableResponse resp) {

        if (resp.statusCode) {
            isHiddenCard = resp.isHiddenCard;
            currentTurnPlayerId = resp.currentTurnPlayerId;
            dutyType = resp.dutyType;
            if (resp.turnedCardList != null && resp.turnedCardList.size != 0) {
                isNewRound = false;
                isSkip = false;
                turnedList.add(resp.turnedCardList);
            } else {
                isNewRound = true;
            }

            // pd is the player's data entry and px its on-screen seat; px is assumed to exist
            // whenever pd does. The hand count goes into the data extras and is drawn on the
            // seat's card holder only for players in PLAY state. Example: 7 cards left, not
            // hidden, gives holder.show(7).
            if (state == State.PLAY) {
                dealCardComplete = true;
                for (Player rd : resp.playerList) {
                    Player pd = getPlayer(rd.id, playerList);
                    DemLaPlayerExtra re = (DemLaPlayerExtra) rd.getExtras();
                    Player px = getPlayer(rd.id, holderList);

                    if (pd != null) {
                        DemLaPlayerExtra ed = (DemLaPlayerExtra) pd.getExtras();
                        DemLaPlayerExtra ex = (DemLaPlayerExtra) px.getExtras();

                        if (isHiddenCard) {
                            ed.numHand = -1;
                        } else {
                            ed.numHand = re.numHand;
                        }
                        if (pd.state == Player.State.PLAY) ex.cardHolder.show(ed.numHand);
                    }
                }
            }
        }
    }

    @Override
    public boolean captureNotification(IResponse response) {
        // Adds the deal and turn messages to whatever the base class already captures.
        boolean cap = super.captureNotification(response);
        if (!cap) {
            Class<?> cls = response.getClass();
            if (cls == GetPockerResponse.class || cls == TurnCardResponse.class) {
                cap = true;
            }
        }
        return cap;
    }

    @Override
    public boolean receiveNotification(IResponse response) {
        super.receiveNotification(response);
        boolean recv = true;
        Class<?> cls = response.getClass();

        // For a deal, excuteStartGame runs before the hand is processed. The method returns false
        // for every other type, even after super has handled it.
        if (cls == GetPockerResponse.class) {
            excuteStartGame(response);
            this.excuteGetPockerResponse((GetPockerResponse) response);
        } else if (cls == TurnCardResponse.class) {
            this.excuteTurnCardResponse((TurnCardResponse) response);
        } else {
            recv = false;
        }
        return recv;
    }

    /**
     * Ids set to -1 mean "none" until the next deal or turn response arrives.
     */
    @Override
    public void prepareForNewMatch() {
        SmartLogger.getInstance().info(this, "tlmn prepare for new match");
        fightCardList.clear();
        turnedList.clear();

        dutyMulti = -1;
        dutyName = null;
        dutyType = -1;
        preBeFightenPlayerId = -1;
        preFightenMoney = -1;

        prevPlayerId = -1;
        currentTurnPlayerId = -1;

        beFightenPlayerId = -1;
        fightenPlayerId = -1;

        isHorizonalSort = false;
        isSkip = false;
        isNewRound = false;
        isSuddenEndGame = false;
        dealCardComplete = false;
        firstChoice = true;
        cardMap.clear();
        fightSolutionList = null;
        screen.hideGameFunctionBtn();
        screen.dutyLayer.reset();

        // Played-card sprites are removed from the stage before the list is cleared; clearing
        // alone would leave them drawn.
        for (Array<CardSprite> l : screen.turnedCardSpriteList) {
            for (CardSprite cs : l) {
                cs.remove();
            }
        }
        screen.turnedCardSpriteList.clear();

        // Only players whose extras are CardPlayerExtra are reset; others are skipped.
        for (Player pd : playerList) {
            if (pd.getExtras() instanceof CardPlayerExtra) {
                ((CardPlayerExtra) pd.getExtras()).reset();

            }
        }

        for (Player player : holderList) {
            player.getExtras().hideAllSprite();
            ((CardPlayerExtra) player.getExtras()).getRankSprite().hide();
        }

        // Moves the first seat back to its stored x position.
        holderList.first().setX(holderList.get(0).position.x);

        // Base reset runs last, after this class's state is cleared.
        super.prepareForNewMatch();
    }

    /**
     * By the time this is called the sprite's clicked flag already holds its new state. A selected
     * card is raised 10 units and a deselected one lowered 10, then the raised cards in the local
     * hand are counted.
     */
    @Override
    public void cardSpritePressed(ICardSprite cardSprite) {
        CardSprite cs = (CardSprite) cardSprite;

        if (cs.isClicked()) {
            cs.setY(cs.getY() + 10);
        } else {
            cs.setY(cs.getY() - 10);
        }

        Player sps = Tracker.findSelf(holderList);
        if (sps != null) {
            int count = 0;
            DemLaPlayerExtra ses = (DemLaPlayerExtra) sps.getExtras();
            for (CardSprite c : ses.cardSpriteList) {
                if (c.isClicked()) {
                    count++;
                }
            }

            // With nothing selected, both the skip and fight indicators are hidden.
            if (count == 0) {
                screen.skipIndicatorImg.setVisible(false);
                screen.fightIndicatorImg.setVisible(false);
            }

            firstChoice = false;
            // On the player's own turn in a new round, firstChoice is true only when this tap
            // selected a card and exactly two are now selected. Example: the first tap gives count
            // 1, so firstChoice is false and the fight indicator shows; a second selecting tap
            // gives count 2, so firstChoice is true.
            if (currentTurnPlayerId == (long) Tracker.getInstance().self.id) {
                if (isNewRound) {
                    firstChoice = true;
                    if (count != 2) firstChoice = false;
                    else {
                        if (!cs.isClicked()) firstChoice = false;
                    }

                    if (count == 1) {
                        screen.skipIndicatorImg.setVisible(false);
                        screen.fightIndicatorImg.setVisible(true);
                    } else return;
                } else {

                    if (count == 1) {
                        CardSprite ccs = (CardSprite) cardSprite;
                        if (ccs.isClicked()) firstChoice = true;
                        else return;
                    } else return;
                }
            } else {
                // Off turn, or mid-round, firstChoice is true only when this tap selected the one
                // and only raised card.
                if (count == 1) {
                    CardSprite ccs = (CardSprite) cardSprite;
                    if (ccs.isClicked()) firstChoice = true;
                    else return;
                } else return;
            }
        }
    }

    /**
     * Three buttons: fight, skip, and any other button, which is handled as fold.
     */
    public void gameFuncBtnPressed(TextButton button) {
        if (button == screen.fightBtn) {
            fightPressed();
        } else if (button == screen.skipBtn) {
            // Skipping lowers and deselects every raised card, sends a turn request whose card
            // list is null, switches to the waiting controls, and locks and undims the hand.
            DemLaPlayerExtra extra = (DemLaPlayerExtra) holderList.get(0).getExtras();
            for (CardSprite c : extra.cardSpriteList) {
                if (c.isClicked()) {
                    c.setY(c.getY() - 10);
                    c.setClicked(false);
                }
            }
            DemLaTurnRequest req = new DemLaTurnRequest(Tracker.getInstance().zone.currentTable.tableId,
                    null);
            SocketController.getInstance().send(req);
            screen.showGameFuncInWaitTurn();
            enableSelfCardList(false);
            resetDimSelfCard();
        } else {
            foldPressed();
        }
    }

    /**
     * Left empty here; subclasses supply the fight behavior.
     */
    protected void fightPressed() {

    }

    /**
     * Plays the sort sound and shows the sorted hand.
     */
    protected void foldPressed() {
        SoundManager.getInstance().demLaSfx.playSortCard();
        screen.showSortCardList();
    }

    protected void excuteTurnCardResponse(TurnCardResponse r) {
        isSkip = r.isSkip;
        isNewRound = r.isNewRound;

        if (isSkip) isSuggestValid = true;
        else {
            if (r.prevPlayerId == Tracker.getInstance().self.id) isSuggestValid = true;
            else isSuggestValid = false;
        }

        // A new round empties turnedList before the new play is added, so turnedList then holds
        // only that play.
        if (isNewRound) {
            isSuggestValid = true;
            turnedList.clear();
        }

        if (r.turnedCardList != null && r.turnedCardList.size > 0) {
            turnedList.add(r.turnedCardList);
            Player p = getPlayer(r.prevPlayerId, playerList);
            if (p != null) {
                DemLaPlayerExtra extras = (DemLaPlayerExtra) p.getExtras();
                if (p.id == Tracker.getInstance().self.id) {

                    // For the local player, each played card removes the first hand card with the
                    // same serverValue. The matches are gathered first so the hand is not changed
                    // while it is being looped over; removeAll compares by identity.
                    Array<Card> removedList = new Array<Card>();
                    for (Card c : r.turnedCardList) {
                        for (Card cd : extras.cardList) {
                            if (c.serverValue == cd.serverValue) {
                                removedList.add(cd);
                                break;
                            }
                        }
                    }
                    extras.cardList.removeAll(removedList, true);
                } else {
                    // Opponents lose only a count. Example: 13 cards minus a 3-card play leaves
                    // 10; nothing changes when counts are hidden.
                    if (!isHiddenCard) extras.numHand -= r.turnedCardList.size;
                }
            }
        }

        // Turn bookkeeping is copied after the hand update, so showTurnCard sees both.
        this.prevPlayerId = r.prevPlayerId;
        currentTurnPlayerId = r.currPlayerId;
        fightenPlayerId = r.fightenPlayerId;
        fightenMoney = r.fightenMoney;
        beFightenPlayerId = r.beFightenPlayerId;
        preBeFightenPlayerId = r.preBeFightenPlayerId;
        preFightenMoney = r.preFightenMoney;

        //update gameplay view
        screen.showTurnCard();
        enableSelfCardList(true);
    }

    /**
     * Runs only while the local player is in a match. It lowers each raised card by the same 10
     * units used when it was raised.
     */
    public void resetSelectedSelfCardList() {
        if (selfPlayerData == null || selfPlayerData.state != Player.State.PLAY) return;
        DemLaPlayerExtra ses = (DemLaPlayerExtra) holderList.first().getExtras();
        if (ses.cardSpriteList != null) {
            for (CardSprite cs : ses.cardSpriteList) {
                if (cs.isClicked()) {
                    cs.setClicked(false);
                    cs.setY(cs.getY() - 10);
                }
            }
        }
    }

    /**
     * On success the hand is replaced only when the server sent a non-empty list. Every playing
     * player's count starts at screen.totalCardOnHand, or -1 when hidden. On failure a toast shows
     * the error for 2 seconds.
     */
    protected void excuteGetPockerResponse(GetPockerResponse resp) {
        if (resp.statusCode) {
            prepareForPlaying();
            dutyType = resp.dutyType;
            currentTurnPlayerId = resp.beginPlayerId;
            isNewRound = true;
            Player self = Tracker.findSelf(playerList);
            if (self != null) {
                if (resp.selfCardList != null && resp.selfCardList.size > 0) {
                    DemLaPlayerExtra extras = (DemLaPlayerExtra) self.getExtras();
                    extras.cardList = resp.selfCardList;
                }
            }

            for (Player p : playerList) {
                if (p.state == Player.State.PLAY) {
                    DemLaPlayerExtra extras = (DemLaPlayerExtra) p.getExtras();
                    if (isHiddenCard) {
                        extras.numHand = -1;
                    } else {
                        extras.numHand = screen.totalCardOnHand;
                    }
                }
            }
        } else {
            ToastView.text(resp.error).duration(2f).show(screen.stage);
        }
    }

    @Override
    protected void excuteJoinResponse(IResponse response) {
        super.excuteJoinResponse(response);
        // Joining a match already in play means dealing is over. renderWhenJoin then rebuilds the
        // turn and hand counts.
        if (state == State.PLAY) {
            dealCardComplete = true;
        }
        renderWhenJoin((JoinTableResponse) response);
    }

    @Override
    protected void excuteGameEnd(final IGameEndResponse r, GameEndCallBack callBack) {
        super.excuteGameEnd(r, callBack);
        // With no self player data, dealing is marked done.
        if (selfPlayerData == null) {
            dealCardComplete = true;
        }
        enableSelfCardList(false);
    }

    /**
     * Acts only when the base call succeeds and the response is a ReconnectionResponse. The method
     * returns true whatever the base call returned.
     */
    protected boolean excuteReconectionResponse(IReconnectionResponse response,
            RenderCallBack renderCallBack) {
        boolean result = super.excuteReconectionResponse(response, renderCallBack);
        if (result && response instanceof ReconnectionResponse) {
            ReconnectionResponse r = (ReconnectionResponse) response;
            if (r.isPlaying) {
                for (Player p : holderList) {
                    DemLaPlayerExtra e = (DemLaPlayerExtra) p.getExtras();
                    e.updatePosition();
                }
                dealCardComplete = true;
                dutyType = r.dutyType;
                // currPlayerId is used only when positive; otherwise the existing turn owner is
                // kept.
                if (r.currPlayerId > 0) currentTurnPlayerId = r.currPlayerId;
                isNewRound = r.isNewRound;
                if (isNewRound) turnedList.clear();
                else {
                    if (r.lastTurnedCardList != null && r.lastTurnedCardList.size > 0) {
                        turnedList.add(r.lastTurnedCardList);
                    }
                }

                if (r.selfCardList != null && r.selfCardList.size > 0) {
                    DemLaPlayerExtra sed = (DemLaPlayerExtra) selfPlayerData.getExtras();
                    // The server hand is appended to the current list, not substituted for it.
                    sed.cardList.addAll(r.selfCardList);
                }
            }
            renderCallBack.render();
            enableSelfCardList(true);

            // Every seat's turn timer is set to zero; only the self seat's timer is started, and
            // only when it is the self player's turn.
            if (selfPlayerData != null && holderList != null) {
                for (Player ps : holderList) {
                    ps.getPlayerSprite().setupTurnTime(0);
                    if (ps.id == selfPlayerData.id) {
                        if (r.currPlayerId == selfPlayerData.id) ps.getPlayerSprite().startTimer();
                    }
                }
            }

            // After 0.3 seconds every seat gets a 20-second turn time, unless the self player data
            // has been cleared by then.
            TPTimer.schedule(new TPTimer.Task() {

                @Override
                public void run() {
                    if (selfPlayerData == null) return;
                    for (Player ps : holderList) {
                        ps.getPlayerSprite().setupTurnTime(20f);
                    }
                }
            }, 0.3f);

        }
        return true;
    }

    /**
     * The first seat holds the local hand; its sprites become tappable or not.
     */
    public void enableSelfCardList(boolean enable) {
        DemLaPlayerExtra ses = (DemLaPlayerExtra) holderList.first().getExtras();
        for (CardSprite cs : ses.cardSpriteList) {
            cs.setTouchable(enable ? Touchable.enabled : Touchable.disabled);
        }
    }

    /**
     * A null list dims and locks every card; otherwise only cards not found in the list (by
     * identity) are dimmed and locked. A dimmed card that is still selected, or sits above y 6, is
     * deselected and lowered 10 units.
     */
    public void dimSelfCardExcept(Array<Card> exceptList) {
        DemLaPlayerExtra ses = (DemLaPlayerExtra) holderList.first().getExtras();
        for (CardSprite cs : ses.cardSpriteList) {
            if (exceptList == null) {
                cs.setTouchable(Touchable.disabled);
                cs.dim();
                if ((!cs.isTouchable() && cs.isClicked()) || (cs.isDim == 1 && cs.isClicked())
                        || (cs.isDim == 1 && cs.getY() > 6)) {
                    cs.setClicked(false);
                    cs.setY(cs.getY() - 10);
                }
            } else {
                if (!exceptList.contains((Card) cs.getData(), true)) {
                    cs.setTouchable(Touchable.disabled);
                    cs.dim();
                    if ((!cs.isTouchable() && cs.isClicked()) || (cs.isDim == 1 && cs.isClicked())
                            || (cs.isDim == 1 && cs.getY() > 6)) {
                        cs.setClicked(false);
                        cs.setY(cs.getY() - 10);
                    }
                }
            }
        }
    }

    /**
     * Undoes dimSelfCardExcept by undimming every card in the local hand and making it tappable
     * again.
     */
    public void resetDimSelfCard() {
        DemLaPlayerExtra ses = (DemLaPlayerExtra) holderList.first().getExtras();
        for (CardSprite cs : ses.cardSpriteList) {
            cs.resetDim();
            cs.setTouchable(Touchable.enabled);
        }
    }

}
