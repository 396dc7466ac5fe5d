/*
 * Runs one card game's table on top of BaseTLMNController. Server responses (dealt hand, turned
 * cards, settings, game end, reconnection) update the player data, then tell the DemLaScreen what
 * to show. Touches on cards and button presses become selection highlights or DemLaTurnRequest
 * messages sent through SocketController. The hand orderings from DemLaLogic.getSortSolutions live
 * in sortSolutions with a cursor in lastSolutionIndex: a deal rebuilds them, foldPressed cycles
 * them, prepareForNewMatch clears them. A selected card is marked clicked and raised 10 units;
 * deselecting clears the flag and lowers it by the same amount.
 */
package card.tuquy.screen.demla;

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
import card.tuquy.request.demla.DemLaSettingRequest;
import card.tuquy.request.demla.DemLaTurnRequest;
import card.tuquy.response.common.GameSettingResponse;
import card.tuquy.response.demla.GameEndResponse;
import card.tuquy.response.demla.GetPockerResponse;
import card.tuquy.response.demla.TurnCardResponse;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

import java.util.Map;

public class DemLaController extends BaseTLMNController<DemLaScreen> {
    /**
     * Position in sortSolutions of the ordering now applied to the self hand; set back to 0
     * whenever the list is rebuilt or cleared.
     */
    private int lastSolutionIndex;
    /**
     * Copied from the GameEndResponse in excuteGameEnd and kept until the next game end.
     */
    public boolean isDutyComplete;
    /**
     * Winner id from the last GameEndResponse; excuteGameEnd compares each player id against it to
     * set isWin.
     */
    public long winPlayerId;
    /**
     * Candidate orderings of the self hand, with the first one applied after a rebuild; code that
     * calls first() on it relies on DemLaLogic returning at least one ordering.
     */
    private Array<Array<Card>> sortSolutions = new Array<Array<Card>>();

    public void onCreate() {
        super.onCreate();
        // The screen is created only after the base controller has finished its own setup.
        screen = new DemLaScreen(this);
    }

    /**
     * Claims GameEndResponse on top of whatever the base controller captures; the result is true
     * if either of them takes the response.
     */
    public boolean captureNotification(IResponse r) {
        boolean captured = super.captureNotification(r);
        if (!captured) {
            // The class is compared exactly, so a subclass of GameEndResponse is not matched.
            Class c = r.getClass();
            if (c == GameEndResponse.class) {
                captured = true;
            }
        }
        return captured;
    }

    /**
     * Only responses the base leaves unhandled are checked here; a GameEndResponse goes to
     * excuteGameEnd with the stored gameEndCallBack, and any other type is reported as unhandled.
     */
    public boolean receiveNotification(IResponse r) {
        boolean handled = super.receiveNotification(r);
        if (!handled) {
            // handled starts as true and goes back to false only in the fallback branch, so the
            // method returns true exactly when it dispatched a game end.
            handled = true;
            Class c = r.getClass();
            if (c == GameEndResponse.class) {
                excuteGameEnd((IGameEndResponse) r, this.gameEndCallBack);
            } else {
                handled = false;
            }
        }
        return handled;
    }

    /**
     * No extra table data is loaded for this game, so the join callback completes straight after
     * the base update.
     */
    public void updateWhenJoinTable(BaseGameController.UpdateWhenJoinCallBack joinCallBack) {
        super.updateWhenJoinTable(joinCallBack);
        joinCallBack.onComplete();
    }

    /**
     * The bundle must hold "cur_money" as Long, "player" as Integer and "hidden" as Boolean; a
     * missing key fails on unboxing with a NullPointerException and a wrong type fails with a
     * ClassCastException.
     */
    public void onSettingNeedChange(Map<String, Object> bundle) {
        long money = ((Long) bundle.get("cur_money")).longValue();
        // The request targets the table the Tracker currently records as joined.
        DemLaSettingRequest req = new DemLaSettingRequest(Tracker.getInstance().zone.currentTable.tableId, money, ((Integer) bundle.get("player")).intValue(), ((Boolean) bundle.get("hidden")).booleanValue());
        SocketController.getInstance().send(req);
    }

    public void prepareForNewMatch() {
        ((DemLaScreen) this.screen).hideReachDutyDialog();
        // Old orderings are dropped before the base reset so the next deal computes fresh ones
        // instead of cycling stale ones.
        this.sortSolutions.clear();
        this.lastSolutionIndex = 0;
        super.prepareForNewMatch();
    }

    /**
     * After the base handles the deal, a successful response sorts the self hand into its first
     * ordering and then shows the deal; a failed response changes nothing here.
     */
    protected void excuteGetPockerResponse(GetPockerResponse resp) {
        super.excuteGetPockerResponse(resp);
        if (resp.statusCode) {
            // A spectator has no selfPlayerData, so only the screen is updated.
            if (this.selfPlayerData != null) {
                DemLaPlayerExtra sed = (DemLaPlayerExtra) this.selfPlayerData.getExtras();
                findSortSolutions(sed);
                // findSortSolutions has already loaded the first ordering, so these two lines set
                // the same contents again.
                sed.cardList.clear();
                sed.cardList.addAll((Array) this.sortSolutions.get(0));
            }
            ((DemLaScreen) this.screen).showGetPocker();
        }
    }

    /**
     * When it is the local player's turn in a running round, DemLaLogic.canFight checks the hand
     * against the top set on the table. If any cards can beat it, the round buttons show and every
     * other card is dimmed; otherwise the buttons and the whole hand are disabled.
     */
    protected void excuteTurnCardResponse(TurnCardResponse r) {
        super.excuteTurnCardResponse(r);
        // A new round lets the player lead freely and an empty turnedList has nothing to beat, so
        // both skip the check.
        if (this.currentTurnPlayerId == Tracker.getInstance().self.id && !this.isNewRound && this.turnedList.size > 0) {
            DemLaPlayerExtra sed = (DemLaPlayerExtra) this.selfPlayerData.getExtras();
            Array<Card> candidateList = DemLaLogic.canFight(this.turnedList.peek(), sed.cardList);
            if (candidateList != null) {
                ((DemLaScreen) this.screen).showGameFuncInRound(true);
                dimSelfCardExcept(candidateList);
            } else {
                ((DemLaScreen) this.screen).showGameFuncInRound(false);
                ((DemLaScreen) this.screen).showGameFuncIndicator(false);
                enableSelfCardList(false);
                dimSelfCardExcept(null);
            }
            // Lower cards that were left raised but are now disabled or dimmed
            TPTimer.schedule(new TPTimer.Task() {
                public void run() {
                    // Here the self hand is taken as the first holder, while cardSpritePressed
                    // looks it up with Tracker.findSelf.
                    DemLaPlayerExtra ses = (DemLaPlayerExtra) DemLaController.this.holderList.first().getExtras();
                    for (CardSprite cs : ses.cardSpriteList) {
                        // A card is lowered if it is still clicked while untouchable or dimmed, or
                        // if it is dimmed and its y is above 6; for example, a dimmed card at y 16
                        // drops to 6.
                        if ((!cs.isTouchable() && cs.isClicked()) || ((cs.isDim == 1 && cs.isClicked()) || (cs.isDim == 1 && cs.getY() > 6.0f))) {
                            cs.setClicked(false);
                            cs.setY(cs.getY() - 10.0f);
                        }
                    }
                }
            }, 0.3f);
        }
    }

    /**
     * On success this stores the new table limits, builds a readable summary for the callback, and
     * shows the start sprite to seated non-master players; on failure it shows the server error as
     * a 2-second toast.
     */
    protected void excuteGameSetting(IResponse response, BaseGameController.SettingCallBack settingCallBack) {
        if (response.statusCode) {
            GameSettingResponse r = (GameSettingResponse) response;
            // rawSetting[0] is the minimum money and rawSetting[1] the player limit; the Util
            // converters are applied to these raw fields.
            Tracker.getInstance().zone.currentTable.minMoney = Util.toLongNotNull(r.rawSetting[0]);
            Tracker.getInstance().zone.currentTable.maxNumPlayer = Util.toIntegerNotNull(r.rawSetting[1]);
            // A setting array with only two fields leaves the previous isHiddenCard value in
            // place.
            if (r.rawSetting.length > 2) {
                this.isHiddenCard = "1".equalsIgnoreCase(r.rawSetting[2]);
            }
            StringBuilder info = new StringBuilder();
            // Spectators and non-masters are told the table master changed the setup, while the
            // master gets a plain confirmation.
            if (this.selfPlayerData == null || !this.selfPlayerData.isMaster) {
                info.append("Chủ bàn đã thay đổi cấu hình bàn chơi");
            } else {
                info.append("Đã thay đổi cấu hình bàn chơi");
            }
            info.append(", Số người chơi: " + Tracker.getInstance().zone.currentTable.maxNumPlayer + " người chơi");
            if (this.isHiddenCard) {
                info.append(", Ẩn số quân bài");
            } else {
                info.append(", Hiện số quân bài");
            }
            settingCallBack.onComplete(info.toString());
            // Spectators and the master stop here, after the callback; only seated non-masters
            // reach the start sprite below.
            if (this.selfPlayerData == null || this.selfPlayerData.isMaster) {
                return;
            }
            ((DemLaScreen) this.screen).startGameSprite.setType(this.selfPlayerData.isMaster);
            ((DemLaScreen) this.screen).startGameSprite.show();
            return;
        }
        ToastView.text(response.error).duration(2.0f).show(((DemLaScreen) this.screen).stage);
    }

    /**
     * After the base handling, this copies the result flags, sets the RESULT state and shows the
     * final turned set. It then merges each player's result into the local list. The end screen
     * follows at once when winType is 1, and otherwise only once dealing has finished.
     */
    protected void excuteGameEnd(IGameEndResponse r, BaseGameController.GameEndCallBack callBack) {
        super.excuteGameEnd(r, callBack);
        this.winType = ((GameEndResponse) r).winType;
        GameEndResponse resp = (GameEndResponse) r;
        this.isSuggestValid = true;
        this.isNewRound = false;
        this.isSkip = false;
        this.isSuddenEndGame = true;
        this.isDutyComplete = resp.isDutyComplete;
        this.winPlayerId = resp.winPlayerId;
        this.state = BaseGameController.State.RESULT;
        // The closing set is pushed onto turnedList and credited to the winner, and
        // currentTurnPlayerId becomes -1 so no player holds the turn.
        if (resp.turnedCardList != null && resp.turnedCardList.size > 0) {
            this.turnedList.add(resp.turnedCardList);
            this.prevPlayerId = resp.winPlayerId;
            this.currentTurnPlayerId = -1;
            ((DemLaScreen) this.screen).showTurnCard();
        }
        // Players are matched by id; a response player with no local match is skipped.
        for (Player rd : r.playerList) {
            Player pd = getPlayer(rd.id, this.playerList);
            if (pd != null) {
                pd.isBankrupt = rd.isBankrupt;
                pd.isOut = rd.isOut;
                DemLaPlayerExtra re = (DemLaPlayerExtra) rd.getExtras();
                DemLaPlayerExtra ed = (DemLaPlayerExtra) pd.getExtras();
                // A null hand in the response keeps the local hand unchanged.
                if (re.cardList != null) {
                    ed.cardList.clear();
                    ed.cardList.addAll(re.cardList);
                }
                pd.resultMoney = rd.resultMoney;
                // resultMoney is a delta added to the balance: money 1000 with resultMoney -200
                // becomes 800.
                pd.money += rd.resultMoney;
                // isWin is rewritten for every matched player, so flags from an earlier game
                // cannot linger.
                if (pd.id == resp.winPlayerId) {
                    ed.isWin = true;
                } else {
                    ed.isWin = false;
                }
            }
        }
        // For winType 1 the end is applied at once: the start-game task is stopped, every player
        // is set to PLAY, the start sprite and ready marks are hidden, the first holder is moved
        // to x 0, and the end screen is shown.
        if (this.winType == 1) {
            Tracker.getInstance().stopStartGameTask();
            this.isSuddenEndGame = true;
            this.isNewRound = true;
            for (Player pd2 : this.playerList) {
                pd2.state = Player.State.PLAY;
            }
            ((DemLaScreen) this.screen).startGameSprite.hide();
            for (Player p : this.holderList) {
                p.getPlayerSprite().setReady(false);
            }
            this.holderList.first().setX(0.0f);
            ((DemLaScreen) this.screen).showGameEnd();
        } else if (this.dealCardComplete) {
            ((DemLaScreen) this.screen).showGameEnd();
        }
        // The callback runs on every path, after the local data has been merged.
        callBack.updateDataComplete(r);
    }

    /**
     * Lowers dimmed cards that are still raised, runs the base press handling, then reads the hand
     * and the current selection. What happens next depends on whose turn it is, whether
     * suggestions are on, and whether this is the first press. The selection may be replaced by a
     * DemLaLogic suggestion, cut down to the pressed card, or cleared.
     */
    public void cardSpritePressed(ICardSprite cardSprite) {
        Player selfPlayer = Tracker.findSelf(this.holderList);
        if (selfPlayer != null) {
            DemLaPlayerExtra ses = (DemLaPlayerExtra) selfPlayer.getExtras();
            for (CardSprite mc : ses.cardSpriteList) {
                // Dimmed cards may not stay raised, so any above y 6 are lowered before the
                // selection is read.
                if (mc.isDim == 1 && mc.getY() > 6.0f) {
                    mc.setClicked(false);
                    mc.setY(mc.getY() - 10.0f);
                }
            }
            // The base handler runs before inputCards is built, so the selection reflects whatever
            // it changed on the pressed sprite.
            super.cardSpritePressed(cardSprite);
            Array<Card> inputCards = new Array();
            Array<Card> cardDataList = new Array();
            String s = "";
            // cardDataList holds the hand in sprite order for DemLaLogic, and the string s is
            // built only for the log.
            for (CardSprite c : ses.cardSpriteList) {
                s = new StringBuilder(String.valueOf(s)).append(c.getData().rank).append("[").append(c.getData().type).append("] - ").toString();
                cardDataList.add((Card) c.getData());
            }
            SmartLogger.getInstance().error(this, s);
            for (CardSprite c2 : ses.cardSpriteList) {
                if (c2.isClicked()) {
                    inputCards.add((Card) c2.getData());
                }
            }
            boolean isValid = false;
            Array<Card> suggestCards;
            // There are three main cases: it is the local player's turn, it is not their turn but
            // suggestions are allowed, or neither.
            if (this.currentTurnPlayerId == Tracker.getInstance().self.id) {
                if (this.firstChoice) {
                    // firstChoice is cleared on the first press of one's own turn, so later
                    // presses in that turn take the branches below instead of a fresh suggestion.
                    this.firstChoice = false;
                    if (this.isNewRound) {
                        // When leading, findAutoCards works from the selection and the hand; a
                        // suggestion counts only when it has at least 2 cards, so a one-card
                        // result is rejected.
                        suggestCards = DemLaLogic.findAutoCards(inputCards, null, cardDataList);
                        if (suggestCards == null || suggestCards.size <= 1) {
                            isValid = false;
                        } else {
                            isValid = true;
                        }
                    } else {
                        // When following, the first selected card and the top set on the table are
                        // passed to findFightCard; this relies on inputCards not being empty.
                        suggestCards = DemLaLogic.findFightCard((Card) inputCards.first(), cardDataList, this.turnedList.peek());
                        if (suggestCards == null || suggestCards.size <= 0) {
                            isValid = false;
                        } else {
                            isValid = true;
                        }
                    }
                    // A valid suggestion replaces the selection: every raised card is lowered,
                    // then each suggested card with a sprite in cardMap is raised.
                    if (isValid) {
                        for (CardSprite cs : ses.cardSpriteList) {
                            if (cs.isClicked()) {
                                cs.setClicked(false);
                                cs.setY(cs.getY() - 10.0f);
                            }
                        }
                        SmartLogger.getInstance().info(this, "Suggest card count: " + suggestCards.size);
                        s = "";
                        for (Card c22 : suggestCards) {
                            s = new StringBuilder(String.valueOf(s)).append(c22.rank).append("[").append(c22.type).append("] - ").toString();
                        }
                        SmartLogger.getInstance().error(this, "Suggest card list: " + s);
                        for (Card cd : suggestCards) {
                            CardSprite cs2 = (CardSprite) this.cardMap.get(cd);
                            if (cs2 != null) {
                                cs2.setClicked(true);
                                cs2.setY(cs2.getY() + 10.0f);
                            }
                        }
                        // This branch already requires the local player's turn, so the indicator
                        // is always shown; both paths return.
                        if (this.currentTurnPlayerId == Tracker.getInstance().self.id) {
                            ((DemLaScreen) this.screen).showGameFuncIndicator(true);
                            return;
                        }
                        return;
                    }
                    ((DemLaScreen) this.screen).hideGameFuncIndicator();
                    for (CardSprite cs3 : ses.cardSpriteList) {
                        if (cs3.isClicked() && cs3 != cardSprite) {
                            cs3.setClicked(false);
                            cs3.setY(cs3.getY() - 10.0f);
                        }
                    }
                } else if (this.isNewRound) {
                    // Later presses while leading act only when the pressed card ended up not
                    // clicked. The remaining selection is checked with verifySelectedCard; a null
                    // result clears everything, and any other result replaces the selection.
                    if (!((CardSprite) cardSprite).isClicked()) {
                        Array<Card> verifiedSelectedList = DemLaLogic.verifySelectedCard(inputCards, null);
                        if (verifiedSelectedList == null) {
                            ((DemLaScreen) this.screen).hideGameFuncIndicator();
                            for (CardSprite cs4 : ses.cardSpriteList) {
                                if (cs4.isClicked()) {
                                    cs4.setClicked(false);
                                    cs4.setY(cs4.getY() - 10.0f);
                                }
                            }
                            return;
                        }
                        if (this.currentTurnPlayerId == Tracker.getInstance().self.id) {
                            ((DemLaScreen) this.screen).showGameFuncIndicator(true);
                        }
                        for (CardSprite cs5 : ses.cardSpriteList) {
                            if (cs5.isClicked()) {
                                cs5.setClicked(false);
                                cs5.setY(cs5.getY() - 10.0f);
                            }
                        }
                        for (Card cd2 : verifiedSelectedList) {
                            CardSprite cs6 = (CardSprite) this.cardMap.get(cd2);
                            if (cs6 != null) {
                                cs6.setClicked(true);
                                cs6.setY(cs6.getY() + 10.0f);
                            }
                        }
                    }
                } else if (this.turnedList.peek().size == 1 && this.turnedList.peek().first().rank != 13) {
                    for (CardSprite cs7 : ses.cardSpriteList) {
                        if (cs7.isClicked() && cs7 != cardSprite) {
                            cs7.setClicked(false);
                            cs7.setY(cs7.getY() - 10.0f);
                        }
                    }
                }
            } else if (this.isSuggestValid) {
                if (this.firstChoice) {
                    // With nothing on the table or nothing selected, findAutoCards is used;
                    // otherwise the pressed card is matched against the top set with
                    // findFightCard.
                    if (this.turnedList.size <= 0 || inputCards.size <= 0) {
                        suggestCards = DemLaLogic.findAutoCards(inputCards, null, cardDataList);
                        if (suggestCards == null || suggestCards.size <= 1) {
                            isValid = false;
                        } else {
                            isValid = true;
                        }
                    } else {
                        suggestCards = DemLaLogic.findFightCard(cardSprite.getData(), cardDataList, this.turnedList.peek());
                        if (suggestCards == null || suggestCards.size <= 0) {
                            isValid = false;
                        } else {
                            isValid = true;
                        }
                    }
                } else {
                    // After the first choice, presses always go through findAutoCards with the
                    // same rule of at least 2 cards.
                    suggestCards = DemLaLogic.findAutoCards(inputCards, null, cardDataList);
                    if (suggestCards == null || suggestCards.size <= 1) {
                        isValid = false;
                    } else {
                        isValid = true;
                    }
                }
                if (isValid) {
                    for (CardSprite cs8 : ses.cardSpriteList) {
                        if (cs8.isClicked()) {
                            cs8.setClicked(false);
                            cs8.setY(cs8.getY() - 10.0f);
                        }
                    }
                    SmartLogger.getInstance().info(this, "Suggest card count: " + suggestCards.size);
                    s = "";
                    for (Card suggestedCard : suggestCards) {
                        s = new StringBuilder(String.valueOf(s)).append(suggestedCard.rank).append("[").append(suggestedCard.type).append("] - ").toString();
                    }
                    SmartLogger.getInstance().error(this, "Suggest card list: " + s);
                    for (Card cd4 : suggestCards) {
                        CardSprite suggestedSprite = (CardSprite) this.cardMap.get(cd4);
                        if (suggestedSprite != null) {
                            suggestedSprite.setClicked(true);
                            suggestedSprite.setY(suggestedSprite.getY() + 10.0f);
                        }
                    }
                    // This branch runs only when it is not the local player's turn, so the check
                    // fails and the indicator stays as it is.
                    if (this.currentTurnPlayerId == Tracker.getInstance().self.id) {
                        ((DemLaScreen) this.screen).showGameFuncIndicator(true);
                        return;
                    }
                    return;
                }
                ((DemLaScreen) this.screen).hideGameFuncIndicator();
                for (CardSprite otherSprite : ses.cardSpriteList) {
                    if (otherSprite.isClicked() && otherSprite != cardSprite) {
                        otherSprite.setClicked(false);
                        otherSprite.setY(otherSprite.getY() - 10.0f);
                    }
                }
            } else if (this.firstChoice) {
                if (this.turnedList.size > 0 && inputCards.size > 0) {
                    Card clickedCard = (Card) cardSprite.getData();
                    suggestCards = DemLaLogic.findFightCard(clickedCard, cardDataList, this.turnedList.peek());
                    boolean foundSelected = false;
                    // Sprites are matched to the pressed card by reference. foundSelected latches
                    // once a match is found, and isValid is recomputed on every pass, so the last
                    // pass decides.
                    for (CardSprite cs9 : ses.cardSpriteList) {
                        if (cs9.isClicked() && cs9.getData() == cardSprite.getData()) {
                            foundSelected = true;
                        }
                        if (suggestCards == null || suggestCards.size <= 0 || !foundSelected) {
                            isValid = false;
                        } else {
                            isValid = true;
                        }
                    }
                    if (isValid) {
                        for (CardSprite cs10 : ses.cardSpriteList) {
                            if (cs10.isClicked()) {
                                cs10.setClicked(false);
                                cs10.setY(cs10.getY() - 10.0f);
                            }
                        }
                        for (Card cd3 : suggestCards) {
                            CardSprite cs11 = (CardSprite) this.cardMap.get(cd3);
                            if (cs11 != null) {
                                cs11.setClicked(true);
                                cs11.setY(cs11.getY() + 10.0f);
                            }
                        }
                        return;
                    }
                    // Without a valid suggestion, every raised card is lowered, including the
                    // pressed one.
                    for (CardSprite cs12 : ses.cardSpriteList) {
                        if (cs12.isClicked()) {
                            cs12.setClicked(false);
                            cs12.setY(cs12.getY() - 10.0f);
                        }
                    }
                }
            } else if (this.turnedList != null && this.turnedList.size > 0 && this.turnedList.peek().size == 1 && this.turnedList.peek().first().rank != 13) {
                for (CardSprite cs13 : ses.cardSpriteList) {
                    if (cs13.isClicked() && cs13 != cardSprite) {
                        cs13.setClicked(false);
                        cs13.setY(cs13.getY() - 10.0f);
                    }
                }
            }
        }
    }

    /**
     * Only raised, undimmed cards are sent. An empty pick shows a toast. A new round is checked
     * with isValidTurn and any other turn with isValidFight against the last turned set. A valid
     * play sends the request, switches to the waiting buttons, locks the hand and clears the
     * dimming; an invalid one only shows a toast.
     */
    protected void fightPressed() {
        this.fightCardList.clear();
        Player selfSprite = Tracker.findSelf(this.holderList);
        if (selfSprite != null) {
            DemLaPlayerExtra extra = (DemLaPlayerExtra) selfSprite.getExtras();
            for (CardSprite c : extra.cardSpriteList) {
                // The isDim check keeps dimmed cards out of the play even if they are still marked
                // clicked.
                if (c.isClicked() && c.isDim == 0) {
                    this.fightCardList.add(c.getData());
                }
            }
            if (this.fightCardList.size == 0) {
                ToastView.text("Chưa chọn bài đánh").duration(2.0f).show(((DemLaScreen) this.screen).stage);
            } else if (this.isNewRound) {
                if (DemLaLogic.isValidTurn(this.fightCardList)) {
                    SocketController.getInstance().send(new DemLaTurnRequest(Tracker.getInstance().zone.currentTable.tableId, Util.buildCardStr(this.fightCardList)));
                    ((DemLaScreen) this.screen).showGameFuncInWaitTurn();
                    enableSelfCardList(false);
                    resetDimSelfCard();
                    return;
                }
                ToastView.text("Bài đánh không hợp lệ").duration(2.0f).show(((DemLaScreen) this.screen).stage);
            } else if (DemLaLogic.isValidFight(this.fightCardList, this.turnedList.get(this.turnedList.size - 1))) {
                SocketController.getInstance().send(new DemLaTurnRequest(Tracker.getInstance().zone.currentTable.tableId, Util.buildCardStr(this.fightCardList)));
                ((DemLaScreen) this.screen).showGameFuncInWaitTurn();
                enableSelfCardList(false);
                resetDimSelfCard();
            } else {
                ToastView.text("Bài đánh không hợp lệ").duration(2.0f).show(((DemLaScreen) this.screen).stage);
            }
        }
    }

    /**
     * Plays the sort sound, then moves the self hand to the next stored ordering, or rebuilds the
     * orderings if the hand changed. This needs selfPlayerData to be set.
     */
    protected void foldPressed() {
        SoundManager.getInstance().demLaSfx.playSortCard();
        DemLaPlayerExtra sed = (DemLaPlayerExtra) this.selfPlayerData.getExtras();
        if (this.sortSolutions.size > 0) {
            boolean isSame = true;
            // Only the card count is compared, so the hand counts as unchanged for as long as its
            // size matches the first ordering.
            if (sed.cardList.size != ((Array) this.sortSolutions.first()).size) {
                isSame = false;
            }
            // Same hand: cycle through the known sort solutions
            if (isSame) {
                // The cursor wraps around: with 3 orderings and index 2, it steps to 3, which is
                // not below 3, so it returns to 0.
                if (this.sortSolutions.size == 1) {
                    this.lastSolutionIndex = 0;
                } else {
                    this.lastSolutionIndex++;
                    if (this.lastSolutionIndex >= this.sortSolutions.size) {
                        this.lastSolutionIndex = 0;
                    }
                }
                sed.cardList.clear();
                sed.cardList.addAll((Array) this.sortSolutions.get(this.lastSolutionIndex));
            } else {
                findSortSolutions(sed);
            }
        } else {
            findSortSolutions(sed);
        }
        ((DemLaScreen) this.screen).showSortCardList();
    }

    /**
     * Replaces the stored orderings with fresh ones from DemLaLogic, moves the cursor back to 0
     * and loads the first ordering into the hand; first() needs at least one ordering.
     */
    private void findSortSolutions(DemLaPlayerExtra sed) {
        this.sortSolutions.clear();
        this.sortSolutions.addAll(DemLaLogic.getSortSolutions(sed.cardList));
        this.lastSolutionIndex = 0;
        sed.cardList.clear();
        sed.cardList.addAll((Array) this.sortSolutions.first());
    }

    /**
     * After the base restores the table, a seated player's hand is sorted again and checked for a
     * possible fight the same way as in excuteTurnCardResponse. The start sprite is hidden if a
     * game is in progress.
     */
    protected boolean excuteReconectionResponse(IReconnectionResponse response, BaseGameController.RenderCallBack renderCallBack) {
        boolean handled = super.excuteReconectionResponse(response, renderCallBack);
        if (this.selfPlayerData != null) {
            // foldPressed may find orderings kept from before the reconnect; if the hand size
            // still matches, it moves to the next ordering instead of rebuilding.
            foldPressed();
            if (this.currentTurnPlayerId == Tracker.getInstance().self.id && !this.isNewRound && this.turnedList.size > 0) {
                DemLaPlayerExtra sed = (DemLaPlayerExtra) this.selfPlayerData.getExtras();
                Array<Card> candidateList = DemLaLogic.canFight(this.turnedList.peek(), sed.cardList);
                if (candidateList != null) {
                    ((DemLaScreen) this.screen).showGameFuncInRound(true);
                    dimSelfCardExcept(candidateList);
                } else {
                    ((DemLaScreen) this.screen).showGameFuncInRound(false);
                    ((DemLaScreen) this.screen).showGameFuncIndicator(false);
                    enableSelfCardList(false);
                    dimSelfCardExcept(null);
                }
            }
            if (response.isPlaying) {
                ((DemLaScreen) this.screen).startGameSprite.setVisible(false);
            }
        }
        return handled;
    }
}
