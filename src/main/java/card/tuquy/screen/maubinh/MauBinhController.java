/*
 * Runs the client side of a Mau Binh table: it turns server responses into per-player state on
 * Player and MBPlayerExtra objects, then hands all drawing to MauBinhScreen through
 * Gdx.app.postRunnable. A round goes deal (GetPockerResponse), then sorting, where the local
 * player drags their 13 cards into three groups at indices 0-4, 5-9 and 10-12 and sends a
 * SortRequest, then one TurnResponse per group comparison, then GameEndResponse. selfCardList,
 * selfExtraData.cardDataList and selfCardMap must stay index-aligned: sprite i shows card i, and
 * the map links each card's serverValue to that sprite. onInitExtraSpriteOfPlayer must run before
 * any drag, sort or interaction method, because it sets selfCardList and installs the drag
 * listeners.
 */
package card.tuquy.screen.maubinh;

import card.tuquy.GameMain;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.base.element.CardSprite;
import card.tuquy.base.element.ToastView;
import card.tuquy.base.response.IGameEndResponse;
import card.tuquy.base.response.IReconnectionResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.base.strategy.FourPlayerCardStrategy;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.SoundManager;
import card.tuquy.manager.TPTimer;
import card.tuquy.manager.Tracker;
import card.tuquy.request.common.InGameReconnectionRequest;
import card.tuquy.request.maubinh.BaoMauBinhRequest;
import card.tuquy.request.maubinh.SortRequest;
import card.tuquy.response.maubinh.BaoMauBinhResponse;
import card.tuquy.response.maubinh.GameEndResponse;
import card.tuquy.response.maubinh.GetPockerResponse;
import card.tuquy.response.maubinh.JoinTableResponse;
import card.tuquy.response.maubinh.ReconnectionResponse;
import card.tuquy.response.maubinh.SoSapHamResponse;
import card.tuquy.response.maubinh.SortResponse;
import card.tuquy.response.maubinh.TurnResponse;
import card.tuquy.socket.SocketController;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Random;

/**
 * Implements TimerSprite.TimerSpriteListener so that the screen's countdown calls onTimeExpire
 * when sorting time runs out.
 */
public class MauBinhController extends BaseGameController<MauBinhScreen> implements TimerSprite.TimerSpriteListener {
    /**
     * Set when the player confirms the bao binh dialog or when a reconnection reports bao binh,
     * and cleared by prepareForNewMatch.
     */
    public boolean isBaoBinhPressed;
    /**
     * Holds 0 while players are sorting and goes up by one on each TurnResponse; on join or
     * reconnect it is taken from the server, and doneBtnPressed acts only while it is below 1.
     */
    public int chiCount;
    /**
     * Result of the latest computeStrongCardList call; true when the three groups are out of the
     * required strength order.
     */
    public boolean isSelfBinhLung;
    public int turnTime;
    public boolean isSort;
    /**
     * Position of the dragged card when the drag started; stopDrag sends the dragged card back
     * here, or moves the swap target here.
     */
    float draggedSpriteOriginX;
    float draggedSpriteOriginY;
    /**
     * Reset to one above Chi.ROYAL_FLUSH's value on each successful deal.
     */
    public int lastChi1Strong;
    /**
     * Set by onPause on non-desktop platforms, together with the pause timestamp, and cleared by
     * the next onResume.
     */
    public boolean resumeFromBackground;
    public long timeFromPause;
    public boolean isStartDuel;
    /**
     * Sorting time left as reported by the server on join or reconnect; it is only set when the
     * table is not yet in a group comparison.
     */
    public int remainTime;
    /**
     * Holds the same Array object as the first holder's MBPlayerExtra.cardSpriteList, so drag
     * swaps reorder the seat's sprites in place.
     */
    public Array<CardSprite> selfCardList;
    /**
     * Copy of the sprite order taken at setup; prepareForNewMatch refills the live list from it to
     * undo the swaps made during a round.
     */
    public Array<CardSprite> originSelfCardSpriteList;
    /**
     * Maps a card's serverValue to the sprite at the same index; it is rebuilt after every deal,
     * swap, sort response and reconnect.
     */
    public ObjectMap<Integer, CardSprite> selfCardMap;
    public boolean isAllPeace;
    public static final float DUEL_TIME = 10.0f;
    /**
     * Starts true, is cleared by sendSortList and set again when the server confirms this player's
     * sort.
     */
    public boolean isSendSortCardDone;
    Random rand;
    /**
     * Reused by swap for each hit test, so no Rectangle is allocated per drag event.
     */
    Rectangle rect;
    /**
     * Filled by computeStrongCardList with the ordered cards of each group; sendSortList joins
     * them in the order 1, 2, 3 to build the list it sends.
     */
    Array<Card> chi1List;
    Array<Card> chi2List;
    Array<Card> chi3List;
    /**
     * Extra data of the local player, refreshed on create, join and reconnect; most self-card
     * methods dereference it without a null check.
     */
    public MBPlayerExtra selfExtraData;

    /**
     * selfCardMap is not created here but in onCreate, so onCreate must run before any method that
     * clears or fills the map.
     */
    public MauBinhController() {
        this.chiCount = 0;
        this.resumeFromBackground = false;
        this.timeFromPause = 0;
        this.remainTime = 0;
        this.isSendSortCardDone = true;
        this.rand = new Random();
        this.rect = new Rectangle();
        this.chi1List = new Array<>();
        this.chi2List = new Array<>();
        this.chi3List = new Array<>();
    }

    /**
     * Builds the screen and requires at least two players before a game can start.
     */
    public void onCreate() {
        super.onCreate();
        this.screen = new MauBinhScreen(this);
        this.checkStartGameType = BaseGameController.CheckStartGameType.TWO_OR_MORE_PLAYER;
        this.selfCardMap = new ObjectMap<>();
    }

    /**
     * On mobile, returning to the foreground drops the pause flag and timestamp recorded by
     * onPause; on desktop neither is ever set.
     */
    public void onResume() {
        super.onResume();
        if (this.resumeFromBackground && Gdx.app.getType() != Application.ApplicationType.Desktop) {
            this.resumeFromBackground = false;
            this.timeFromPause = 0;
        }

    }

    public void onPause() {
        super.onPause();
        if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
            this.resumeFromBackground = true;
            this.timeFromPause = System.currentTimeMillis();
        }

    }

    /**
     * Places the seat anchors for the four-seat layout, builds one MBPlayerExtra per holder with
     * its sprites on the screen layers, and precomputes the 13 slots where the local player's
     * cards sit while sorting.
     */
    protected void onInitExtraSpriteOfPlayer() {
        FourPlayerCardStrategy cardStrategy = (FourPlayerCardStrategy) this.strategy;
        cardStrategy.setBottom(new Vector2(ResolutionHelper.getVirtualWidth() / 2.0F - 52.0F - 10.0F, 3.0F));
        cardStrategy.setRight(new Vector2(ResolutionHelper.getVirtualWidth() - 35.0F - 5.0F, 58.0F));
        cardStrategy.setTop(new Vector2(ResolutionHelper.getVirtualWidth() / 2.0F + 17.0F + 10.0F, 184.0F));
        cardStrategy.setLeft(new Vector2(5.0F, 130.0F));

        // the first holder is the local player's seat
        boolean isFirst = true;
        for (Player ps : this.holderList) {
            MBPlayerExtra es = new MBPlayerExtra();
            es.initSprite(ps);
            ps.setExtras(es);
            // Adds the card sprites group by group so that cards 0-4 are drawn on top; see
            // addCardListToLayer.
            this.addCardListToLayer(es.cardSpriteList);
            if (isFirst) {
                isFirst = false;
                // Only the local seat gets a live sprite list, a saved original order and drag
                // listeners.
                this.selfCardList = es.cardSpriteList;
                this.originSelfCardSpriteList = new Array<>(this.selfCardList);
                this.addDragListener();
            }

            ((MauBinhScreen) this.screen).cardLayer.addActor(es.peaceImg);
            ((MauBinhScreen) this.screen).cardLayer.addActor(es.chiTotalLb);
            ((MauBinhScreen) this.screen).effectLayer.addActor(es.stateSprite);
            ((MauBinhScreen) this.screen).effectLayer.addActor(es.stateSortImg);
            ((MauBinhScreen) this.screen).effectLayer.addActor(es.chiTypeImg);
            ((MauBinhScreen) this.screen).effectLayer.addActor(es.specialCaseImg);
            ((MauBinhScreen) this.screen).effectLayer.addActor(es.sapHamStatusImg);
            ((MauBinhScreen) this.screen).effectLayer.addActor(es.resultChiSoloLb);
            ((MauBinhScreen) this.screen).effectLayer.addActor(es.resultChiTotalLb);
            ((MauBinhScreen) this.screen).effectLayer.addActor(es.resultMoneyChiLb);

            // All per-player sprites start hidden and are shown later by the screen as responses
            // arrive.
            es.hideAllSprite();
        }

        ((MauBinhScreen) this.screen).sortingCardPositionList = new Array<>();
        // The slot rows are laid out relative to the local player's first card, so that seat must
        // already be positioned.
        MBPlayerExtra ses = (MBPlayerExtra) this.holderList.first().getExtras();
        float dw = 30.0F;
        float dh = 33.600002F;
        float sx = 0.0F;
        float sy = 0.0F;
        // The x start centres the rows, 70 units left of mid-screen: with a virtual width of 800,
        // fx is 330 and the first row's x values are 330, 360, 390, 420 and 450.
        float fx = ResolutionHelper.getVirtualWidth() / 2.0F - 7.0F * dw / 3.0F;
        float fy = ses.cardSpriteList.first().getY() - 2.0F;

        // Slots 0-4 form the first row at fy, slots 5-9 the second at fy + 33.6, and slots 10-12
        // the third at fy + 67.2; each row restarts at fx.
        for (int i = 0; i < 13; ++i) {
            Vector2 v = new Vector2();
            if (i == 0) {
                sx = fx;
                sy = fy;
            }

            if (i == 5) {
                sx = fx;
                sy = fy + dh;
            }

            if (i == 10) {
                sx = fx;
                sy = fy + 2.0F * dh;
            }

            v.set(sx, sy);
            ((MauBinhScreen) this.screen).sortingCardPositionList.add(v);
            // Moves the next slot one card width (30) to the right.
            sx += dw;
        }

    }

    /**
     * Gives each of the local player's card sprites its own DragListener; the listener callbacks
     * route to startDrag, dragging and stopDrag.
     */
    public void addDragListener() {
        MBPlayerExtra es = (MBPlayerExtra) this.holderList.first().getExtras();

        for (CardSprite css : es.cardSpriteList) {
            DragListener dragListener = new DragListener() {
                public void dragStart(InputEvent event, float x, float y, int pointer) {
                    super.dragStart(event, x, y, pointer);
                    MauBinhController.this.startDrag((CardSprite) event.getTarget());
                }

                public void dragStop(InputEvent event, float x, float y, int pointer) {
                    MBPlayerExtra es = (MBPlayerExtra) MauBinhController.this.holderList.first().getExtras();
                    // Card 0's touchable flag acts as the on/off switch for dragging the whole
                    // hand, and enableSelfCardListInteraction sets it on every card.
                    if (es.cardSpriteList.get(0).getTouchable() == Touchable.enabled) {
                        super.dragStop(event, x, y, pointer);
                        MauBinhController.this.stopDrag((CardSprite) event.getTarget());
                    }

                }

                public void drag(InputEvent event, float x, float y, int pointer) {
                    MBPlayerExtra es = (MBPlayerExtra) MauBinhController.this.holderList.first().getExtras();
                    if (es.cardSpriteList.get(0).getTouchable() == Touchable.enabled) {
                        super.drag(event, x, y, pointer);
                        // Converts the pointer to stage coordinates and centres the card on it
                        // (align 1 is centre), so swap can hit-test the card's centre.
                        Vector2 v = event.getTarget().localToStageCoordinates(new Vector2(x, y));
                        event.getTarget().setPosition(v.x, v.y, 1);
                        MauBinhController.this.dragging((CardSprite) event.getTarget());
                    }

                }
            };
            // The pointer must move more than 4 units before a drag begins, so that a plain tap
            // does not start one.
            dragListener.setTapSquareSize(4.0F);
            css.addListener(dragListener);
        }

    }

    /**
     * Caches the local player's extra data once the table exists.
     */
    protected void updateWhenCreateTable() {
        super.updateWhenCreateTable();
        this.selfExtraData = (MBPlayerExtra) this.selfPlayerData.getExtras();
    }

    /**
     * Appends 13 fixed cards to the local player's list, evaluates the groups with descriptions
     * enabled and shows each card face-up on the local seat; computeStrongCardList reads only
     * indices 0-12.
     */
    public void testSortChiLogic() {
        Array<Card> cardDataList = new Array<>();
        cardDataList.add(new Card(12, 3));
        cardDataList.add(new Card(0, 3));
        cardDataList.add(new Card(1, 3));
        cardDataList.add(new Card(2, 3));
        cardDataList.add(new Card(3, 3));
        cardDataList.add(new Card(4, 0));
        cardDataList.add(new Card(3, 1));
        cardDataList.add(new Card(3, 2));
        cardDataList.add(new Card(2, 2));
        cardDataList.add(new Card(2, 0));
        cardDataList.add(new Card(0, 1));
        cardDataList.add(new Card(0, 3));
        cardDataList.add(new Card(1, 0));
        this.selfExtraData.cardDataList.addAll(cardDataList);
        this.computeStrongCardList(true);
        Player ps = this.holderList.first();
        MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
        int i = 0;

        for (CardSprite cs : es.cardSpriteList) {
            cs.setData(this.selfExtraData.cardDataList.get(i));
            cs.setVisible(true);
            cs.show();
            ++i;
        }

    }

    /**
     * Shows the same 13 fixed cards face-up at every seat and calls each player sprite's
     * testDisplay.
     */
    public void testDisplayPlayer() {
        Array<Card> cardDataList = new Array<>();
        cardDataList.add(new Card(11, 2));
        cardDataList.add(new Card(11, 3));
        cardDataList.add(new Card(7, 1));
        cardDataList.add(new Card(7, 2));
        cardDataList.add(new Card(4, 2));
        cardDataList.add(new Card(4, 0));
        cardDataList.add(new Card(3, 1));
        cardDataList.add(new Card(3, 2));
        cardDataList.add(new Card(2, 3));
        cardDataList.add(new Card(2, 0));
        cardDataList.add(new Card(0, 1));
        cardDataList.add(new Card(0, 3));
        cardDataList.add(new Card(1, 3));

        for (Player ps : this.holderList) {
            ps.getPlayerSprite().testDisplay(1);
            MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
            int i = 0;

            for (CardSprite cs : es.cardSpriteList) {
                cs.setVisible(true);
                cs.setData(cardDataList.get(i));
                cs.show();
                ++i;
            }
        }

    }

    /**
     * Takes the join data from the base class's userObject, applies it and then signals completion
     * to the caller.
     */
    public void updateWhenJoinTable(final BaseGameController.UpdateWhenJoinCallBack joinCallBack) {
        super.updateWhenJoinTable(joinCallBack);
        final JoinTableResponse r = (JoinTableResponse) super.userObject;
        this.renderWhenJoin(r);
        joinCallBack.onComplete();
    }

    /**
     * Applies a join response that arrives as a notification, using the same path as
     * updateWhenJoinTable.
     */
    protected void excuteJoinResponse(IResponse response) {
        super.excuteJoinResponse(response);
        JoinTableResponse joinResponse = (JoinTableResponse) response;
        this.renderWhenJoin(joinResponse);
    }

    /**
     * Takes the table phase from the join data: a playing table with a positive fightedChiIndex
     * resumes in group comparison at that count, while a playing table at 0 resumes sorting with
     * the server's remaining time.
     */
    private void renderWhenJoin(final JoinTableResponse r) {
        this.state = r.isPlaying ? BaseGameController.State.PLAY : BaseGameController.State.WAIT;
        if (this.state == BaseGameController.State.PLAY) {
            this.chiCount = r.fightedChiIndex;
            if (this.chiCount > 0) {
                this.isStartDuel = true;
            } else {
                this.isStartDuel = false;
                this.remainTime = r.remainTime;
            }
        }

        if (this.selfPlayerData != null) {
            this.selfExtraData = (MBPlayerExtra) this.selfPlayerData.getExtras();
        }

        // State is updated even in the background; only the drawing is skipped while the app is
        // not on top.
        if (GameMain.getInstance().isAppOnTop()) {
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    ((MauBinhScreen) MauBinhController.this.screen).renderWhenJoin(r);
                }
            });
        }

    }

    /**
     * Scene2d draws a group's children in the order they were added, and adding an actor that is
     * already a child moves it to the end, so calling this again restores the layering of groups
     * 3, 2, 1 from back to front after toFront changes it.
     */
    public void addCardListToLayer(Array<CardSprite> list) {
        int i;
        CardSprite cs;
        for (i = 10; i < 13; ++i) {
            cs = list.get(i);
            ((MauBinhScreen) this.screen).cardLayer.addActor(cs);
        }

        for (i = 5; i < 10; ++i) {
            cs = list.get(i);
            ((MauBinhScreen) this.screen).cardLayer.addActor(cs);
        }

        for (i = 0; i < 5; ++i) {
            cs = list.get(i);
            ((MauBinhScreen) this.screen).cardLayer.addActor(cs);
        }

    }

    /**
     * Resets the per-round flags at once, then clears the screen widgets and every seat's cards on
     * the render thread.
     */
    public void prepareForNewMatch() {
        super.prepareForNewMatch();
        this.selfCardMap.clear();
        this.chiCount = 0;
        this.remainTime = 0;
        this.isSort = false;
        this.isStartDuel = false;
        this.isBaoBinhPressed = false;
        this.isSelfBinhLung = false;
        this.isSendSortCardDone = true;
        this.isAllPeace = false;
        ((MauBinhScreen) this.screen).isSelfCardAtDone = false;
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                ((MauBinhScreen) MauBinhController.this.screen).clearSoAction();
                ((MauBinhScreen) MauBinhController.this.screen).doneBtn.setVisible(false);
                ((MauBinhScreen) MauBinhController.this.screen).descriptionChiSprite.clearText();
                ((MauBinhScreen) MauBinhController.this.screen).waitPlayerSortingImg.setVisible(false);
                ((MauBinhScreen) MauBinhController.this.screen).waitNextGameImg.setVisible(false);
                ((MauBinhScreen) MauBinhController.this.screen).timerSprite.stop();
                ((MauBinhScreen) MauBinhController.this.screen).timerSprite.setVisible(false);
                ((MauBinhScreen) MauBinhController.this.screen).bigStandImg.setVisible(false);
                ((MauBinhScreen) MauBinhController.this.screen).baobinhBtn.setVisible(false);
                ((MauBinhScreen) MauBinhController.this.screen).binhLungImg.setVisible(false);
                ((MauBinhScreen) MauBinhController.this.screen).chiImg.setVisible(false);
                ((MauBinhScreen) MauBinhController.this.screen).resultImg.setVisible(false);
                ((MauBinhScreen) MauBinhController.this.screen).sortBtn.setVisible(false);
                boolean isFirst = true;

                for (Player ps : MauBinhController.this.holderList) {
                    MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
                    es.resetWinDuel();
                    if (MauBinhController.this.selfPlayerData != null && isFirst) {
                        isFirst = false;
                        // Refills the live Array in place rather than replacing it, so
                        // selfCardList, which is the same object, returns to the original seat
                        // order.
                        es.cardSpriteList.clear();
                        es.cardSpriteList.addAll(MauBinhController.this.originSelfCardSpriteList);
                    }

                    for (CardSprite cs : es.cardSpriteList) {
                        // Each card loses pending animations, dimming and data, and goes back to a
                        // hidden card back.
                        cs.clearActions();
                        cs.resetDim();
                        cs.setData(null);
                        cs.showBackCard();
                        cs.setVisible(false);
                    }

                    // Re-adding restores the layer order that drags changed with toFront.
                    MauBinhController.this.addCardListToLayer(es.cardSpriteList);
                }

            }
        });
    }

    /**
     * Claims the seven Mau Binh response types whatever the base class answered, so this
     * controller receives them.
     */
    public boolean captureNotification(IResponse response) {
        boolean cap = super.captureNotification(response);
        if (response.getClass() == GetPockerResponse.class || response.getClass() == SortResponse.class || response.getClass() == TurnResponse.class || response.getClass() == SoSapHamResponse.class || response.getClass() == GameEndResponse.class || response.getClass() == BaoMauBinhResponse.class || response.getClass() == ReconnectionResponse.class) {
            cap = true;
        }

        return cap;
    }

    /**
     * Dispatches by exact response class; game end is matched with instanceof and then cast to the
     * Mau Binh GameEndResponse. Always reports the response as handled.
     */
    public boolean receiveNotification(IResponse response) {
        super.receiveNotification(response);
        if (response.getClass() == GetPockerResponse.class) {
            this.excuteStartGame(response);
        } else if (response.getClass() == SortResponse.class) {
            this.excuteSortResponse((SortResponse) response);
        } else if (response.getClass() == BaoMauBinhResponse.class) {
            this.excuteBaoMauBinhResponse((BaoMauBinhResponse) response);
        } else if (response.getClass() == TurnResponse.class) {
            this.excuteTurnResponse((TurnResponse) response);
        } else if (response.getClass() == SoSapHamResponse.class) {
            this.excuteSoSapHamResponse((SoSapHamResponse) response);
        } else if (response instanceof IGameEndResponse) {
            this.excuteGameEnd((GameEndResponse) response, this.gameEndCallBack);
        }

        return true;
    }

    public void excuteStartGame(IResponse response) {
        super.excuteStartGame(response);
        this.excuteGetPockerResponse((GetPockerResponse) response);
    }

    /**
     * Copies each listed player's sap type and replaces their sap result map; response players
     * with no matching table player are skipped.
     */
    private void excuteSoSapHamResponse(SoSapHamResponse response) {
        for (Player rd : response.playerList) {
            Player pd = this.getPlayer(rd.id, this.playerList);
            if (pd != null) {
                MBPlayerExtra re = (MBPlayerExtra) rd.getExtras();
                MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
                ed.sapType = re.sapType;
                ed.sapResultMap.clear();
                ed.sapResultMap.putAll(re.sapResultMap);
            }
        }

        if (GameMain.getInstance().isAppOnTop()) {
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    ((MauBinhScreen) MauBinhController.this.screen).showSapHam();
                }
            });
        }
    }

    /**
     * On success the bao binh is drawn only when the player exists both as a seat holder and as a
     * table player; on failure the screen gets null players together with the response.
     */
    private void excuteBaoMauBinhResponse(final BaoMauBinhResponse response) {
        if (response.statusCode) {
            final Player ps = this.getPlayer(response.playerId, this.holderList);
            final Player pd = this.getPlayer(response.playerId, this.playerList);
            if (ps != null && pd != null && GameMain.getInstance().isAppOnTop()) {
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        ((MauBinhScreen) MauBinhController.this.screen).showBaoBinh(ps, pd, response);
                    }
                });
            }
        } else if (GameMain.getInstance().isAppOnTop()) {
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    ((MauBinhScreen) MauBinhController.this.screen).showBaoBinh(null, null, response);
                }
            });
        }
    }

    /**
     * For the local player a successful response resets the send flag, marks the hand lung when
     * binhType is -1, and, if cards came back, adopts the server's order; for other players only
     * the sort-done flag is copied.
     */
    private void excuteSortResponse(final SortResponse response) {
        if (response.statusCode) {
            final Player pd = this.getPlayer(response.playerId, this.playerList);
            if (pd != null) {
                MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
                if (pd.id == Tracker.getInstance().self.id) {
                    this.isSendSortCardDone = true;
                    // A binhType of -1 marks the hand lung; any other value clears the flag.
                    ed.isBinhLung = response.binhType == -1;
                    if (response.cardDataList != null) {
                        ed.cardDataList.clear();
                        ed.cardDataList.addAll(response.cardDataList);
                        ed.isSortDone = true;
                        // Recomputes the groups without special descriptions, so the chi lists and
                        // the lung flag match the server's order.
                        this.computeStrongCardList(false);
                        this.selfCardMap.clear();
                        MBPlayerExtra ses = (MBPlayerExtra) this.holderList.first().getExtras();

                        // Rebuilds the map and sprite data together, keeping sprite i, card i and
                        // the map in step.
                        for (int i = 0; i < 13; ++i) {
                            this.selfCardMap.put(this.selfExtraData.cardDataList.get(i).serverValue, ses.cardSpriteList.get(i));
                            ses.cardSpriteList.get(i).setData(response.cardDataList.get(i));
                        }

                        // Logs the serverValue of the first five returned cards, so this branch
                        // reads at least five entries.
                        SmartLogger.getInstance().error(this, "\n\n\n000MB" + response.cardDataList.get(0).serverValue + "|" + response.cardDataList.get(1).serverValue + "|" + response.cardDataList.get(2).serverValue + "|" + response.cardDataList.get(3).serverValue + "|" + response.cardDataList.get(4).serverValue + "|00000000\n\n");
                    } else {
                        // A confirmation without cards means the player's sort is not done, as
                        // when the re-sort path sends a null list.
                        ed.isSortDone = false;
                    }
                } else {
                    ed.isSortDone = response.isSortDone;
                }

                if (GameMain.getInstance().isAppOnTop()) {
                    SmartLogger.getInstance().info(this, "Will rendering showsortdone");
                    Gdx.app.postRunnable(new Runnable() {
                        public void run() {
                            ((MauBinhScreen) MauBinhController.this.screen).showSortDone(pd);
                        }
                    });
                }
            }
        } else {
            // On failure the server's error text is shown for two seconds and the big stand image
            // is hidden.
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    ToastView.text(response.error).duration(2.0F).show(((MauBinhScreen) MauBinhController.this.screen).stage);
                    ((MauBinhScreen) MauBinhController.this.screen).hideBigStandImg();
                }
            });
        }

    }

    /**
     * Locks the hand, copies each player's final money, cards and results, and then lets the
     * screen and the callback show the end of game.
     */
    protected void excuteGameEnd(final IGameEndResponse r, final BaseGameController.GameEndCallBack callBack) {
        super.excuteGameEnd(r, callBack);
        // Starts true and becomes false as soon as any player's chi total is non-zero; for example
        // totals of 0, 0 and 3 give false.
        this.isAllPeace = true;
        ((MauBinhScreen) this.screen).doneBtn.setVisible(false);
        ((MauBinhScreen) this.screen).baobinhBtn.setVisible(false);
        this.enableSelfCardListInteraction(false);

        for (Player rd : r.playerList) {
            Player pd = this.getPlayer(rd.id, this.playerList);
            if (pd != null) {
                MBPlayerExtra re = (MBPlayerExtra) rd.getExtras();
                MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
                pd.money = rd.money;
                pd.resultMoney = rd.resultMoney;
                pd.isOut = rd.isOut;
                pd.isBankrupt = rd.isBankrupt;
                ed.cardDataList.clear();
                ed.cardDataList.addAll(re.cardDataList);
                ed.isBinhLung = re.isBinhLung;
                ed.sapHamCount = re.sapHamCount;
                ed.chiTotalCount = re.chiTotalCount;
                ed.caseType = re.caseType;
                if (ed.chiTotalCount != 0) {
                    this.isAllPeace = false;
                }
            }
        }

        if (GameMain.getInstance().isAppOnTop()) {
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    ((MauBinhScreen) MauBinhController.this.screen).showGameEnd();
                    callBack.updateDataComplete(r);
                }
            });
        }

    }

    /**
     * Runs only when the base class accepts the reconnection, and always returns true. A positive
     * binhStatus resumes group comparison at that count; otherwise the table resumes sorting with
     * the server's remaining time.
     */
    protected boolean excuteReconectionResponse(final IReconnectionResponse r, final BaseGameController.RenderCallBack renderingFromScratchCallBack) {
        if (super.excuteReconectionResponse(r, renderingFromScratchCallBack)) {
            final ReconnectionResponse response = (ReconnectionResponse) r;
            this.state = BaseGameController.State.PLAY;
            this.isStartDuel = response.binhStatus > 0;
            if (this.isStartDuel) {
                this.chiCount = response.binhStatus;
                SmartLogger.getInstance().info(this, "Reconnection in duel state with chi = " + this.chiCount);
            } else {
                this.remainTime = response.timeRemain;
                SmartLogger.getInstance().info(this, "Reconnection in sorting state with remain time = " + this.remainTime);
            }

            // Only a seated, playing local player gets the hand back: cards are re-enabled and the
            // data list and map are rebuilt from the server's cards.
            if (this.selfPlayerData != null && this.selfPlayerData.state == Player.State.PLAY) {
                this.enableSelfCardListInteraction(true);
                this.selfExtraData = (MBPlayerExtra) this.selfPlayerData.getExtras();
                this.selfExtraData.cardDataList.clear();
                this.selfExtraData.cardDataList.addAll(response.cardDataList);
                this.selfCardMap.clear();
                MBPlayerExtra ses = (MBPlayerExtra) this.holderList.first().getExtras();

                for (int i = 0; i < 13; ++i) {
                    this.selfCardMap.put(this.selfExtraData.cardDataList.get(i).serverValue, ses.cardSpriteList.get(i));
                }
            }

            if (GameMain.getInstance().isAppOnTop()) {
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        renderingFromScratchCallBack.render();
                        // If the player had already finished sorting, the cards are locked, the
                        // button is relabelled and sendSortList(false) redraws the hand at the
                        // done position without sending a new request.
                        if (!MauBinhController.this.isStartDuel) {
                            if (MauBinhController.this.selfExtraData != null && MauBinhController.this.selfExtraData.isSortDone) {
                                MauBinhController.this.enableSelfCardListInteraction(false);
                                ((MauBinhScreen) MauBinhController.this.screen).doneBtn.setText("X\u1ebfp l\u1ea1i");
                                MauBinhController.this.sendSortList(false);
                            }
                        } else {
                            // During group comparison the chi lists are rebuilt so that they match
                            // the restored cards.
                            MauBinhController.this.computeStrongCardList(false);
                        }

                    }
                });
            }

            // When the server reports bao binh, the buttons are hidden and the player's special
            // case type is taken from the response entry whose id matches the local seat, then
            // shown with its sound effect.
            if (response.isbaobinh && GameMain.getInstance().isAppOnTop()) {
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        ((MauBinhScreen) MauBinhController.this.screen).doneBtn.setVisible(false);
                        ((MauBinhScreen) MauBinhController.this.screen).baobinhBtn.setVisible(false);
                        MauBinhController.this.isBaoBinhPressed = true;
                        Player ps = MauBinhController.this.getPlayer(Tracker.getInstance().self.id, MauBinhController.this.holderList);
                        Player pd = MauBinhController.this.getPlayer(Tracker.getInstance().self.id, MauBinhController.this.playerList);

                        for (Player pl : r.playerList) {
                            if (ps != null && pl.id == ps.id) {
                                MBPlayerExtra el = (MBPlayerExtra) pl.getExtras();
                                MauBinhController.this.selfExtraData.caseType = el.caseType;
                            }
                        }

                        SmartLogger.getInstance().info(this, "Show bao binh of player : " + pd.name);
                        MBPlayerExtra es = (MBPlayerExtra) MauBinhController.this.holderList.first().getExtras();
                        es.showSpecialCase(MauBinhController.this.getCase(MauBinhController.this.selfExtraData.caseType), MauBinhController.this.selfExtraData.cardDataList);
                        SoundManager.getInstance().mauBinhSfx.playMauBinhSfx();
                        ps.getPlayerSprite().showSpecial(true);
                    }
                });
            }
        }

        return true;
    }

    /**
     * Each call handles one group comparison: it hides the buttons, locks the hand, counts the
     * group and resets every player's per-group results before copying the new ones.
     */
    private void excuteTurnResponse(final TurnResponse response) {
        ((MauBinhScreen) this.screen).doneBtn.setVisible(false);
        ((MauBinhScreen) this.screen).baobinhBtn.setVisible(false);
        this.isStartDuel = true;
        ++this.chiCount;
        this.enableSelfCardListInteraction(false);
        for (Player pd : this.playerList) {
            MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
            ed.resultChi.clear();
            ed.isBinhLung = false;
        }

        for (Player rd : response.playerList) {
            MBPlayerExtra re = (MBPlayerExtra) rd.getExtras();
            Player pd = this.getPlayer(rd.id, this.playerList);
            if (pd != null) {
                MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
                // A player with a special case gets a full card list; other opponents have this
                // response's cards appended, while the local player's own list is left as it is.
                if (re.caseType != 0) {
                    ed.cardDataList.clear();
                    ed.cardDataList.addAll(re.cardDataList);
                } else if (this.selfPlayerData == null || this.selfPlayerData != null && pd.id != this.selfPlayerData.id) {
                    ed.cardDataList.addAll(re.cardDataList);
                }

                ed.isBinhLung = re.isBinhLung;
                ed.caseType = re.caseType;
                ed.chiType = re.chiType;
                ed.resultChi.putAll(re.resultChi);
                // Sums this group's results, which were cleared first, and adds the sum divided by
                // the table's minimum stake to the running total; with results 200 and -100 and
                // minMoney 100 the sum 100 adds 1, and the int division drops remainders, so 150
                // adds 1.
                long finalResultMoney = 0L;

                for (Long id : ed.resultChi.keys()) {
                    finalResultMoney += ed.resultChi.get(id).longValue();
                }

                ed.chiTotalCount = (int) (ed.chiTotalCount + (int) finalResultMoney / Tracker.getInstance().zone.currentTable.minMoney);
            }
        }

        if (GameMain.getInstance().isAppOnTop()) {
            SmartLogger.getInstance().info(this, "Will rendering showduelcard");
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    ((MauBinhScreen) MauBinhController.this.screen).showDuelCard();
                }
            });
        }

    }

    /**
     * On success it sets every non-master player to READY, prepares the round, deals the local
     * player's 13 cards to their sprites and starts the sorting timer with response.timeout; on
     * failure it only shows the error.
     */
    private void excuteGetPockerResponse(final GetPockerResponse response) {
        if (response.statusCode) {
            for (Player ps : this.playerList) {
                if (!ps.isMaster) {
                    ps.state = Player.State.READY;
                }
            }

            this.prepareForPlaying();
            this.lastChi1Strong = Chi.ROYAL_FLUSH.getValue() + 1;
            this.isStartDuel = false;

            for (Player ps : this.holderList) {
                if (ps.state == Player.State.PLAY) {
                    ps.getExtras().updatePosition();
                }
            }

            // Two seconds after the deal, if the screen reports IsGetPokerAgain, it hides both
            // buttons and sends an InGameReconnectionRequest to ask for the table state again.
            TPTimer.schedule(new TPTimer.Task() {
                public void run() {
                    if (((MauBinhScreen) MauBinhController.this.screen).IsGetPokerAgain()) {
                        ((MauBinhScreen) MauBinhController.this.screen).doneBtn.setVisible(false);
                        ((MauBinhScreen) MauBinhController.this.screen).baobinhBtn.setVisible(false);
                        InGameReconnectionRequest req = new InGameReconnectionRequest(Tracker.getInstance().zone.id, Tracker.getInstance().zone.roomId, Tracker.getInstance().zone.currentTable.tableId, Tracker.getInstance().self.id, Tracker.getInstance().self.name);
                        SocketController.getInstance().send(req);
                    }

                }
            }, 2.0F);
            // Only a seated, playing local player receives cards; the data list, map and sprite
            // data are filled at the same indices.
            if (this.selfPlayerData != null && this.selfPlayerData.state == Player.State.PLAY) {
                this.selfExtraData.cardDataList.clear();
                this.selfExtraData.cardDataList.addAll(response.cardDataList);
                ((MauBinhScreen) this.screen).descriptionChiSprite.clearText();
                this.selfCardMap.clear();
                MBPlayerExtra ses = (MBPlayerExtra) this.holderList.first().getExtras();

                for (int i = 0; i < 13; ++i) {
                    this.selfCardMap.put(this.selfExtraData.cardDataList.get(i).serverValue, ses.cardSpriteList.get(i));
                    ses.cardSpriteList.get(i).setData(this.selfExtraData.cardDataList.get(i));
                }
            }

            this.turnTime = response.timeout;
            if (GameMain.getInstance().isAppOnTop()) {
                SmartLogger.getInstance().info(this, "Will rendering showgetpocker");
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        ((MauBinhScreen) MauBinhController.this.screen).showGetPocker();
                    }
                });
            }
        } else {
            ToastView.text(response.error).duration(2.0F).show(((MauBinhScreen) this.screen).stage);
        }
    }

    /**
     * Maps the server's case codes 7 to 12 to SpecialCase values: for example 9 gives LUC_PHE_BON,
     * while 0 or any code outside 7-12 gives null.
     */
    public SpecialCase getCase(int caseTypeValue) {
        SpecialCase acase;
        switch (caseTypeValue) {
            case 7:
                acase = SpecialCase.BA_SANH;
                break;
            case 8:
                acase = SpecialCase.BA_THUNG;
                break;
            case 9:
                acase = SpecialCase.LUC_PHE_BON;
                break;
            case 10:
                acase = SpecialCase.NAM_DOI_MOT_SAM;
                break;
            case 11:
                acase = SpecialCase.SANH_RONG;
                break;
            case 12:
                acase = SpecialCase.SANH_RONG_DONG_HOA;
                break;
            default:
                acase = null;
                break;
        }

        return acase;
    }

    /**
     * Rebuilds the local card list in group order from a fresh evaluation, sends it when isSend is
     * true, and animates the hand into sorted order and then, 0.3 seconds later, to the done
     * position.
     */
    private void sendSortList(boolean isSend) {
        ((MauBinhScreen) this.screen).binhLungImg.setVisible(false);
        // After this call each chi list holds that group's cards in the order
        // MauBinhLogic.getChiType returns, so the rebuilt list can differ from what was on screen.
        this.computeStrongCardList(false);
        this.selfExtraData.cardDataList.clear();
        this.selfExtraData.cardDataList.addAll(this.chi1List);
        this.selfExtraData.cardDataList.addAll(this.chi2List);
        this.selfExtraData.cardDataList.addAll(this.chi3List);
        this.print(this.chi1List, "Chi 1");
        this.print(this.chi2List, "Chi 2");
        this.print(this.chi3List, "Chi 3");
        Gdx.app.log("Alex", "\nSort");
        if (isSend) {
            SortRequest req = new SortRequest(Tracker.getInstance().zone.tableId, this.selfExtraData.cardDataList);
            SocketController.getInstance().send(req);
        }

        // Stays false until the server confirms the sort in excuteSortResponse.
        if (this.isSendSortCardDone) {
            this.isSendSortCardDone = false;
        }

        ((MauBinhScreen) this.screen).sortSelfCard(this.selfExtraData.cardDataList, true);
        ((MauBinhScreen) this.screen).commonLayer.addAction(Actions.delay(0.3F, Actions.run(new Runnable() {
            public void run() {
                MBPlayerExtra ses = (MBPlayerExtra) MauBinhController.this.holderList.first().getExtras();
                ((MauBinhScreen) MauBinhController.this.screen).moveSelfCardToDonePosition(ses.cardSpriteList, true);
            }
        })));
    }

    private void sendSortList() {
        this.sendSortList(true);
    }

    public void sortBtnPressed() {
    }

    /**
     * Acts only before the first group comparison. The button's current label chooses the action:
     * the label for finishing locks the hand and sends the sort, and either other label unlocks
     * the hand for re-sorting.
     */
    public void doneBtnPressed() {
        if (this.chiCount < 1) {
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    if (((MauBinhScreen) MauBinhController.this.screen).doneBtn.getText().toString().equalsIgnoreCase("X\u1ebfp xong")) {
                        MauBinhController.this.enableSelfCardListInteraction(false);
                        ((MauBinhScreen) MauBinhController.this.screen).doneBtn.setText("X\u1ebfp l\u1ea1i");
                        ((MauBinhScreen) MauBinhController.this.screen).doneBtn.setTouchable(Touchable.disabled);
                        ((MauBinhScreen) MauBinhController.this.screen).doneBtn.addAction(Actions.delay(0.5F, Actions.run(new Runnable() {
                            public void run() {
                                ((MauBinhScreen) MauBinhController.this.screen).doneBtn.setTouchable(Touchable.enabled);
                            }
                        })));
                        MauBinhController.this.sendSortList();
                    } else if (((MauBinhScreen) MauBinhController.this.screen).doneBtn.getText().toString().equalsIgnoreCase("X\u1ebfp l\u1ea1i") || ((MauBinhScreen) MauBinhController.this.screen).doneBtn.getText().toString().equalsIgnoreCase("Hu\u1ef7 b\u00e1o")) {
                        // Cancelling bao binh sends a BaoMauBinhRequest with false and the current
                        // cards, while a plain re-sort sends a SortRequest with a null list.
                        boolean isCancelBao = ((MauBinhScreen) MauBinhController.this.screen).doneBtn.getText().toString().equalsIgnoreCase("Hu\u1ef7 b\u00e1o");
                        ((MauBinhScreen) MauBinhController.this.screen).waitPlayerSortingImg.setVisible(false);
                        MauBinhController.this.enableSelfCardListInteraction(true);
                        ((MauBinhScreen) MauBinhController.this.screen).doneBtn.setText("X\u1ebfp xong");
                        MBPlayerExtra ses = (MBPlayerExtra) MauBinhController.this.holderList.first().getExtras();
                        ((MauBinhScreen) MauBinhController.this.screen).moveSelfCardToSortingPosition(ses.cardSpriteList, true, false);
                        // A lung hand shows its warning again and each card's crack mark is
                        // cleared when the cards return to the sorting rows.
                        if (MauBinhController.this.isSelfBinhLung) {
                            ((MauBinhScreen) MauBinhController.this.screen).showSelfBinhLung(true);

                            for (CardSprite cs : ses.cardSpriteList) {
                                cs.setCrack(false);
                            }
                        }

                        if (isCancelBao) {
                            BaoMauBinhRequest req = new BaoMauBinhRequest(Tracker.getInstance().zone.tableId, false, MauBinhController.this.selfExtraData.cardDataList);
                            SocketController.getInstance().send(req);
                        } else {
                            SortRequest req = new SortRequest(Tracker.getInstance().zone.tableId, null);
                            SocketController.getInstance().send(req);
                        }
                    }

                    // After either action, if the screen reports IsGetPokerAgain, the buttons are
                    // hidden and the table state is requested again.
                    if (((MauBinhScreen) MauBinhController.this.screen).IsGetPokerAgain()) {
                        ((MauBinhScreen) MauBinhController.this.screen).doneBtn.setVisible(false);
                        ((MauBinhScreen) MauBinhController.this.screen).baobinhBtn.setVisible(false);
                        InGameReconnectionRequest req = new InGameReconnectionRequest(Tracker.getInstance().zone.id, Tracker.getInstance().zone.roomId, Tracker.getInstance().zone.currentTable.tableId, Tracker.getInstance().self.id, Tracker.getInstance().self.name);
                        SocketController.getInstance().send(req);
                    }

                }
            });
        }

    }

    /**
     * Shows the bao binh confirmation; before that it runs the same IsGetPokerAgain check as the
     * done button.
     */
    public void baobinhBtnPressed() {
        if (this.screen.IsGetPokerAgain()) {
            ((MauBinhScreen) this.screen).doneBtn.setVisible(false);
            ((MauBinhScreen) this.screen).baobinhBtn.setVisible(false);
            InGameReconnectionRequest req = new InGameReconnectionRequest(Tracker.getInstance().zone.id, Tracker.getInstance().zone.roomId, Tracker.getInstance().zone.currentTable.tableId, Tracker.getInstance().self.id, Tracker.getInstance().self.name);
            SocketController.getInstance().send(req);
        }

        this.screen.showBaoBinhDialog(true);
    }

    public void btnPressedDialog(ConfirmDialog confirmDialog, String tag) {
        super.btnPressedDialog(confirmDialog, tag);
        // Only the OK tag of the bao binh dialog acts: it sends the request with the current
        // cards, locks the hand and moves it to the done position.
        if (confirmDialog == ((MauBinhScreen) this.screen).baobinhDialog && tag == "ok") {
            this.isBaoBinhPressed = true;
            BaoMauBinhRequest req = new BaoMauBinhRequest(Tracker.getInstance().zone.tableId, true, this.selfExtraData.cardDataList);
            SocketController.getInstance().send(req);
            this.enableSelfCardListInteraction(false);
            ((MauBinhScreen) this.screen).doneBtn.setVisible(false);
            ((MauBinhScreen) this.screen).moveSelfCardToDonePosition(this.selfCardList, true);
        }

    }

    /**
     * Sets every local card sprite's touchable flag; the drag listeners read card 0's flag, so
     * this switches dragging on or off.
     */
    public void enableSelfCardListInteraction(boolean enable) {
        for (CardSprite cs : this.selfCardList) {
            cs.setTouchable(enable ? Touchable.enabled : Touchable.disabled);
        }

    }

    /**
     * Brings the card above its neighbours and records its start position for stopDrag.
     */
    public void startDrag(CardSprite draggedSprite) {
        draggedSprite.toFront();
        this.draggedSpriteOriginX = draggedSprite.getX();
        this.draggedSpriteOriginY = draggedSprite.getY();
    }

    /**
     * When the dragged card's centre lies over another card, the two cards swap places in the
     * list, the data list and the map, and their positions are exchanged with a 0.1 second
     * animation; otherwise the dragged card slides back. Input stays locked until
     * excuteWhenAnimateDragDone.
     */
    public void stopDrag(CardSprite draggedSprite) {
        this.resetHighlight();
        CardSprite target = this.swap(draggedSprite);
        if (target != null) {
            int first = 0;
            int pos = 0;
            int i = 0;

            // Finds the list indices of both sprites; the dragged card is always in the list, and
            // swap returns only cards from the same list.
            for (CardSprite cs : this.selfCardList) {
                if (cs == draggedSprite) {
                    first = i;
                }

                if (cs == target) {
                    pos = i;
                }
                ++i;
            }

            this.selfCardList.swap(first, pos);
            this.selfExtraData.cardDataList.clear();

            // Card data is read back from the sprites in their new order, so the data list follows
            // the swap.
            for (CardSprite cs : this.selfCardList) {
                this.selfExtraData.cardDataList.add(cs.getData());
            }

            this.selfCardMap.clear();

            for (i = 0; i < 13; ++i) {
                this.selfCardMap.put(this.selfExtraData.cardDataList.get(i).serverValue, this.selfCardList.get(i));
            }

            target.toFront();
            this.enableSelfCardListInteraction(false);
            // The dragged card jumps to the target's spot at once while only the target animates
            // back to the dragged card's start.
            draggedSprite.setPosition(target.getX(), target.getY());
            target.addAction(Actions.sequence(Actions.moveTo(this.draggedSpriteOriginX, this.draggedSpriteOriginY, 0.1F), Actions.run(new Runnable() {
                public void run() {
                    MauBinhController.this.isSort = false;
                    MauBinhController.this.excuteWhenAnimateDragDone();
                }
            })));
        } else {
            draggedSprite.addAction(Actions.sequence(Actions.moveTo(this.draggedSpriteOriginX, this.draggedSpriteOriginY, 0.1F), Actions.run(new Runnable() {
                public void run() {
                    MauBinhController.this.excuteWhenAnimateDragDone();
                }
            })));
        }

    }

    /**
     * Restores layering, re-evaluates the groups with special descriptions, updates the lung
     * warning and unlocks the hand.
     */
    public void excuteWhenAnimateDragDone() {
        this.addCardListToLayer(this.selfCardList);
        this.computeStrongCardList(true);
        this.screen.showSelfBinhLung(this.isSelfBinhLung);
        this.enableSelfCardListInteraction(true);
    }

    /**
     * Highlights the card that would be swapped if the drag ended now, after clearing any previous
     * highlight.
     */
    public void dragging(CardSprite draggedSprite) {
        this.resetHighlight();
        CardSprite target = this.swap(draggedSprite);
        if (target != null) {
            target.highlight(true);
        }

    }

    /**
     * Returns the first other card whose bounds contain the dragged card's centre, or null; for
     * example a centre at (345, 20) hits a card at x 330 to 360 and y 0 to 42.
     */
    public CardSprite swap(CardSprite sourceSprite) {
        CardSprite target = null;
        float cx = sourceSprite.getX(1);
        float cy = sourceSprite.getY(1);

        for (CardSprite cs : this.selfCardList) {
            if (cs != sourceSprite) {
                this.rect.set(cs.getX(), cs.getY(), cs.getWidth(), cs.getHeight());
                if (this.rect.contains(cx, cy)) {
                    target = cs;
                    break;
                }
            }
        }

        return target;
    }

    private void clearChiArray() {
        this.chi1List.clear();
        this.chi2List.clear();
        this.chi3List.clear();
    }

    /**
     * Splits the local cards into groups by index (0-4, 5-9, 10-12), classifies each with
     * MauBinhLogic, stores the ordered groups and sets isSelfBinhLung; it reads indices 0-12, so
     * the list needs at least 13 cards.
     */
    public void computeStrongCardList(boolean hasSpecial) {
        this.clearChiArray();

        for (int i = 0; i < 5; ++i) {
            this.chi1List.add(this.selfExtraData.cardDataList.get(i));
        }

        for (int i = 5; i < 10; ++i) {
            this.chi2List.add(this.selfExtraData.cardDataList.get(i));
        }

        for (int i = 10; i < 13; ++i) {
            this.chi3List.add(this.selfExtraData.cardDataList.get(i));
        }

        ChiData chi1Data = MauBinhLogic.getChiType(this.chi1List);
        ChiData chi2Data = MauBinhLogic.getChiType(this.chi2List);
        ChiData chi3Data = MauBinhLogic.getChiType(this.chi3List);
        Chi chi1Type = chi1Data.type;
        Chi chi2Type = chi2Data.type;
        Chi chi3Type = chi3Data.type;
        Chi chi3SpecialType = chi3Type;
        this.print(chi1Data.list, "Chi 1: ");
        this.print(chi2Data.list, "Chi 2: ");
        this.print(chi3Data.list, "Chi 3: ");
        // showDescriptionChi can rotate chi3Data.list, and that order is copied into chi3List just
        // below.
        this.showDescriptionChi(chi1Data, chi2Data, chi3Data, hasSpecial);
        this.clearChiArray();
        this.chi1List.addAll(chi1Data.list);
        this.chi2List.addAll(chi2Data.list);
        this.chi3List.addAll(chi3Data.list);
        this.isSelfBinhLung = false;
        SmartLogger.getInstance().info(this, "Will compare strong of chies, chi1: " + chi1Type.toString() + " value: " + chi1Type.getValue() + " chi2: " + chi2Type.toString() + " value: " + chi2Type.getValue() + " chi3: " + chi3SpecialType.toString() + " value: " + chi3SpecialType.getValue());
        // A hand is lung when any earlier group has a lower type value than a later one; for
        // example group 1 A_PAIR and group 2 TWO_OF_PAIR mark lung if A_PAIR's value is the lower.
        if (chi1Type.getValue() < chi2Type.getValue() || chi2Type.getValue() < chi3SpecialType.getValue() || chi1Type.getValue() < chi3SpecialType.getValue()) {
            SmartLogger.getInstance().error(this, "Self binh lung because strong chi value less than weak chi value");
            this.isSelfBinhLung = true;
        }

        // When groups 1 and 2 share a type, the cards decide; a straight or royal flush in group 1
        // whose first card has rank 12 and whose second has rank 0 is marked lung without
        // comparing.
        if (!this.isSelfBinhLung && chi1Type.getValue() == chi2Type.getValue()) {
            SmartLogger.getInstance().info(this, "chi1Type == chi2Type");
            if (chi1Type != Chi.STRAIGHT && chi1Type != Chi.ROYAL_FLUSH) {
                this.isSelfBinhLung = this.checkBinhLung(this.chi1List, this.chi2List, chi1Type);
            } else if (this.chi1List.first().rank == 12 && this.chi1List.get(1).rank == 0) {
                this.isSelfBinhLung = true;
            } else {
                this.isSelfBinhLung = this.checkBinhLung(this.chi1List, this.chi2List, chi1Type);
            }
        }

        // Groups 2 and 3 are compared card by card only when their type values are equal.
        if (!this.isSelfBinhLung) {
            if (chi2Type.getValue() != chi3Type.getValue()) {
                this.isSelfBinhLung = false;
            } else {
                SmartLogger.getInstance().info(this, "chi2Type == chi3Type");
                this.isSelfBinhLung = this.checkBinhLung(this.chi2List, this.chi3List, chi2Type);
            }
        }

    }

    /**
     * Writes a type label for each of the three groups. With hasSpecial, group 3 takes group 1's
     * label when groups 1 and 2 are both FLUSH, STRAIGHT or ROYAL_FLUSH and group 3's three cards
     * fit that pattern; group 2 always uses getSpecialCaseChi.
     */
    private void showDescriptionChi(ChiData chi1, ChiData chi2, ChiData chi3, boolean hasSpecial) {
        if (hasSpecial) {
            boolean isSpecialCase = false;
            if (chi1.type.getValue() == chi2.type.getValue() && chi1.type == Chi.FLUSH) {
                // The FLUSH pattern needs group 3's three cards to share one suit type.
                if (chi3.list.first().type == chi3.list.get(1).type && chi3.list.get(1).type == chi3.list.get(2).type) {
                    isSpecialCase = true;
                    ((MauBinhScreen) this.screen).descriptionChiSprite.showDecription(1, chi1.type.toString());
                    ((MauBinhScreen) this.screen).descriptionChiSprite.showDecription(2, MauBinhLogic.getSpecialCaseChi(chi2, 2).toString());
                    ((MauBinhScreen) this.screen).descriptionChiSprite.showDecription(3, chi1.type.toString());
                }
            } else if (chi1.type.getValue() == chi2.type.getValue() && chi1.type == Chi.STRAIGHT) {
                // The STRAIGHT pattern accepts group 3 ranks in list order 10, 11, 12 or 0, 1, 12,
                // or any run r, r+1, r+2.
                if (chi3.list.peek().rank == 12) {
                    if (chi3.list.first().rank == 10 && chi3.list.get(1).rank == 11) {
                        isSpecialCase = true;
                    } else if (chi3.list.first().rank == 0 && chi3.list.get(1).rank == 1) {
                        // For 0, 1, 12 the last card is moved to the front, giving 12, 0, 1; this
                        // changes the list that is later stored as group 3.
                        Card popped = chi3.list.pop();
                        chi3.list.insert(0, popped);
                        isSpecialCase = true;
                    }
                } else if (chi3.list.first().rank + 1 == chi3.list.get(1).rank && chi3.list.get(1).rank + 1 == chi3.list.peek().rank) {
                    isSpecialCase = true;
                }

                if (isSpecialCase) {
                    ((MauBinhScreen) this.screen).descriptionChiSprite.showDecription(1, chi1.type.toString());
                    ((MauBinhScreen) this.screen).descriptionChiSprite.showDecription(2, MauBinhLogic.getSpecialCaseChi(chi2, 2).toString());
                    ((MauBinhScreen) this.screen).descriptionChiSprite.showDecription(3, chi1.type.toString());
                }
            } else if (chi1.type.getValue() == chi2.type.getValue() && chi1.type == Chi.ROYAL_FLUSH) {
                // The ROYAL_FLUSH pattern needs one suit type in group 3 plus the same consecutive
                // ranks as the straight case.
                boolean isSameType = true;
                if (chi3.list.first().type != chi3.list.get(1).type || chi3.list.first().type != chi3.list.peek().type) {
                    isSameType = false;
                }

                if (isSameType) {
                    if (chi3.list.peek().rank == 12) {
                        if (chi3.list.first().rank == 10 && chi3.list.get(1).rank == 11) {
                            isSpecialCase = true;
                        } else if (chi3.list.first().rank == 0 && chi3.list.get(1).rank == 1) {
                            Card popped = chi3.list.pop();
                            chi3.list.insert(0, popped);
                            isSpecialCase = true;
                        }
                    } else if (chi3.list.first().rank + 1 == chi3.list.get(1).rank && chi3.list.get(1).rank + 1 == chi3.list.peek().rank) {
                        isSpecialCase = true;
                    }

                    // It also needs group 1's first rank to be one above group 2's last rank, and
                    // group 3's last rank to be one above group 2's first rank; for example group
                    // 2 ranks 3 to 7 need group 1 to start at 8 and group 3 to end at 4.
                    if (chi1.list.first().rank == chi2.list.peek().rank + 1 && chi3.list.peek().rank == chi2.list.first().rank + 1 && isSpecialCase) {
                        isSpecialCase = true;
                    } else {
                        isSpecialCase = false;
                    }

                    if (isSpecialCase) {
                        ((MauBinhScreen) this.screen).descriptionChiSprite.showDecription(1, chi1.type.toString());
                        ((MauBinhScreen) this.screen).descriptionChiSprite.showDecription(2, MauBinhLogic.getSpecialCaseChi(chi2, 2).toString());
                        ((MauBinhScreen) this.screen).descriptionChiSprite.showDecription(3, chi1.type.toString());
                    }
                }
            }

            // Without a special pattern each group shows its own type, as in the branch without
            // hasSpecial.
            if (!isSpecialCase) {
                ((MauBinhScreen) this.screen).descriptionChiSprite.showDecription(1, chi1.type.toString());
                ((MauBinhScreen) this.screen).descriptionChiSprite.showDecription(2, MauBinhLogic.getSpecialCaseChi(chi2, 2).toString());
                ((MauBinhScreen) this.screen).descriptionChiSprite.showDecription(3, chi3.type.toString());
            }
        } else {
            ((MauBinhScreen) this.screen).descriptionChiSprite.showDecription(1, chi1.type.toString());
            ((MauBinhScreen) this.screen).descriptionChiSprite.showDecription(2, MauBinhLogic.getSpecialCaseChi(chi2, 2).toString());
            ((MauBinhScreen) this.screen).descriptionChiSprite.showDecription(3, chi3.type.toString());
        }

    }

    /**
     * Returns true when the group meant to be stronger loses to the weaker one of the same type.
     * Which cards are compared depends on the type, so it relies on the card order that
     * MauBinhLogic.getChiType produces.
     */
    private boolean checkBinhLung(Array<Card> strongChi, Array<Card> weakChi, Chi type) {
        switch (type) {
            case ROYAL_FLUSH:
            case FLUSH:
            case STRAIGHT:
            case HIGH_CARD: {
                int size;
                // Lists of different sizes are aligned at their ends: for a 5-card list against a
                // 3-card list, indices 4, 3, 2 are compared with 2, 1, 0.
                if (strongChi.size > weakChi.size) {
                    size = strongChi.size;
                } else {
                    size = weakChi.size;
                }

                int j = weakChi.size - 1;

                // Walks backward and the first differing rank decides; equal ranks all the way
                // give false.
                for (int i = size - 1; i > -1 && j > -1; --i, --j) {
                    SmartLogger.getInstance().error(this, "index: " + i + " strongCard: " + strongChi.get(i).rank + "[" + strongChi.get(i).type + "]  weakCard: " + weakChi.get(j).rank + "[" + weakChi.get(j).type + "] ");
                    if (strongChi.get(i).rank < weakChi.get(j).rank) {
                        return true;
                    }

                    if (strongChi.get(i).rank > weakChi.get(j).rank) {
                        return false;
                    }
                }
                break;
            }
            // For four of a kind, full house and three of a kind only the cards at index 0 are
            // compared, and ties give false.
            case FOUR_OF_KIND:
                if (strongChi.get(0).rank < weakChi.get(0).rank) {
                    return true;
                }
                break;
            case FULL_HOUSE:
                if (strongChi.get(0).rank < weakChi.get(0).rank) {
                    return true;
                }
                break;
            case THREE_OF_KIND:
                if (strongChi.get(0).rank < weakChi.get(0).rank) {
                    return true;
                }
                break;
            // Two pairs compare index 0, then index 2, then the last card, moving on only on a
            // tie.
            case TWO_OF_PAIR:
                if (strongChi.get(0).rank < weakChi.get(0).rank) {
                    return true;
                } else if (strongChi.get(0).rank == weakChi.get(0).rank) {
                    if (strongChi.get(2).rank < weakChi.get(2).rank) {
                        return true;
                    }

                    if (strongChi.get(2).rank == weakChi.get(2).rank && strongChi.peek().rank < weakChi.peek().rank) {
                        return true;
                    }
                }
                break;
            // A single pair compares index 0 first; on a tie it compares from the last card down
            // to index 2, and the first difference decides.
            case A_PAIR:
                if (strongChi.get(0).rank < weakChi.get(0).rank) {
                    return true;
                } else if (strongChi.get(0).rank == weakChi.get(0).rank) {
                    int i = strongChi.size - 1;
                    int j = weakChi.size - 1;

                    while (i > 1 && j > 1) {
                        if (strongChi.get(i).rank < weakChi.get(j).rank) {
                            return true;
                        }

                        if (strongChi.get(i).rank > weakChi.get(j).rank) {
                            return false;
                        }

                        --i;
                        --j;
                    }
                }
                break;
            // Types with no case here are logged and treated as not lung.
            default:
                SmartLogger.getInstance().error(this, "This type do not match with any in Chi enum");
        }

        return false;
    }

    /**
     * Clears the drag highlight from every local card.
     */
    public void resetHighlight() {
        for (CardSprite sprite : this.selfCardList) {
            sprite.highlight(false);
        }

    }

    /**
     * Logs a group as rank[type] entries separated by " - ".
     */
    void print(Array<Card> cardList, String title) {
        String content = "";

        for (Card card : cardList) {
            content = content + card.rank + "[" + card.type + "] - ";
        }

        // Cuts the trailing " - ", so the list needs at least one card.
        content = content.substring(0, content.length() - 3);
        SmartLogger.getInstance().info(MauBinhController.class, title + ": " + content);
    }

    /**
     * When the countdown ends for a playing local player, an unsent sort is sent automatically,
     * any open bao binh dialog is closed, the hand is locked and both buttons are hidden.
     */
    public void onTimeExpire(TimerSprite timerSprite) {
        if (this.selfPlayerData != null) {
            Player pd = this.getPlayer(this.selfPlayerData.id, this.playerList);
            if (pd.state == Player.State.PLAY) {
                // Sending happens only if the server has not confirmed this player's sort; a
                // confirmed sort is left as it is.
                if (!this.selfExtraData.isSortDone) {
                    this.sendSortList();
                    SmartLogger.getInstance().error(this, "Time out sorting mau binh " + timerSprite.getCurrentTime());
                }

                if (((MauBinhScreen) this.screen).baobinhDialog != null && ((MauBinhScreen) this.screen).baobinhDialog.isVisible()) {
                    ((MauBinhScreen) this.screen).baobinhDialog.hide();
                }

                this.enableSelfCardListInteraction(false);
                ((MauBinhScreen) this.screen).doneBtn.setVisible(false);
                ((MauBinhScreen) this.screen).baobinhBtn.setVisible(false);
            }
        }

    }
}
