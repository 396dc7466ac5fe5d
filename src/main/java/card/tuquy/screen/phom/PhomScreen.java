/*
 * Builds and animates the card table for one game type: `onCreate` lays out the layers, action
 * buttons, deck, star and overlay sprite, and the controller then calls the `show*` methods as
 * game events arrive (deal, turn, draw, eat, lay down, send, game end, rejoin). Each player exists
 * twice with the same id: the entry in `controller.playerList` carries the card data in its
 * `PhomPlayerExtra`, and the entry in `controller.holderList` carries the matching sprite lists,
 * seat positions and indicators, so most methods look up both. The local hand is always rebuilt
 * from data by `showSortCardList`, which discards every sprite still in the hand list, so callers
 * detach any sprite they want to keep before calling it. Animations use scene2d actions and often
 * place a sprite first to learn its final position, then move it back to where it came from and
 * animate it there.
 */
package card.tuquy.screen.phom;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPTextButton;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.controller.IController;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.dialog.ReachDutyDialog;
import card.tuquy.base.screen.BaseGameScreen;
import card.tuquy.base.screen.BaseScreen;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.SoundManager;
import card.tuquy.manager.Tracker;
import card.tuquy.request.phom.HaPhomRequest;
import card.tuquy.socket.SocketController;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhomScreen extends BaseGameScreen<PhomController> {
    /**
     * Parent of every card sprite, the deck and the star image; it is inserted between the player
     * layer and `resultLayer`, so its z-order sits between them.
     */
    public Group cardLayer;
    public Group resultLayer;
    public DeckSprite deckSprite;
    public TPTextButton fightBtn;
    public TPTextButton sortBtn;
    public TPTextButton bocBaiBtn;
    public TPTextButton guiBaiBtn;
    public TPTextButton anBaiBtn;
    public TPTextButton UuuBtn;
    public TPTextButton haPhomBtn;
    public AnCayChotSprite anCayChotSprite;
    /**
     * Turned card currently offered for eating by the local player; set in `showTurn` and
     * `renderingFromScratch`. The `anBaiBtn` click handler dereferences it without a null check,
     * so it must be set before that button becomes visible.
     */
    public PhomCardSprite eatableCardSprite = null;
    /**
     * Every action button is 50 by 27; `onCreate` stacks the buttons upward from the bottom-right
     * corner in multiples of this height.
     */
    public static final int GAME_FUNC_HEIGHT = 27;
    public static final int GAME_FUNC_WIDTH = 50;
    /**
     * Horizontal spacing between cards in the local hand, computed once in `onCreate` and shared
     * by the deal, draw, eat, sort and end-of-game hand layouts.
     */
    private float step;
    /**
     * Width and height pairs passed to the rank and indicator sprites for each result image; a few
     * results (`uTronTR`, `xaoKhanTR`) pass their sizes inline in `showGameEnd` instead.
     */
    public static final int RANK_BET_WIDTH = 21;
    public static final int RANK_BET_HEIGHT = 13;
    public static final float RANK_BA_WIDTH = 24f;
    public static final float RANK_BA_HEIGHT = 18f;
    public static final float RANK_NHI_WIDTH = 31.5f;
    public static final float RANK_NHI_HEIGHT = 19.5f;
    public static final float RANK_NHAT_WIDTH = 45;
    public static final float RANK_NHAT_HEIGHT = 24;
    public static final int RANK_MOM_WIDTH = 46;
    public static final int RANK_MOM_HEIGHT = 14;
    public static final int RANK_UKHAN_WIDTH = 52;
    public static final int RANK_UKHAN_HEIGHT = 18;
    public static final int RANK_THUA_WIDTH = 44;
    public static final int RANK_THUA_HEIGHT = 16;
    public static final int TAI_WIDTH = 26;
    public static final int TAI_HEIGHT = 17;
    public static final int RANK_U_WIDTH = 83;
    public static final int RANK_U_HEIGHT = 21;
    public static final int RANK_UDEN_WIDTH = 43;
    public static final int RANK_UDEN_HEIGHT = 19;
    /**
     * Created lazily by `showReachDutyDialog` and reused afterwards; `hideReachDutyDialog`
     * tolerates it still being null.
     */
    private ReachDutyDialog reachDutyDialog;

    public PhomScreen(IController controller) {
        super(controller);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        cardLayer = new Group();
        // With transform off, scene2d draws the children without applying this group's own matrix,
        // so the group itself must not be scaled or rotated.
        cardLayer.setTransform(false);
        // `addActorAfter` puts the new group right after the given child, so cards draw over the
        // player seats and results draw over the cards.
        commonLayer.addActorAfter(playerLayer, cardLayer);

        resultLayer = new Group();
        resultLayer.setTransform(false);
        commonLayer.addActorAfter(cardLayer, resultLayer);
        // The sort button is created only while the field is still null, as is the fight button
        // further down, whereas the other buttons are replaced on every call.
        if (sortBtn == null) {
            sortBtn = new TPTextButton("Xếp bài", AssetHelper.getInstance().commonAss.inGameSortTBS);
            sortBtn.setSize(GAME_FUNC_WIDTH, GAME_FUNC_HEIGHT);
            // Sits in the bottom-right corner; with a virtual width of 800 its x is 750, and every
            // other button and `step` derive from this x.
            sortBtn.setPosition(ResolutionHelper.getVirtualWidth() - sortBtn.getWidth(),
                                0);
            playerLayer.addActor(sortBtn);
            sortBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    controller.funcBtnPressed(sortBtn);
                }
            });
        }

        // Occupies the second slot (y = 27), the same slot as `fightBtn`; `showDeck(true)` shows
        // this button and hides the fight button, and this click handler swaps them back.
        bocBaiBtn = new TPTextButton("Bốc bài", AssetHelper.getInstance().commonAss.inGameFightTBS);
        bocBaiBtn.setSize(GAME_FUNC_WIDTH, GAME_FUNC_HEIGHT);
        bocBaiBtn.setPosition(sortBtn.getX(),
                              sortBtn.getY() + sortBtn.getHeight());
        playerLayer.addActor(bocBaiBtn);
        bocBaiBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Hides this button and the eat button, shows the fight button and makes the deck
                // untouchable before asking the controller to draw, so the draw cannot be
                // requested twice from the buttons or the deck.
                bocBaiBtn.setVisible(false);
                fightBtn.setVisible(true);
                anBaiBtn.setVisible(false);
                showDeck(false);
                controller.doBocBai();
            }
        });

        if (fightBtn == null) {
            fightBtn = new TPTextButton("Đánh", AssetHelper.getInstance().commonAss.inGameFightTBS);
            fightBtn.setSize(GAME_FUNC_WIDTH, GAME_FUNC_HEIGHT);
            // Stacked directly above the sort button, sharing the slot with `bocBaiBtn`.
            fightBtn.setPosition(sortBtn.getX(),
                                 sortBtn.getY() + sortBtn.getHeight());
            playerLayer.addActor(fightBtn);
            fightBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    controller.funcBtnPressed(fightBtn);
                }
            });
        }

        // Lay-down, send, `UuuBtn` and eat buttons all take the third slot (y = 54) above the
        // fight button; only visibility decides which one is seen, and the `show*` and `hide*`
        // methods toggle them.
        haPhomBtn = new TPTextButton("Hạ phỏm", AssetHelper.getInstance().commonAss.inGameFoldTBS);
        haPhomBtn.setSize(GAME_FUNC_WIDTH, GAME_FUNC_HEIGHT);
        haPhomBtn.setPosition(fightBtn.getX(),
                              fightBtn.getY() + fightBtn.getHeight());
        playerLayer.addActor(haPhomBtn);
        haPhomBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                controller.funcBtnPressed(haPhomBtn);
            }
        });

        guiBaiBtn = new TPTextButton("Gửi bài", AssetHelper.getInstance().commonAss.inGameFoldTBS);
        guiBaiBtn.setSize(GAME_FUNC_WIDTH, GAME_FUNC_HEIGHT);
        guiBaiBtn.setPosition(fightBtn.getX(),
                              fightBtn.getY() + fightBtn.getHeight());
        playerLayer.addActor(guiBaiBtn);
        guiBaiBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                controller.funcBtnPressed(guiBaiBtn);
            }
        });

        UuuBtn = new TPTextButton("Ù luôn", AssetHelper.getInstance().commonAss.inGameFoldTBS);
        UuuBtn.setSize(GAME_FUNC_WIDTH, GAME_FUNC_HEIGHT);
        UuuBtn.setPosition(fightBtn.getX(),
                           fightBtn.getY() + fightBtn.getHeight());
        playerLayer.addActor(UuuBtn);
        UuuBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                controller.funcBtnPressed(UuuBtn);
            }
        });

        anBaiBtn = new TPTextButton("Ăn bài", AssetHelper.getInstance().commonAss.inGameFoldTBS);
        anBaiBtn.setSize(GAME_FUNC_WIDTH, GAME_FUNC_HEIGHT);
        anBaiBtn.setPosition(fightBtn.getX(),
                             fightBtn.getY() + fightBtn.getHeight());
        playerLayer.addActor(anBaiBtn);
        anBaiBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Clears the eat offer before calling the controller; `eatableCardSprite` must
                // already hold the offered card or this handler fails.
                anBaiBtn.setVisible(false);
                showDeck(false);
                eatableCardSprite.hideEatSignal();
                controller.anBai();
            }
        });
        // Must come after every button above is created, because it sets visibility on sort,
        // fight, send, eat, lay-down and `UuuBtn` without null checks.
        hideFuncInGame();

        deckSprite = new DeckSprite();
        // Centres the deck horizontally with its centre at y = 120; the eat-chot sprite below uses
        // the same centre point.
        deckSprite.setPosition(ResolutionHelper.getVirtualWidth() / 2f - deckSprite.getWidth() / 2,
                               120 - deckSprite.getHeight() / 2);
        cardLayer.addActor(deckSprite);
        deckSprite.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The eat offer may be absent when the player only draws, hence the null check
                // before hiding its signal.
                if (eatableCardSprite != null) {
                    eatableCardSprite.hideEatSignal();
                }
                controller.doBocBai();
            }
        });
        // The deck stays hidden until dealing finishes; `deckSprite` also places a label into
        // `textLayer`, which is a separate layer.
        hideDeck();
        deckSprite.addLabelToTextLayer(textLayer);
        // Fits ten hand cards between x = 59 and the sort button, capped at 40. With a virtual
        // width of 480, sort x is 430 and step = (430 − 59) / 10 = 37.1; with a width of 800, (750
        // − 59) / 10 = 69.1 is capped to 40.
        step = (sortBtn.getX() - 35 - 16 - 8) / 10f;
        if (step > 40f) {
            step = 40f;
        }
        starImg = new Image(AssetHelper.getInstance().cardAss.star2TR);
        starImg.setSize(28, 28);
        cardLayer.addActor(starImg);
        // Top-right corner, 3 units below the settings button and 3 in from the right edge.
        starImg.setPosition(ResolutionHelper.getVirtualWidth() - starImg.getWidth() - 3,
                            functionLayer.getSettingBtn().getY() - starImg.getHeight() - 3);
        anCayChotSprite = new AnCayChotSprite();
        // `Align.center` places the sprite's centre at (width/2, 120), the deck centre, and it
        // stays hidden until `showAnBai` runs with `isChot`.
        anCayChotSprite.setPosition(ResolutionHelper.getVirtualWidth() / 2f,
                                    120, Align.center);
        textLayer.addActor(anCayChotSprite);
        anCayChotSprite.hide();
    }

    private Image starImg;

    @Override
    protected void onCreateBackground(BaseScreen.OnBackgroundCallBack bgCallBack) {
        super.onCreateBackground(bgCallBack);
        // Moves the game logo 25 units down after the base class has placed it.
        logoGameImg.moveBy(0, -25);
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void updateScreenWhenJoin() {
        super.updateScreenWhenJoin();
        if (controller.state == BaseGameController.State.PLAY) {
            Player cur = controller.getPlayer(controller.currentTurnPlayerId, controller.holderList);
            if (cur != null) {
                cur.getPlayerSprite().startTimer();
            }
            showDeck(false);
            for (Player p : controller.holderList) {
                p.getPlayerSprite().setReady(false);
            }
            for (Player pd : controller.playerList) {
                PhomPlayerExtra ed = (PhomPlayerExtra)pd.getExtras();
                Player ps = controller.getPlayer(pd.id, controller.holderList);
                // `ps` is the seat entry with the same id and is expected to exist for every
                // player in `playerList`; its extras receive the new sprites.
                PhomPlayerExtra es = (PhomPlayerExtra)ps.getExtras();
                if (pd.state == Player.State.PLAY) {
                    es.backCard.setVisible(true);
                    if (ed.turnedCardList != null && ed.turnedCardList.size() > 0) {
                        for (PhomCard cd : ed.turnedCardList) {
                            PhomCardSprite cs = new PhomCardSprite();
                            cs.setScale(0.6f);
                            cs.setData(cd);
                            cs.show();
                            es.turnedCardSpriteList.add(cs);
                            cardLayer.addActor(cs);
                            // Called after each added sprite, so the last call leaves the whole
                            // row centred on `turnedCenterPosition`.
                            updatePositionTurnedCard(es);
                        }
                    }
                    if (ed.takenCardList != null && ed.takenCardList.size() > 0) {
                        //Show taken card list
                        for (PhomCard cd : ed.takenCardList) {
                            PhomCardSprite cs = new PhomCardSprite();
                            cs.setScale(0.6f);
                            cs.setData(cd);
                            cs.show();
                            es.takenCardSpriteList.add(cs);
                            cs.showTakenSignal();
                            cardLayer.addActor(cs);
                        }
                        // This local `step` shadows the field. Taken cards stack downward under
                        // the back card: with 2 taken cards totalHeight = 31.2 + 20.8 = 52, the
                        // back card sits at position.y + 26 and the taken cards at +15.6 and +5.2.
                        float step = 10.400001f;
                        float totalHeight = 31.2f + es.takenCardSpriteList.size * step;
                        float fy = ps.position.y + totalHeight / 2;
                        es.backCard.setY(fy);
                        for (int i = 0; i < es.takenCardSpriteList.size; i++) {
                            PhomCardSprite takenSprite = es.takenCardSpriteList.get(i);
                            takenSprite.setPosition(es.backCard.getX(), fy - (i + 1) * step);
                        }
                    }
                    if (ed.phomList != null && ed.phomList.size() > 0) {
                        //Show Phom list
                        showHaBai(pd, ed.phomList, false);
                    }
                }
            }
        }
    }

    @Override
    public void showGameSetting() {
        // The settings dialog is created once and bound to the controller as its listener; the
        // later updates refresh it on every show.
        if (gameSettingDialog == null) {
            gameSettingDialog = new PhomSettingDialog(AssetHelper.getInstance().commonAss.dialogBgWhiteNP);
            gameSettingDialog.setListener(controller);
        }
        gameSettingDialog.updateMinMoney(Tracker.getInstance().zone.minRoomMoney);
        gameSettingDialog.updateMaxPlayer(Tracker.getInstance().zone.numPlayerList.shrink());
        Map<String, Object> bundle = new HashMap<String, Object>();
        // The bundle offers a quarter of the local player's money as the upper limit, for example
        // 1000 gives 250.
        bundle.put("max_money", Tracker.getInstance().self.money / 4);
        bundle.put("cur_money", Tracker.getInstance().zone.currentTable.minMoney);
        bundle.put("player", Tracker.getInstance().zone.currentTable.maxNumPlayer);
        bundle.put("antien", controller.isAn);
        bundle.put("taigui", controller.isTaiGui);
        gameSettingDialog.updateData(bundle);
        gameSettingDialog.show(stage);
        // Only the table master may change settings; without local player data the dialog is
        // read-only.
        if (controller.selfPlayerData != null) {
            gameSettingDialog.enableInteraction(controller.selfPlayerData.isMaster);
        } else {
            gameSettingDialog.enableInteraction(false);
        }
    }

    /**
     * Animates the deal: nine rounds of one card per playing player, each card flying from the
     * deck centre either into the local hand or onto another player's back card. The ninth card of
     * each player triggers the end-of-deal step that decides between game end and the turn
     * buttons.
     */
    public void showGetPocker() {
        SoundManager.getInstance().phomSfx.playStartGame();
        SmartLogger.getInstance().info(this, "Get pocker");
        startGameSprite.hide();
        Player cur = controller.getPlayer(controller.currentTurnPlayerId, controller.holderList);
        if (cur != null) {
            cur.getPlayerSprite().startTimer();
        }
        for (Player p : controller.holderList) {
            p.getPlayerSprite().setReady(false);
        }
        if (controller.selfPlayerData != null && controller.selfPlayerData.state == Player.State.PLAY) {
            // Shifts the first seat entry to x = 4 when the local player takes part, as
            // `showGameEnd` and `renderingFromScratch` also do.
            controller.holderList.first().setX(4);
        }
        float y = 2f;
        float fx = 43f;
        float delay = 0;
        // Hand cards stay unclickable until the final rebuild via `showSortCardList` reattaches
        // listeners.
        disableSelfCardList();
        final float duration = 0.5f;
        // `delay` grows by 0.02 for every card dealt, across both loops, so cards leave one after
        // another in seat order. With 3 players the 27th card starts at 26 × 0.02 = 0.52 s and
        // lands 0.5 s later.
        for (int i = 0; i < 9; i++) {
            for (Player p : controller.playerList) {
                if (p.id > 0 && p.state == Player.State.PLAY) {
                    Player holder = controller.getPlayer(p.id, controller.holderList);
                    if (holder != null) {
                        final PhomPlayerExtra eSprite = (PhomPlayerExtra)holder.getExtras();
                        final PhomPlayerExtra extras = (PhomPlayerExtra)p.getExtras();
                        PhomCardSprite cs = new PhomCardSprite();
                        // Only local cards are kept in the hand sprite list and get face data;
                        // this needs `cardOnHandList` to hold at least nine entries, while other
                        // players' sprites stay anonymous backs.
                        if (p.id == Tracker.getInstance().self.id) {
                            eSprite.cardSpriteOnHandList.add(cs);
                            if (extras.cardOnHandList != null) {
                                cs.setData(extras.cardOnHandList.get(i));
                            }
                        }
                        cs.showBackCard();
                        cs.setVisible(false);
                        cs.setScale(0.6f);
                        cardLayer.addActor(cs);
                        // Every card starts at (width/2 − 12, 104.4), which is 15.6 below the deck
                        // centre at y = 120.
                        cs.setPosition(ResolutionHelper.getVirtualWidth() / 2f - 12f,
                                       104.4f);
                        cs.setyOrigin(cs.getY());
                        VisibleAction visibleAct = Actions.visible(true);
                        if (p.id == Tracker.getInstance().self.id) {
                            final PhomCardSprite scs = cs;
                            // The target x = i × step + 43 and y = 2 matches the layout in
                            // `showSortCardList`, so the rebuild after the last card does not make
                            // the hand jump.
                            MoveToAction moveto = Actions.moveTo(i * step + fx, y, duration);
                            ScaleToAction scaleTo = Actions.scaleTo(1, 1, duration);
                            ParallelAction paraAct = new ParallelAction(scaleTo, moveto);
                            DelayAction delayAct = Actions.delay(delay);
                            RunnableAction runnableAct = Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    scs.show();
                                }
                            });
                            SequenceAction seqAct;
                            // After the local ninth card flips, the hand is rebuilt, then either
                            // the game ends (sudden end) or the deck is shown untouchable with the
                            // buttons for the local turn or for waiting. `dealCardComplete` is set
                            // last.
                            if (i == 8) {
                                seqAct = new SequenceAction(visibleAct, paraAct, runnableAct, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        showSortCardList();
                                        if (controller.isSuddenEndGame) {
                                            showGameEnd();
                                        } else {
                                            if (controller.currentTurnPlayerId == Tracker.getInstance().self.id) {
                                                showDeck(false);
                                                showGameFuncInNewRound();
                                            } else {
                                                showDeck(false);
                                                showGameFuncInWaitTurn();
                                            }
                                        }
                                        controller.dealCardComplete = true;
                                    }
                                }));
                            } else {
                                seqAct = new SequenceAction(visibleAct, paraAct, runnableAct);
                            }
                            delayAct.setAction(seqAct);
                            scs.addAction(delayAct);
                        } else {
                            MoveToAction moveto = Actions.moveTo(eSprite.backCard.getX(),
                                                                 eSprite.backCard.getY(),
                                                                 duration);
                            DelayAction delayAct = Actions.delay(delay);
                            RemoveActorAction removeAct = Actions.removeActor();
                            SequenceAction seqAct;
                            // For other players, the first card reveals the seat's back card on
                            // arrival and every dealt sprite is removed once it lands, so only the
                            // back card remains.
                            if (i == 0) {
                                final PhomPlayerExtra e = eSprite;
                                RunnableAction runnableAct = Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        e.backCard.setVisible(true);
                                    }
                                });
                                seqAct = Actions.sequence(visibleAct, moveto, runnableAct, removeAct);
                            } else if (i != 8) {
                                seqAct = Actions.sequence(visibleAct, moveto, removeAct);
                            } else {
                                // For the final round of another player, the step after the arrival
                                // also runs the end-or-deck check and sets dealCardComplete.
                                seqAct = Actions.sequence(visibleAct, moveto, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (controller.isSuddenEndGame) {
                                            showGameEnd();
                                        } else {
                                            showDeck(false);
                                        }
                                        controller.dealCardComplete = true;
                                    }
                                }), removeAct);
                            }
                            delayAct.setAction(seqAct);
                            cs.addAction(delayAct);
                        }
                        // Shared by local and remote cards, so the stagger follows the deal order
                        // and not each player separately.
                        delay+=0.02f;
                    }
                }
            }
        }
    }

    public void showTurn(boolean isAn) {
        // Handles the card the previous player just turned: adds it to that player's turned row
        // with a short move and shrink, offers it for eating when it is the local turn and `isAn`
        // is true, and passes the timer to the current player.
        SoundManager.getInstance().phomSfx.playTurn();
        Player prevPd = controller.getPlayer(controller.prevTurnPlayerId, controller.playerList);
        PhomPlayerExtra prevEd = (PhomPlayerExtra)prevPd.getExtras();
        Player prevPs = controller.getPlayer(controller.prevTurnPlayerId, controller.holderList);
        PhomPlayerExtra prevEs = (PhomPlayerExtra)prevPs.getExtras();
        // Shows the `momTR` indicator when the previous player has four turned cards and no
        // laid-down rows (null or empty list), unless it is already visible.
        if (prevEd.turnedCardList.size() == 4 && (prevEd.phomList != null && prevEd.phomList.size() == 0 || prevEd.phomList == null) && !prevEs.taiMomIndicatorSprite.isVisible()) {
            prevEs.taiMomIndicatorSprite.show(AssetHelper.getInstance().cardAss.momTR, RANK_MOM_WIDTH, RANK_MOM_HEIGHT);
        }
        for (PhomCardSprite spriteinlist : prevEs.turnedCardSpriteList) {//trả lại trạng thái bình thường của card
            spriteinlist.clearActions();
            spriteinlist.setScale(0.6f);
        }

        PhomCardSprite cs = null; //lá bài đánh hiện tại của player
        // The last entry of the previous player's turned data is the card just played, so that
        // list must not be empty here.
        PhomCard lastData = prevEd.turnedCardList.get(prevEd.turnedCardList.size() - 1); //lấy lá bài cuối cùng người trc đánh ra
        if (controller.selfPlayerData != null && controller.prevTurnPlayerId == Tracker.getInstance().self.id) {
            // After the local player has laid down, every turned sprite at every seat is dimmed.
            if (prevEd.isHaPhom) {
                for (Player ps : controller.holderList) {
                    PhomPlayerExtra es = (PhomPlayerExtra)ps.getExtras();
                    for (PhomCardSprite sprite : es.turnedCardSpriteList) {
                        sprite.dim();
                    }
                }
            }
            // Finds the played card's sprite in the local hand by `serverValue`; this expects the
            // card to still be in the hand sprite list.
            for (PhomCardSprite cd : prevEs.cardSpriteOnHandList) {
                if (cd.getData().serverValue == lastData.serverValue) {
                    cs = cd;
                    break;
                }
            }
            disableSelfCardList();
            // The sprite must leave the hand list before `showSortCardList`, because that method
            // nulls the data of and removes every sprite still listed; the listeners are cleared
            // so a click no longer selects it.
            prevEs.cardSpriteOnHandList.removeValue(cs, true);
            cs.clearListeners();
            cs.toFront();
            showSortCardList();
            showGameFuncInWaitTurn();
            if (prevEd.isHaPhom) {
                cs.dim();
            }
        } else {
            // Other players' cards appear at their back card, start at scale 0.8 and shrink to
            // 0.6, and are dimmed when the local player is playing and has laid down.
            cs = new PhomCardSprite();
            cs.setPosition(prevEs.backCard.getX(), prevEs.backCard.getY());
            cardLayer.addActor(cs);
            cs.setScale(0.8f);
            if (controller.selfPlayerData != null && controller.selfPlayerData.state == Player.State.PLAY) {
                PhomPlayerExtra sed = (PhomPlayerExtra)controller.selfPlayerData.getExtras();
                if (sed.isHaPhom) {
                    cs.dim();
                }
            }
        }
        cs.setData(lastData);
        cs.show();
        // Records the current position, lets `updatePositionTurnedCard` place the sprite at its
        // slot, captures that slot in `moveTo`, then puts the sprite back at the recorded start so
        // the action carries it to the slot.
        float ox = cs.getX();
        float oy = cs.getY();
        prevEs.turnedCardSpriteList.add(cs);
        updatePositionTurnedCard(prevEs);
        ScaleToAction scaleTo = Actions.scaleTo(0.6f,
                0.6f,
                0.1f);
        final MoveToAction moveTo = Actions.moveTo(cs.getX(), cs.getY(), 0.2f);
        DelayAction delay = Actions.delay(0.1f, scaleTo);
        final ParallelAction pAct = Actions.parallel(moveTo, delay);
        cs.setPosition(ox , oy);
        cs.addAction(pAct);
        // The round is over when every playing player has at least four turned cards; this is also
        // true when nobody has state `PLAY`.
        boolean endgame = true;
        for (Player pd : controller.playerList) {
            if (pd.state == Player.State.PLAY) {
                PhomPlayerExtra ed = (PhomPlayerExtra)pd.getExtras();
                if (ed.turnedCardList.size() < 4) {
                    endgame = false;
                    break;
                }
            }
        }
        if (controller.currentTurnPlayerId == Tracker.getInstance().self.id) {
            if (endgame) {
                hideDeck();
            } else {
                // An eatable card gets the eat signal, a click listener that eats directly, and
                // becomes `eatableCardSprite`; the deck is still offered, so the player can choose
                // either.
                if (isAn) {
                    showAnBaiBtn();
                    cs.showEatSignal();
                    eatableCardSprite = cs;
                    cs.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            anBaiBtn.setVisible(false);
                            bocBaiBtn.setVisible(false);
                            controller.anBai();
                        }
                    });
                }
                // `showDeck(true)` makes the deck touchable, shows `bocBaiBtn` and hides the fight
                // button.
                showDeck(true);
            }
        }
        // The previous timer always stops; the current one starts only while the round continues,
        // with a short vibration when it is the local turn.
        prevPs.getPlayerSprite().stopTimer();
        Player cur = controller.getPlayer(controller.currentTurnPlayerId, controller.holderList);
        if (!endgame && cur != null) {
            cur.getPlayerSprite().startTimer();
            if (controller.selfPlayerData != null && cur.id == controller.selfPlayerData.id) {
                SoundManager.getInstance().vibrateShort();
            }
        }
    }

    /**
     * Centres a turned row horizontally on `turnedCenterPosition` with 8 units between cards and y
     * = centre.y − 15.6. For 3 cards totalWidth = 24 + 2 × 8 = 40, so the cards sit at x = cx −
     * 20, cx − 12 and cx − 4.
     */
    public void updatePositionTurnedCard(PhomPlayerExtra extra) {
        float step = 8f;
        float totalWidth = 24f + (extra.turnedCardSpriteList.size - 1) * step;
        float xf = extra.turnedCenterPosition.x - totalWidth / 2f;
        int i = 0;
        for (PhomCardSprite cs : extra.turnedCardSpriteList) {
            cs.setX(i * step + xf);
            cs.setY(extra.turnedCenterPosition.y - 15.6f);
            i++;
        }
    }

    /**
     * Animates a card drawn from the deck, face-up into the local hand on the local turn, or as a
     * back that flies to another player's back card and disappears.
     */
    public void showBocBai() {
        SoundManager.getInstance().phomSfx.playBocBai();
        Player pd = controller.getPlayer(controller.currentTurnPlayerId, controller.playerList);
        Player ps = controller.getPlayer(controller.currentTurnPlayerId, controller.holderList);
        PhomPlayerExtra ed = (PhomPlayerExtra)pd.getExtras();
        PhomPlayerExtra es = (PhomPlayerExtra)ps.getExtras();
        if (controller.currentTurnPlayerId == Tracker.getInstance().self.id) {
            Player prevPs = controller.getPlayer(controller.prevTurnPlayerId, controller.holderList);
            if (prevPs != null) {
                SmartLogger.getInstance().info(this, "Check to hide eatable card signal");
                PhomPlayerExtra prevEs = (PhomPlayerExtra)prevPs.getExtras();
                // Any eat offer on the previous player's turned cards is withdrawn, since drawing
                // replaces eating this turn.
                if (prevEs.turnedCardSpriteList != null) {
                    for (PhomCardSprite cs : prevEs.turnedCardSpriteList) {
                        cs.hideEatSignal();
                    }
                }
            }
            disableSelfCardList();
            final PhomCardSprite cs = new PhomCardSprite();
            cs.showBackCard();
            // Expects the controller to have appended the drawn card to the local hand data
            // already, so the last entry is the new card.
            cs.setData(ed.cardOnHandList.get(ed.cardOnHandList.size() - 1));
            cs.setScale(0.6f);
            cs.setPosition(deckSprite.getX(), deckSprite.getY());
            cardLayer.addActor(cs);
            PhomCardSprite last = es.cardSpriteOnHandList.get(es.cardSpriteOnHandList.size - 1);
            ScaleToAction scaleto = Actions.scaleTo(1, 1, 0.2f);
            // Targets one `step` to the right of the last hand sprite and scales from 0.6 to 1;
            // this needs a non-empty hand sprite list.
            MoveToAction moveto = Actions.moveTo(last.getX() + step, last.getY(), 0.2f);
            RunnableAction complete = Actions.run(new Runnable() {
                @Override
                public void run() {
                    cs.show();
                    // `cs` is added to the hand sprite list (below) only so that this rebuild
                    // discards it together with the older sprites and lays out fresh ones from
                    // data.
                    showSortCardList();
                }
            });
            cs.addAction(Actions.sequence(Actions.parallel(moveto, scaleto), complete));
            es.cardSpriteOnHandList.add(cs);
            showDeck(false);
        } else {
            final PhomCardSprite cs = new PhomCardSprite();
            cs.showBackCard();
            cs.setScale(0.6f);
            cs.setPosition(deckSprite.getX(), deckSprite.getY());
            cardLayer.addActor(cs);
            MoveToAction moveto = Actions.moveTo(es.backCard.getX(), es.backCard.getY(), 0.2f);
            RunnableAction complete = Actions.run(new Runnable() {
                @Override
                public void run() {
                    cs.remove();
                }
            });
            cs.addAction(Actions.sequence(moveto, complete));
            showDeck(false);
        }
        showDeck(false);
    }

    public void showAnBai(boolean isChot, long winMoney, long loseMoney) {
        // Plays the eat sound from the local point of view: the eater hears one sound, the player
        // whose card was eaten hears the other, and spectators hear the eater's. `isChot` also
        // shows `anCayChotSprite`.
        if (isChot) {
            if (controller.selfPlayerData != null && controller.currentTurnPlayerId == controller.selfPlayerData.id) {
                SoundManager.getInstance().phomSfx.playAnChot();
            } else if (controller.selfPlayerData != null && controller.prevTurnPlayerId == controller.selfPlayerData.id) {
                SoundManager.getInstance().phomSfx.playBiAnChot();
            } else {
                SoundManager.getInstance().phomSfx.playAnChot();
            }
            anCayChotSprite.show();
        } else {
            if (controller.selfPlayerData != null && controller.currentTurnPlayerId == controller.selfPlayerData.id) {
                SoundManager.getInstance().phomSfx.playAnGa();
            } else if (controller.selfPlayerData != null && controller.prevTurnPlayerId == controller.selfPlayerData.id) {
                SoundManager.getInstance().phomSfx.playBiAnGa();
            } else {
                SoundManager.getInstance().phomSfx.playAnGa();
            }
        }
        Player curPd = controller.getPlayer(controller.currentTurnPlayerId, controller.playerList);
        PhomPlayerExtra curEd = (PhomPlayerExtra)curPd.getExtras();
        Player prevPs = controller.getPlayer(controller.prevTurnPlayerId, controller.holderList);
        Player curPs = controller.getPlayer(controller.currentTurnPlayerId, controller.holderList);
        PhomPlayerExtra prevEs = (PhomPlayerExtra)prevPs.getExtras();
        PhomPlayerExtra curEs = (PhomPlayerExtra)curPs.getExtras();
        // The eaten card is the newest entry in the current player's taken data; its sprite is
        // found in the previous player's turned row by `serverValue` and must be there.
        PhomCard cd = curEd.takenCardList.get(curEd.takenCardList.size() - 1);
        PhomCardSprite anCardSprite = null;
        for (PhomCardSprite cs : prevEs.turnedCardSpriteList) {
            if (cd.serverValue == cs.getData().serverValue) {
                anCardSprite = cs;
                break;
            }
        }
        // Moves the sprite from the victim's turned list to the eater's taken list before any
        // layout, keeping the original position for the animation.
        prevEs.turnedCardSpriteList.removeValue(anCardSprite, true);
        float ox = anCardSprite.getX();
        float oy = anCardSprite.getY();
        curEs.takenCardSpriteList.add(anCardSprite);
        anCardSprite.showTakenSignal();
        switch (curPs.location) {
            case BOTTOM:
                // For the local seat the card flies one `step` past the last hand sprite and grows
                // to full size; the hand is then rebuilt.
                if (controller.selfPlayerData != null) {
                    showDeck(false);
                    disableSelfCardList();
                    PhomCardSprite last = curEs.cardSpriteOnHandList.get(curEs.cardSpriteOnHandList.size - 1);
                    ScaleToAction scaleto = Actions.scaleTo(1, 1, 0.2f);
                    MoveToAction moveto = Actions.moveTo(last.getX() + this.step, last.getY(), 0.2f);
                    RunnableAction complete = Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            showSortCardList();
                        }
                    });
                    anCardSprite.addAction(Actions.sequence(Actions.parallel(moveto, scaleto), complete));
                    // Listing it in the hand makes `showSortCardList` remove it after the
                    // animation and replace it with a sprite built from data, while it also stays
                    // in `takenCardSpriteList`.
                    curEs.cardSpriteOnHandList.add(anCardSprite);
                } else {
                    // A bottom seat without local player data stacks taken cards like the side
                    // seats do.
                    float step = 10.400001f;
                    float totalHeight = 31.2f + curEs.takenCardSpriteList.size * step;
                    float fy = curPs.position.y + totalHeight / 2f;
                    curEs.backCard.setY(fy);
                    for (int i = 0; i < curEs.takenCardSpriteList.size; i++) {
                        PhomCardSprite takenSprite = curEs.takenCardSpriteList.get(i);
                        takenSprite.setPosition(curEs.backCard.getX(), fy - (i + 1) * step);
                    }
                    MoveToAction moveto = Actions.moveTo(anCardSprite.getX(), anCardSprite.getY(), 0.2f);
                    anCardSprite.setPosition(ox, oy);
                    anCardSprite.addAction(moveto);
                }
                break;

            case 	TOP:
            case 	RIGHT:
            case 	LEFT:
                float step = 10.400001f;
                // Re-stacks all taken cards under the back card with the new one included; with 3
                // cards totalHeight = 62.4, so the back card is at position.y + 31.2 and the taken
                // cards at +20.8, +10.4 and 0.
                float totalHeight = 31.2f + curEs.takenCardSpriteList.size * step;
                float fy = curPs.position.y + totalHeight / 2f;
                curEs.backCard.setY(fy);
                for (int i = 0; i < curEs.takenCardSpriteList.size; i++) {
                    PhomCardSprite takenSprite = curEs.takenCardSpriteList.get(i);
                    takenSprite.setPosition(curEs.backCard.getX(), fy - (i + 1) * step);
                }
                // Captures the stacked slot as the move target, then restores the turned-row
                // position so the card visibly travels to the stack.
                MoveToAction moveto = Actions.moveTo(anCardSprite.getX(), anCardSprite.getY(), 0.2f);
                anCardSprite.setPosition(ox, oy);
                anCardSprite.addAction(moveto);
                break;
        }
        // Only a negative amount is shown for the victim and only a positive one for the eater;
        // zero shows nothing.
        if (loseMoney < 0) {
            prevEs.showResultMoney(loseMoney, 3);
        }
        if (winMoney > 0) {
            curEs.showResultMoney(winMoney, 3);
        }
    }

    /**
     * Picks the turn buttons for the local player; a spectator with no local data gets none.
     */
    public void changeGameFuncBtn() {
        if (controller.currentTurnPlayerId == Tracker.getInstance().self.id) {
            showGameFuncInNewRound();
        } else {
            if (controller.selfPlayerData != null) {
                showGameFuncInWaitTurn();
            }
        }
    }

    /**
     * Moves the last turned sprite of `removedId` to the end of `addedId`'s turned row; nothing
     * happens when either seat is missing. An empty target row places the card at (cx − 12, cy −
     * 15.6), the same slot `updatePositionTurnedCard` gives a single card; otherwise it goes 8
     * units past the current last card.
     */
    public void rebalanceTurnedCardList(long addedId, long removedId) {
        Player addedPs = controller.getPlayer(addedId, controller.holderList);
        Player removedPs = controller.getPlayer(removedId, controller.holderList);
        if (addedPs != null && removedPs != null) {
            PhomPlayerExtra addedEs = (PhomPlayerExtra)addedPs.getExtras();
            PhomPlayerExtra removedEs = (PhomPlayerExtra)removedPs.getExtras();
            PhomCardSprite cs = removedEs.turnedCardSpriteList.removeIndex(removedEs.turnedCardSpriteList.size - 1);
            MoveToAction moveto;
            if (addedEs.turnedCardSpriteList.size == 0) {
                moveto = Actions.moveTo(addedEs.turnedCenterPosition.x - 12f,
                                        addedEs.turnedCenterPosition.y - 15.6f,
                                        0.3f);
            } else {
                PhomCardSprite last = addedEs.turnedCardSpriteList.get(addedEs.turnedCardSpriteList.size - 1);
                moveto = Actions.moveTo(last.getX() + 8f, last.getY(), 0.2f);
            }
            cs.addAction(moveto);
            addedEs.turnedCardSpriteList.add(cs);
            // Renumbers the z-index of the target row in list order, so the moved card draws over
            // the ones before it.
            int i = 0;
            for (PhomCardSprite sprite : addedEs.turnedCardSpriteList) {
                sprite.setZIndex(i);
                i++;
            }
        }
    }

    /**
     * Lays down phom rows for a player: reuses the local player's hand sprites or creates sprites
     * for others, appends the new rows under the existing ones, lays out all rows and then
     * animates only the rows added by this call.
     */
    public void showHaBai(Player pd, ArrayList<PhomObj> phomList, boolean isAnimate) {
        Player ps = controller.getPlayer(pd.id, controller.holderList);
        PhomPlayerExtra ed = (PhomPlayerExtra)pd.getExtras();
        PhomPlayerExtra es = (PhomPlayerExtra)ps.getExtras();
        haPhomBtn.setVisible(false);
        // A player flagged `isMom` gets the mom indicator; otherwise the indicator is hidden and
        // the lay-down sound plays.
        if (ed.isMom) {
            es.taiMomIndicatorSprite.show(AssetHelper.getInstance().cardAss.momTR, RANK_MOM_WIDTH, RANK_MOM_HEIGHT);
        } else {
            es.taiMomIndicatorSprite.hide();
            SoundManager.getInstance().phomSfx.playHaBai();
        }
        // Taken-card sprites are discarded because taken cards now appear inside the rows; other
        // players' rows mark them with the taken signal.
        for (PhomCardSprite cs : es.takenCardSpriteList) {
            cs.remove();
            cs.setData(null);
        }
        es.takenCardSpriteList.clear();
        float stepY = 10.400001f;
        float y;
        // A first row starts at centre.y − 15.6; later rows start 10.4 below the first card of the
        // previous last row.
        if (es.phomSpriteList.size == 0) {
            y = es.phomCenterPosition.y - 15.6f;
        } else {
            y = es.phomSpriteList.peek().first().getY() - stepY;
        }
        // index of the first phom added by this call
        int startIndex = es.phomSpriteList.size;
        Array<Vector2> originPositionList = null;
        if (pd.id == Tracker.getInstance().self.id) {
            SmartLogger.getInstance().info(this, "Show phom of self player");
            originPositionList = new Array<>();
            for (PhomObj obj: phomList) {
                Array<PhomCardSprite> aPhom = new Array<>();
                for (PhomCard cd : obj.getCardList()) {
                    PhomCardSprite cs = null;
                    // Reuses the hand sprite with the same `serverValue` and drops its listeners
                    // so it no longer reacts to clicks in the hand.
                    for (PhomCardSprite mcs : es.cardSpriteOnHandList) {
                        if (mcs.getData().serverValue == cd.serverValue) {
                            cs = mcs;
                            cs.clearListeners();
                            break;
                        }
                    }
                    if (cs != null) {
                        SmartLogger.getInstance().info(this, "Found CardSprite on self hand");
                        es.cardSpriteOnHandList.removeValue(cs, true);
                    } else {
                        SmartLogger.getInstance().error(this, "Not found cardsprite on selfhand");
                    }
                    if (cs != null) {
                        // Start positions are recorded only for reused hand sprites, in the same
                        // card order that the animation loop walks.
                        originPositionList.add(new Vector2(cs.getX(), cs.getY()));
                    }
                    if (cs == null) {
                        // A card missing from the hand still gets a new sprite so the row stays
                        // complete.
                        cs = new PhomCardSprite();
                    }
                    cs.setData(cd);
                    cs.show();
                    aPhom.add(cs);
                    // x = 0 is a placeholder; `updatePhomSpriteList` below sets the final x, y and
                    // z for every row.
                    cs.setPosition(0, y);
                    cardLayer.addActor(cs);
                    cs.setScale(1f);
                }
                es.phomSpriteList.add(aPhom);
                y -= stepY;
            }

            // A positive `uType` hides all action buttons; otherwise the wait-turn buttons are
            // shown.
            if (controller.uType > 0) {
                hideFuncInGame();
            } else {
                showGameFuncInWaitTurn();
            }
        } else {
            for (PhomObj obj: phomList) {
                Array<PhomCardSprite> aPhom = new Array<>();
                for (PhomCard cd : obj.getCardList()) {
                    PhomCardSprite cs = new PhomCardSprite();
                    cs.setData(cd);
                    cs.show();
                    aPhom.add(cs);
                    cs.setPosition(0, y);
                    cardLayer.addActor(cs);
                    cs.setScale(0.6f);
                    if (cd.isTakenCard) {
                        cs.showTakenSignal();
                    }
                }
                es.phomSpriteList.add(aPhom);
                y-=stepY;
            }
        }
        // Lays out all rows first so each sprite's final position can be read as its animation
        // target.
        updatePhomSpriteList(ps);
        if (isAnimate) {
            if (pd.id == Tracker.getInstance().self.id) {
                float delay = 0;
                // Without recorded hand positions, the local cards fly from the back card;
                // otherwise each card starts from its own old hand position, and `j` walks the
                // recorded positions in card order across all new rows. Each card moves with
                // exp5Out easing, shrinks to 0.6 and starts 0.04 s after the previous one.
                if (originPositionList == null || originPositionList.size == 0) {
                    for (int i = startIndex; i < es.phomSpriteList.size; i++) {
                        for(PhomCardSprite cs : es.phomSpriteList.get(i)) {
                            DelayAction delayAct = Actions.delay(delay,
                                                                 Actions.parallel(Actions.moveTo(cs.getX(),
                                                                                                 cs.getY(),
                                                                                                 0.2f,
                                                                                                 Interpolation.exp5Out),
                                                                                  Actions.scaleTo(0.6f,
                                                                                                  0.6f,
                                                                                                  0.2f)));
                            cs.setPosition(es.backCard.getX(), es.backCard.getY());
                            cs.addAction(delayAct);
                            delay+=0.04f;
                        }
                    }
                } else {
                    int j = 0;
                    for (int i = startIndex; i < es.phomSpriteList.size; i++) {
                        for(PhomCardSprite cs : es.phomSpriteList.get(i)) {
                            DelayAction delayAct = Actions.delay(delay, Actions.parallel(Actions.moveTo(cs.getX(),
                                                            cs.getY(), 0.2f, Interpolation.exp5Out),
                                            Actions.scaleTo(0.6f,
                                                            0.6f, 0.2f)));
                            cs.setPosition(originPositionList.get(j).x, originPositionList.get(j).y);
                            cs.addAction(delayAct);
                            delay+=0.04f;
                            j++;
                        }
                    }
                }
                // `delay` now equals the total stagger, for example 0.24 for six cards, and the
                // hand is rebuilt then. With `uType` 0 the hand is disabled during the animation
                // and re-enabled by the rebuild; otherwise the rebuild runs at 0.14 and the hand
                // is disabled right after, because `showSortCardList` reattaches listeners.
                if (controller.uType == 0) {
                    disableSelfCardList();
                    commonLayer.addAction(Actions.delay(delay, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            showSortCardList();
                        }
                    })));
                } else {
                    commonLayer.addAction(Actions.delay(delay - 0.1f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            showSortCardList();
                            disableSelfCardList();
                        }
                    })));
                }
            } else {
                // Other players' cards are already at 0.6 scale and only move out from the back
                // card, 0.03 s apart.
                float delay = 0;
                for (int i = startIndex; i < es.phomSpriteList.size; i++) {
                    for(PhomCardSprite cs : es.phomSpriteList.get(i)) {
                        DelayAction delayAct = Actions.delay(delay,
                                                             Actions.moveTo(cs.getX(),
                                                                            cs.getY(),
                                                                            0.2f));
                        cs.setPosition(es.backCard.getX(), es.backCard.getY());
                        cs.addAction(delayAct);
                        delay+=0.03f;
                    }
                }
            }
        } else {
            // Without animation only the new rows are forced to 0.6, since reused local sprites
            // were set to full size above.
            for (int i = startIndex; i < es.phomSpriteList.size; i++) {
                for (PhomCardSprite cs : es.phomSpriteList.get(i)) {
                    cs.setScale(0.6f);
                }
            }
        }
    }

    /**
     * Re-lays out every phom row of a seat: rows are left-aligned at x = centre.x − widest/2 with
     * 8 units between cards, stacked 10.4 apart and centred vertically. For 3 rows y starts at cy
     * − 31.2 + (20.8 + 31.2)/2 = cy − 5.2, then cy − 15.6 and cy − 26; the widest row of 4 cards
     * is 48 wide, so fx = cx − 24.
     */
    public void updatePhomSpriteList(Player ps) {
        float stepX = 8f;
        float totalMax = 0;
        PhomPlayerExtra es = (PhomPlayerExtra)ps.getExtras();
        float stepY = 10.400001f;
        float y = es.phomCenterPosition.y - 31.2f + ((es.phomSpriteList.size - 1) * stepY + 31.2f) / 2;
        for (Array<PhomCardSprite> arr : es.phomSpriteList) {
            float t = (arr.size - 1) * stepX + 24f;
            if (t > totalMax) {
                totalMax = t;
            }
        }
        final float fx = es.phomCenterPosition.x - totalMax / 2;
        int z = 0;
        for (Array<PhomCardSprite> arr : es.phomSpriteList) {
            int i = 0;
            for (PhomCardSprite cs : arr) {
                cs.setX(i * stepX + fx);
                cs.setY(y);
                // `z` keeps counting across rows, so each later row draws above the previous one.
                cs.setZIndex(z);
                i++;
                z++;
            }
            y-=stepY;
        }
    }

    /**
     * Adds a sent card to row `phomId` of player `playerId`: on the local turn the sprite comes
     * from the local hand, otherwise it is new and flies from the current player's back card.
     * Nothing happens when the target seat is missing.
     */
    public void showGuiBai(long playerId, int phomId, PhomCard cd) {
        PhomCardSprite cs = null;
        Player ps = controller.getPlayer(playerId, controller.holderList);
        if (ps != null) {
            PhomPlayerExtra es = (PhomPlayerExtra)ps.getExtras();
            final Vector2 originCardPos = new Vector2();
            if (controller.selfPlayerData != null && controller.currentTurnPlayerId == controller.selfPlayerData.id) {
                // The first seat entry is treated as the local player's seat here.
                PhomPlayerExtra ses = (PhomPlayerExtra)controller.holderList.get(0).getExtras();
                for (PhomCardSprite scs : ses.cardSpriteOnHandList) {
                    if (scs.getData().serverValue == cd.serverValue) {
                        cs = scs;
                        cs.clearListeners();
                        break;
                    }
                }
                if (cs != null) {
                    ses.cardSpriteOnHandList.removeValue(cs, true);
                    originCardPos.x = cs.getX();
                    originCardPos.y = cs.getY();
                } else {
                    // If the card is not in the hand, a new sprite enters from below the screen at
                    // (width/2 − 20, −50).
                    cs = new PhomCardSprite();
                    cardLayer.addActor(cs);
                    originCardPos.x = ResolutionHelper.getVirtualWidth() / 2f - 20f;
                    originCardPos.y = -50f;
                }
            } else {
                cs = new PhomCardSprite();
                cardLayer.addActor(cs);
                Player cps = controller.getPlayer(controller.currentTurnPlayerId, controller.holderList);
                if (cps != null) {
                    PhomPlayerExtra ces = (PhomPlayerExtra)cps.getExtras();
                    originCardPos.x = ces.backCard.getX();
                    originCardPos.y = ces.backCard.getY();
                } else {
                    // With no current player seat, the card enters from (width/2 − 20, 240).
                    originCardPos.x = ResolutionHelper.getVirtualWidth() / 2f - 20f;
                    originCardPos.y = 240;
                }
            }
            cs.setData(cd);
            cs.setScale(1f);
            cs.show();
            Array<PhomCardSprite> arr = es.phomSpriteList.get(phomId);
            // Only the first card of the row is compared: a row 5-6-7 receiving a 4 gets it at the
            // front, and receiving an 8 gets it at the end.
            if (cd.rank < arr.first().getData().rank) {
                arr.insert(0, cs);
            } else {
                es.phomSpriteList.get(phomId).add(cs);
            }
            updatePhomSpriteList(ps);
            // On the local turn the hand stays disabled while the card moves from its hand spot
            // and shrinks from 1 to 0.6; the hand is then rebuilt from data.
            if (controller.selfPlayerData != null && controller.currentTurnPlayerId == controller.selfPlayerData.id) {
                disableSelfCardList();
                MoveToAction moveto = Actions.moveTo(cs.getX(), cs.getY(), 0.2f);
                cs.setPosition(originCardPos.x, originCardPos.y);
                ScaleToAction scaleto = Actions.scaleTo(0.6f,
                                                        0.6f,
                                                        0.2f);
                cs.setScale(1f);
                cs.addAction(Actions.sequence(Actions.parallel(moveto, scaleto), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showSortCardList();
                    }
                })));
            } else {
                // For others the sprite is set to 0.6 immediately and only moves.
                MoveToAction moveto = Actions.moveTo(cs.getX(), cs.getY(), 0.2f);
                cs.setPosition(originCardPos.x, originCardPos.y);
                cs.setScale(0.6f);
                cs.addAction(moveto);
            }
        }
    }

    private void hideTaiMomIndicatorForAllPlayer() {
        for (Player ps : controller.holderList) {
            PhomPlayerExtra es = (PhomPlayerExtra)ps.getExtras();
            es.taiMomIndicatorSprite.hide();
        }
    }

    @Override
    public void showGameEnd() {
        anCayChotSprite.hide();
        hideDeck();
        hideFuncInGame();
        hideTaiMomIndicatorForAllPlayer();
        if (controller.selfPlayerData != null && controller.selfPlayerData.state == Player.State.PLAY) {
            PhomPlayerExtra sed = (PhomPlayerExtra)controller.selfPlayerData.getExtras();
            // The listed U types share one sound rule (win sound or `playBet`), U_DEN has its own
            // loss sound, and any other `uType` picks the sound from `isWin`, `rank` and whether
            // the player laid anything down.
            if (controller.uType == UData.U_TYPE.U_TRON.getValue() ||
                controller.uType == UData.U_TYPE.U_THUONG.getValue() ||
                controller.uType == UData.U_TYPE.U_KHAN.getValue() ||
                controller.uType == UData.U_TYPE.U_TAI.getValue() ||
                controller.uType == UData.U_TYPE.U_GUI.getValue()) {
                controller.holderList.first().setX(4);
                if (sed.isWin) {
                    SoundManager.getInstance().phomSfx.playU();
                } else {
                    SoundManager.getInstance().phomSfx.playBet();
                }
            } else if (controller.uType == UData.U_TYPE.U_DEN.getValue()) {
                if (sed.isWin) {
                    SoundManager.getInstance().phomSfx.playU();
                } else {
                    SoundManager.getInstance().phomSfx.playBiUDen();
                }
            } else {
                if (sed.isWin) {
                    SoundManager.getInstance().phomSfx.playNhat();
                } else {
                    if (sed.phomList != null && sed.phomList.size() > 0) {
                        // Only ranks 1 to 3 have a sound here; any other rank of a non-winner with
                        // rows plays nothing.
                        switch (sed.rank) {
                            case 1:
                                SoundManager.getInstance().phomSfx.playNhi();
                                break;

                            case 2:
                                SoundManager.getInstance().phomSfx.playBa();
                                break;

                            case 3:
                                SoundManager.getInstance().phomSfx.playBet();
                                break;
                        }
                    } else {
                        SoundManager.getInstance().phomSfx.playMom();
                    }
                }
            }
        }
        // Every seat's timer is stopped and its taken sprites discarded, since hands and rows are
        // now shown directly.
        for (Player ps : controller.holderList) {
            ps.getPlayerSprite().stopTimer();
            PhomPlayerExtra es = (PhomPlayerExtra)ps.getExtras();
            for (PhomCardSprite cs : es.takenCardSpriteList) {
                cs.remove();
                cs.setData(null);
            }
            es.takenCardSpriteList.clear();
        }
        SmartLogger.getInstance().error(this, "Show game end");

        // True when every playing player still holds at least nine cards, and also when no one is
        // playing; it selects the `xaoKhanTR` result for the winner below.
        boolean isXaoKhan = true;
        for (Player pd : controller.playerList) {
            if (pd.state != Player.State.PLAY) {
                continue;
            }
            PhomPlayerExtra ed = (PhomPlayerExtra)pd.getExtras();
            if (ed.cardOnHandList.size() < 9) {
                isXaoKhan = false;
                break;
            }
        }

        for (Player pd : controller.playerList) {
            SmartLogger.getInstance().info(this, "Travel throgh player list with player name : " + pd.name);
            if (pd.id > 0 && pd.state == Player.State.PLAY) {
                Player ps = controller.getPlayer(pd.id, controller.holderList);
                if (ps != null) {
                    PhomPlayerExtra ed = (PhomPlayerExtra)pd.getExtras();
                    PhomPlayerExtra es = (PhomPlayerExtra)ps.getExtras();
                    // A `uType` below 1 or equal to 2 reveals every hand; any other value hides
                    // the winner's hand. Every `uType` other than below 1 also clears the rank
                    // description.
                    if (controller.uType < 1) {
                        showCardOnHand(pd);
                    } else if (controller.uType == 2) {
                        showCardOnHand(pd);
                        es.getRankSprite().showDescription("");
                    } else {
                        if (!ed.isWin) {
                            showCardOnHand(pd);
                        }
                        es.getRankSprite().showDescription("");
                    }
                    // The back card is hidden because the hand, if revealed, replaces it.
                    es.backCard.setVisible(false);
                    if (controller.uType == UData.U_TYPE.U_DEN.getValue()) {
                        if (pd.resultMoney != 0) {
                            es.showResultMoney(pd.resultMoney, 0);
                        }
                        if (ed.isWin) {
                            es.getRankSprite().show(AssetHelper.getInstance().cardAss.uDenTR,
                                                    RANK_UDEN_WIDTH, RANK_UDEN_HEIGHT, false);
                        } else {
                            if (pd.resultMoney < 0) {
                                es.getRankSprite().show(AssetHelper.getInstance().cardAss.loseTR,
                                                        RANK_THUA_WIDTH, RANK_THUA_HEIGHT, false);
                            }
                        }
                    } else if (controller.uType == UData.U_TYPE.U_TRON.getValue() ||
                               controller.uType == UData.U_TYPE.U_THUONG.getValue() ||
                               controller.uType == UData.U_TYPE.U_TAI.getValue() ||
                               controller.uType == UData.U_TYPE.U_GUI.getValue()) {
                        if (pd.resultMoney != 0) {
                            es.showResultMoney(pd.resultMoney, 0);
                        }
                        if (ed.isWin) {
                            int sl = 0;
                            // Counts the cards in `maxPhomList`; exactly 10 shows `uTronTR` at 44
                            // by 18, any other total shows `uTR`.
                            for (PhomObj phom : controller.maxPhomList) {
                                sl += phom.getCardList().size();
                            }
                            if (sl == 10) {
                                es.getRankSprite().show(AssetHelper.getInstance().cardAss.uTronTR,
                                                        44, 18, false);
                            } else {
                                es.getRankSprite().show(AssetHelper.getInstance().cardAss.uTR,
                                                        RANK_U_WIDTH, RANK_U_HEIGHT, false);
                            }
                        } else {
                            es.getRankSprite().show(AssetHelper.getInstance().cardAss.betTR,
                                                    RANK_BET_WIDTH, RANK_BET_HEIGHT, false);
                        }
                    } else if (controller.uType == UData.U_TYPE.U_KHAN.getValue()) {
                        if (pd.resultMoney != 0) {
                            es.showResultMoney(pd.resultMoney, 0);
                        }
                        if (ed.isWin) {
                            es.getRankSprite().show(AssetHelper.getInstance().cardAss.uKhanTR,
                                                    RANK_UKHAN_WIDTH, RANK_UKHAN_HEIGHT, false);
                        } else {
                            es.getRankSprite().show(AssetHelper.getInstance().cardAss.betTR,
                                                    RANK_BET_WIDTH, RANK_BET_HEIGHT, false);
                        }
                    } else {
                        es.showResultMoney(pd.resultMoney, 0);
                        if (ed.isWin) {
                            if (isXaoKhan) {
                                es.getRankSprite().show(AssetHelper.getInstance().cardAss.xaoKhanTR,
                                                        65, 15, false);
                                es.getRankSprite().showDescription("");
                            } else {
                                es.getRankSprite().show(AssetHelper.getInstance().cardAss.nhatTR,
                                                        RANK_NHAT_WIDTH, RANK_NHAT_HEIGHT, false);
                                // The point description appears only when `uType` is 0.
                                if (controller.uType == 0) {
                                    es.getRankSprite().showDescription(ed.point + " Điểm");
                                }
                            }
                        } else {
                            // Non-winners with rows get the image for rank 0 to 3, and other ranks
                            // get none; non-winners without rows get the mom image.
                            if (ed.phomList != null && ed.phomList.size() > 0) {
                                switch (ed.rank) {
                                    case 0:
                                        es.getRankSprite().show(AssetHelper.getInstance().cardAss.nhatTR,
                                                                RANK_NHAT_WIDTH, RANK_NHAT_HEIGHT, false);
                                        break;

                                    case 1:
                                        es.getRankSprite().show(AssetHelper.getInstance().cardAss.nhiTR,
                                                                RANK_NHI_WIDTH, RANK_NHI_HEIGHT, false);
                                        break;

                                    case 2:
                                        es.getRankSprite().show(AssetHelper.getInstance().cardAss.baTR,
                                                                RANK_BA_WIDTH, RANK_BA_HEIGHT, false);
                                        break;

                                    case 3:
                                        es.getRankSprite().show(AssetHelper.getInstance().cardAss.betTR,
                                                                RANK_BET_WIDTH, RANK_BET_HEIGHT, false);
                                        break;
                                }
                                SmartLogger.getInstance().error(this, "\n\n00000po " + controller.uType +" 00000000\n\n");
                                if (controller.uType == 0) {
                                    es.getRankSprite().showDescription(ed.point + " Điểm");
                                }
                            } else {
                                es.getRankSprite().show(AssetHelper.getInstance().cardAss.momTR,
                                                        RANK_MOM_WIDTH, RANK_MOM_HEIGHT, false);
                                es.getRankSprite().showDescription("");
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean renderingFromScratch() {
        boolean result = super.renderingFromScratch();
        if (result && controller.state == BaseGameController.State.PLAY) {
            for (Player pd : controller.playerList) {
                if (pd.state == Player.State.PLAY) {
                    Player ps = controller.getPlayer(pd.id, controller.holderList);
                    if (ps != null) {
                        //Show turned card list
                        showTurnCardList(pd, ps);
                        PhomPlayerExtra ed = (PhomPlayerExtra)pd.getExtras();
                        if (controller.selfPlayerData != null) {
                            //Neu la other player
                            if (pd.id != controller.selfPlayerData.id) {
                                //Show taken card list
                                showTakenCardList(pd, ps);
                            }
                        }
                        // Expects `phomList` to be non-null here for every playing player.
                        if (ed.phomList.size() > 0) {
                            //Show Phom list
                            showHaBai(pd, ed.phomList, false);
                        }
                        if (pd.id == controller.currentTurnPlayerId) {
                            ps.getPlayerSprite().startTimer();
                        }
                    }
                }
            }
            showDeck(false);

            if (controller.selfPlayerData != null && controller.selfPlayerData.state == Player.State.PLAY) {
                SmartLogger.getInstance().info(this, "self is playing");
                controller.holderList.first().setX(4);
                //Kiem tra xep bai
                showSortCardList();
                enableSelfCardList();
                if (controller.currentTurnPlayerId == controller.selfPlayerData.id) {
                    PhomPlayerExtra sed = (PhomPlayerExtra)controller.selfPlayerData.getExtras();
                    if (sed.phomList.size() > 0) {
                        // Hand plus laid-down cards totalling 10 (for example 7 in hand and 3 laid
                        // down) means the player must still discard, so only the fight button is
                        // offered and the deck stays untouchable.
                        int totalCard = sed.cardOnHandList.size();
                        for (PhomObj obj : sed.phomList) {
                            totalCard += obj.getCardList().size();
                        }
                        if (totalCard == 10) {
                            controller.selfStatePlay = 1;
                            showDeck(false);
                            showGameFuncInNewRound();
                            return result;
                        }
                        boolean isShowAnBai = false;
                        Player prevPd = controller.getPlayer(controller.prevTurnPlayerId, controller.playerList);
                        if (prevPd != null) {
                            PhomPlayerExtra prevEd = (PhomPlayerExtra)prevPd.getExtras();
                            if (prevEd.turnedCardList.size() > 0) {
                                //neu co turnedCards
                                PhomCard turnedCard = prevEd.turnedCardList.get(prevEd.turnedCardList.size() - 1);
                                // When `PhomLogic.anBai` returns true for the last turned card of
                                // the previous player, that card's sprite becomes the eat target
                                // with the eat signal and a click listener, the same offer that
                                // `showTurn` makes.
                                boolean isAn = PhomLogic.anBai(turnedCard, sed.cardOnHandList);
                                if (isAn) {
                                    isShowAnBai = true;
                                    Player prevPs = controller.getPlayer(controller.prevTurnPlayerId, controller.holderList);
                                    if (prevPs != null) {
                                        PhomPlayerExtra prevEs = (PhomPlayerExtra)prevPs.getExtras();
                                        if (prevEs.turnedCardSpriteList.size > 0) {
                                            eatableCardSprite = prevEs.turnedCardSpriteList.peek();
                                            prevEs.turnedCardSpriteList.peek().showEatSignal();
                                            prevEs.turnedCardSpriteList.peek().addListener(new ClickListener() {
                                                @Override
                                                public void clicked(InputEvent event, float x, float y) {
                                                    super.clicked(event, x, y);
                                                    anBaiBtn.setVisible(false);
                                                    bocBaiBtn.setVisible(false);
                                                    controller.anBai();
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                        // Otherwise the turn is at the draw-or-eat step: fight disabled, deck
                        // enabled, and the eat button added when an eat is possible.
                        controller.selfStatePlay = 1;
                        showGameFuncInWaitTurn();
                        showDeck(true);
                        if (isShowAnBai) {
                            showAnBaiBtn();
                        }
                        return result;
                    } else {
                        //Kiểm tra ăn bài
                        if (sed.cardOnHandList.size() == 9) {
                            boolean isShowAnBai = false;
                            Player prevPd = controller.getPlayer(controller.prevTurnPlayerId, controller.playerList);
                            if (prevPd != null) {
                                PhomPlayerExtra prevEd = (PhomPlayerExtra)prevPd.getExtras();
                                if (prevEd.turnedCardList.size() > 0) {
                                    PhomCard turnedCard = prevEd.turnedCardList.get(prevEd.turnedCardList.size() - 1);
                                    if (PhomLogic.anBai(turnedCard, sed.cardOnHandList)) {
                                        Player prevPs = controller.getPlayer(controller.prevTurnPlayerId, controller.holderList);
                                        if (prevPs != null) {
                                            PhomPlayerExtra prevEs = (PhomPlayerExtra)prevPs.getExtras();
                                            if (prevEs.turnedCardSpriteList.size > 0) {
                                                isShowAnBai = true;
                                                showAnBaiBtn();
                                                eatableCardSprite = prevEs.turnedCardSpriteList.peek();
                                                prevEs.turnedCardSpriteList.peek().showEatSignal();
                                                prevEs.turnedCardSpriteList.peek().addListener(new ClickListener() {
                                                    @Override
                                                    public void clicked(InputEvent event, float x, float y) {
                                                        super.clicked(event, x, y);
                                                        anBaiBtn.setVisible(false);
                                                        bocBaiBtn.setVisible(false);
                                                        controller.anBai();
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            }
                            controller.selfStatePlay = 1;
                            showGameFuncInWaitTurn();
                            showDeck(true);
                            if (isShowAnBai) {
                                showAnBaiBtn();
                            }
                            return result;
                        } else {
                            //ke tiêp kiem tra xem co phai la U
                            if (sed.turnedCardList.size() == 3) {
                                controller.findPhomList();
                                if (controller.uData != null) {
                                    showU();
                                    return true;
                                } else {
                                    //Kiem tra ha
                                    if (controller.maxPhomList.size() > 0) {
                                        // `selfStatePlay` 2 makes `showGameFuncInNewRound` show
                                        // the lay-down button and highlight the row cards; 1
                                        // offers only the fight button.
                                        controller.selfStatePlay = 2;
                                    } else {
                                        controller.selfStatePlay = 1;
                                    }
                                    showDeck(false);
                                    showGameFuncInNewRound();
                                }
                            } else {
                                controller.selfStatePlay = 1;
                                showDeck(false);
                                showGameFuncInNewRound();
                                return result;
                            }
                        }
                    }
                } else {
                    // When it is not the local turn, only the disabled fight and sort buttons are
                    // shown.
                    showGameFuncInWaitTurn();
                    showDeck(false);
                }
            }
        }
        return result;
    }

    /**
     * Builds taken sprites from the data list and stacks them under the seat's back card, which is
     * shown face down. With 1 card totalHeight = 41.6, the back card sits at position.y + 20.8 and
     * the card at +10.4.
     */
    private void showTakenCardList(Player pd, Player ps) {
        PhomPlayerExtra ed = (PhomPlayerExtra)pd.getExtras();
        PhomPlayerExtra es = (PhomPlayerExtra)ps.getExtras();
        es.backCard.showBackCard();
        es.backCard.setVisible(true);
        for (PhomCard cd : ed.takenCardList) {
            PhomCardSprite cs = new PhomCardSprite();
            cs.setData(cd);
            cs.show();
            cs.showTakenSignal();
            cs.setScale(0.6f);
            es.takenCardSpriteList.add(cs);
        }
        float step = 10.400001f;
        float totalHeight = 31.2f + es.takenCardSpriteList.size * step;
        float fy = ps.position.y + totalHeight / 2;
        es.backCard.setY(fy);
        for (int i = 0; i < es.takenCardSpriteList.size; i++) {
            PhomCardSprite takenSprite = es.takenCardSpriteList.get(i);
            takenSprite.setPosition(es.backCard.getX(), fy - (i + 1) * step);
        }
    }

    /**
     * Creates one 0.6-scale sprite per turned card in data order, then centres the whole row once.
     */
    private void showTurnCardList(Player pd, Player ps) {
        PhomPlayerExtra ed = (PhomPlayerExtra)pd.getExtras();
        PhomPlayerExtra es = (PhomPlayerExtra)ps.getExtras();
        for (PhomCard cd : ed.turnedCardList) {
            PhomCardSprite cs = new PhomCardSprite();
            cs.setData(cd);
            cs.setScale(0.6f);
            cs.show();
            cardLayer.addActor(cs);
            es.turnedCardSpriteList.add(cs);
        }
        updatePositionTurnedCard(es);
    }

    /**
     * Reveals a player's hand at the end of a round; players with no cards in data are skipped.
     * Remote hands are laid out horizontally for top and bottom seats and vertically for side
     * seats.
     */
    protected void showCardOnHand(Player pd) {
        SmartLogger.getInstance().info(this, "Show card on hand of player with name : " + pd.name);
        PhomPlayerExtra ed = (PhomPlayerExtra)pd.getExtras();
        Player ps = controller.getPlayer(pd.id, controller.holderList);
        if (ps != null) {
            PhomPlayerExtra es = (PhomPlayerExtra)ps.getExtras();
            if (ed.cardOnHandList == null || ed.cardOnHandList.size() == 0) {
                return;
            }
            // For remote players, or when there is no local data, a fresh sprite list is built
            // from data; the switch below reads sprites from it by index.
            if ((controller.selfPlayerData != null && pd.id != controller.selfPlayerData.id) || controller.selfPlayerData == null) {
                es.cardSpriteOnHandList.clear();
                for (PhomCard cd : ed.cardOnHandList) {
                    PhomCardSprite cs = new PhomCardSprite();
                    cs.setData(cd);
                    es.cardSpriteOnHandList.add(cs);
                }
            }
            float fx, fy, total;
            switch (ps.location) {
                case BOTTOM:
                    // With local player data, the bottom seat is re-laid out only for U_KHAN, with
                    // the same spacing as `showSortCardList` but starting at x = 35; any other
                    // `uType` leaves that hand as it is.
                    if (controller.selfPlayerData != null) {
                    if (controller.uType == UData.U_TYPE.U_KHAN.getValue() && pd != null && ps != null) {
                        PhomPlayerExtra extraData = (PhomPlayerExtra)pd.getExtras();
                        PhomPlayerExtra extraSprite = (PhomPlayerExtra)ps.getExtras();
                        int i = 0;
                        float y_ = 2;
                        float fx_ = 35;
                            for (PhomCardSprite pcs : extraSprite.cardSpriteOnHandList) {
                                pcs.setData(null);
                                pcs.remove();
                            }
                            extraSprite.cardSpriteOnHandList.clear();
                            for (PhomCard c : extraData.cardOnHandList) {
                                PhomCardSprite cs = new PhomCardSprite();
                                extraSprite.cardSpriteOnHandList.add(cs);
                                cs.setData(c);
                                cs.show();
                                cs.setPosition(i * step + fx_, y_);
                                cs.setyOrigin(y_);
                                cs.setZIndex(i);
                                cs.setListener(controller);
                                cardLayer.addActor(cs);
                                i++;
                            }
                    }
                    } else {
                            fy = ps.position.y + 26f - 15.6f;
                            // Cards step 40 × 0.6 / 3 = 8 apart horizontally. For 9 cards total =
                            // 72 + 20.8 = 92.8, so fx = position.x + 17 − 46.4 = position.x −
                            // 29.4.
                            total = ed.cardOnHandList.size() * 40 * 0.6f / 3f
                                    + 20.800001f;
                            fx = ps.position.x + 17f - total / 2;
                            int i = 0;
                            for (Card c : ed.cardOnHandList) {
                                PhomCardSprite cs = es.cardSpriteOnHandList.get(i);
                                cs.setData(c);
                                cs.show();
                                cs.setPosition(i * 40 * 0.6f / 3f + fx, fy);
                                cs.setScale(0.6f);
                                cardLayer.addActor(cs);
                                i++;
                            }
                    }
                    break;

                case TOP:
                    SmartLogger.getInstance().info(this, "show card on hand for player at top location");
                    fy = ps.position.y + 26f - 15.6f;
                    total = ed.cardOnHandList.size() * 40 * 0.6f / 3f
                               + 20.800001f;
                    fx = ps.position.x + 17f - total / 2;
                    // `i` is declared in this case but belongs to the whole switch block, so the
                    // RIGHT and LEFT cases reset it instead of declaring it again.
                    int i = 0;
                    for (Card c : ed.cardOnHandList) {
                        PhomCardSprite cs = es.cardSpriteOnHandList.get(i);
                        cs.setData(c);
                        cs.show();
                        cs.setPosition(i * 40 * 0.6f / 3f + fx, fy);
                        cs.setScale(0.6f);
                        cardLayer.addActor(cs);
                        i++;
                    }
                    break;

                case RIGHT:
                    // Side seats stack cards downward 52 × 0.6 / 3 = 10.4 apart. For 9 cards total
                    // = 93.6 + 20.8 = 114.4, so the first card is at position.y − 5.2 + 57.2 + 10
                    // = position.y + 62 and the last at position.y − 21.2.
                    fx = ps.position.x - 24f;
                    total = ed.cardOnHandList.size() * 52 * 0.6f / 3f
                                 + 20.800001f;
                    fy = ps.position.y + 26f - 31.2f + total / 2 + 10;
                    i = 0;
                    for (Card c : ed.cardOnHandList) {
                        PhomCardSprite cs = es.cardSpriteOnHandList.get(i);
                        cs.setData(c);
                        cs.show();
                        cs.setPosition(fx, fy - i * 52 * 0.6f / 3f);
                        cs.setScale(0.6f);
                        cardLayer.addActor(cs);
                        i++;
                    }
                    break;

                case LEFT:
                    // The left seat uses the same vertical layout, placed 35 to the right of the
                    // seat position instead of 24 to its left.
                    fx = ps.position.x + 35f;
                    total = ed.cardOnHandList.size() * 52 * 0.6f / 3f
                            + 20.800001f;
                    fy = ps.position.y + 26f - 31.2f + total / 2 + 10;
                    i = 0;
                    for (Card c : ed.cardOnHandList) {
                        PhomCardSprite cs = es.cardSpriteOnHandList.get(i);
                        cs.setData(c);
                        cs.show();
                        cs.setPosition(fx, fy - i * 52 * 0.6f / 3f);
                        cs.setScale(0.6f);
                        cardLayer.addActor(cs);
                        i++;
                    }
                    break;
            }
        }
    }

    public void testCardOnHand() {
    }

    /**
     * Re-enables the sort button and gives every hand sprite of the first seat entry the
     * controller as its listener; `disableSelfCardList` is the exact reverse.
     */
    public void enableSelfCardList() {
        sortBtn.setTouchable(Touchable.enabled);
        PhomPlayerExtra es = (PhomPlayerExtra)controller.holderList.get(0).getExtras();
        for (PhomCardSprite cs : es.cardSpriteOnHandList) {
            cs.setListener(controller);
        }
    }

    public void disableSelfCardList() {
        sortBtn.setTouchable(Touchable.disabled);
        PhomPlayerExtra es = (PhomPlayerExtra)controller.holderList.get(0).getExtras();
        for (PhomCardSprite cs : es.cardSpriteOnHandList) {
            cs.removeListener();
        }
    }

    public void showSortCardList() {
        // Recreates the local hand from `cardOnHandList`: every old hand sprite loses its data and
        // leaves the stage, then new sprites are placed at x = i × step + 43, y = 2, with z-index
        // i so later cards draw on top. It needs both local entries; without them nothing changes.
        Player pd = Tracker.findSelf(controller.playerList);
        Player ps = Tracker.findSelf(controller.holderList);
        if (pd != null && ps != null) {
            PhomPlayerExtra extraData = (PhomPlayerExtra) pd.getExtras();
            PhomPlayerExtra extraSprite = (PhomPlayerExtra) ps.getExtras();
            for (PhomCardSprite cs : extraSprite.cardSpriteOnHandList) {
                cs.setData(null);
                cs.remove();
            }
            extraSprite.cardSpriteOnHandList.clear();
            float y = 2;
            float fx = 43;
            int i = 0;
            for (PhomCard c : extraData.cardOnHandList) {
                PhomCardSprite cs = new PhomCardSprite();
                extraSprite.cardSpriteOnHandList.add(cs);
                cs.setData(c);
                cs.show();
                cs.setPosition(i * step + fx, y);
                cs.setyOrigin(y);
                cs.setZIndex(i);
                cs.setListener(controller);
                cardLayer.addActor(cs);
                // Cards taken from other players keep their taken mark in the hand.
                if (c.isTakenCard) {
                    cs.showTakenSignal();
                }
                i++;
            }
            sortBtn.setTouchable(Touchable.enabled);
        }
    }

    public void showGameFuncInNewRound() {
        // Sets up the buttons for the local active turn: fight enabled, eat and draw hidden, and
        // the extra button chosen by `selfStatePlay` (1 fight only, 2 lay-down with highlighted
        // cards, 3 send). Without local data it still runs.
        if (controller.selfPlayerData == null ||
            controller.selfPlayerData.state == Player.State.PLAY) {
            fightBtn.setVisible(true);
            sortBtn.setVisible(true);
            fightBtn.setTouchable(Touchable.enabled);
            fightBtn.setDisabled(false);
            anBaiBtn.setVisible(false);
            bocBaiBtn.setVisible(false);
            if (controller.selfStatePlay == 1) {
                //Danh
                fightBtn.setText("Đánh");
            } else if (controller.selfStatePlay == 2) {
                //Ha
                haPhomBtn.setVisible(true);
                System.out.print("\n\nDiem\n\n");
                showHaPhomCardIfNeed();
            } else if (controller.selfStatePlay == 3) {
                guiBaiBtn.setVisible(true);
                fightBtn.setText("Đánh");
            }
        }
    }

    public void showGameFuncInWaitTurn() {
        // Sets up the buttons while waiting: fight and sort visible but fight disabled, and send,
        // eat, draw and `UuuBtn` hidden; the lay-down button is left as it is.
        if (controller.selfPlayerData == null ||
            controller.selfPlayerData.state == Player.State.PLAY) {
            fightBtn.setVisible(true);
            sortBtn.setVisible(true);
            fightBtn.setTouchable(Touchable.disabled);
            fightBtn.setDisabled(true);
            guiBaiBtn.setVisible(false);
            anBaiBtn.setVisible(false);
            bocBaiBtn.setVisible(false);
            UuuBtn.setVisible(false);
        }
    }

    /**
     * Does not touch `bocBaiBtn`, which `hideDeck` hides.
     */
    public void hideFuncInGame() {
        sortBtn.setVisible(false);
        fightBtn.setVisible(false);
        guiBaiBtn.setVisible(false);
        anBaiBtn.setVisible(false);
        haPhomBtn.setVisible(false);
        UuuBtn.setVisible(false);
    }

    /**
     * The eat button takes the shared slot, so the send button is hidden first.
     */
    public void showAnBaiBtn() {
        guiBaiBtn.setVisible(false);
        anBaiBtn.setVisible(true);
    }

    /**
     * Always shows the deck with the remaining-card count; only an enabled deck also swaps the
     * fight button for `bocBaiBtn`, and a disabled call leaves the buttons unchanged.
     */
    public void showDeck(boolean isEnable) {
        deckSprite.setTouchable(isEnable ? Touchable.enabled : Touchable.disabled);
        deckSprite.show(controller.leftCard);
        if (isEnable) {
            bocBaiBtn.setVisible(true);
            fightBtn.setVisible(false);
        }
    }

    public void hideDeck() {
        if (deckSprite != null) {
            deckSprite.hide();
            bocBaiBtn.setVisible(false);
        }
    }

    /**
     * After 1 s, re-enables the hand and raises by 10 each hand sprite whose `serverValue` belongs
     * to a card in `maxPhomList`, marking it clicked. The hand list is read when the delay ends,
     * so sprites from a rebuild during the delay are the ones marked.
     */
    public void showHaPhomCardIfNeed() {
        disableSelfCardList();
        commonLayer.addAction(Actions.delay(1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                enableSelfCardList();
                Player sps = Tracker.findSelf(controller.holderList);
                PhomPlayerExtra ses = (PhomPlayerExtra)sps.getExtras();
                for (PhomObj obj : controller.maxPhomList) {
                    for (PhomCard cd : obj.getCardList()) {
                        for (PhomCardSprite cs : ses.cardSpriteOnHandList) {
                            if (cd.serverValue == cs.getData().serverValue) {
                                cs.setClick(true);
                                cs.setY(cs.getyOrigin() + 10);
                                break;
                            }
                        }
                    }
                }
            }
        })));
    }

    /**
     * Shows the waiting buttons at once, then after 1 s restores the turn buttons; in send state 3
     * it also raises and marks every hand card listed in `maxGuiList`.
     */
    public void showGuiBaiOrFinalTurn() {
        showGameFuncInWaitTurn();
        commonLayer.addAction(Actions.delay(1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                if (controller.selfStatePlay == 3) {
                    changeGameFuncBtn();
                    Player ps = controller.holderList.first();
                    PhomPlayerExtra es = (PhomPlayerExtra)ps.getExtras();
                    for (PhomCard c : controller.maxGuiList) {
                        for (PhomCardSprite cs : es.cardSpriteOnHandList) {
                            if (c.serverValue == cs.getData().serverValue) {
                                cs.setClick(true);
                                cs.setY(cs.getyOrigin() + 10);
                                break;
                            }
                        }
                    }
                } else {
                    changeGameFuncBtn();
                }
            }
        })));
    }

    public void showU() {
        // Recomputes the U result from `maxPhomList` and the local hand, rows and taken count.
        // With fewer than 3 turned cards, fewer than 3 taken cards and a type other than U_TRON,
        // the player may choose between `UuuBtn` and fighting on; in every other case a
        // `HaPhomRequest` with the rows, the U card and the type is sent at once.
        PhomPlayerExtra extra = (PhomPlayerExtra)controller.selfPlayerData.getExtras();
        UData udt = PhomLogic.checkU(controller.maxPhomList,
                                     extra.cardOnHandList,
                                     extra.phomList,
                                     extra.takenCardCount);
        if (extra.turnedCardList.size() < 3 && udt.getUType() != UData.U_TYPE.U_TRON && extra.takenCardCount < 3) {
            UuuBtn.setVisible(true);
            fightBtn.setVisible(true);
            fightBtn.setTouchable(Touchable.enabled);
            fightBtn.setDisabled(false);
        } else {
            HaPhomRequest req = new HaPhomRequest(Tracker.getInstance().zone.currentTable.tableId,
                                                  controller.maxPhomList,
                                                  udt.getCard(),
                                                  udt.getUType());
            SocketController.getInstance().send(req);
        }
    }

    public void showReachDutyDialog(final boolean isWin) {
        // Creates the dialog once, centred on (width/2, 120) and inserted just above
        // `resultLayer`. Every call updates the text to the duty name, " x" and the multiplier,
        // hides the dialog, then shows it with the win flag after 2 s.
        SmartLogger.getInstance().info(this, "Show Reach duty dialog");
        if (reachDutyDialog == null) {
            reachDutyDialog = new ReachDutyDialog();
            reachDutyDialog.setPosition(ResolutionHelper.getVirtualWidth() / 2f - reachDutyDialog.getWidth() / 2,
                                        120 - reachDutyDialog.getHeight() / 2);
            commonLayer.addActorAfter(resultLayer, reachDutyDialog);
        }
        reachDutyDialog.setDuty(controller.dutyName + " x" + controller.multiDuty);
        reachDutyDialog.hide();
        commonLayer.addAction(Actions.delay(2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                reachDutyDialog.showIWinAndReach(isWin);
            }
        })));
    }

    public void hideReachDutyDialog() {
        if (reachDutyDialog != null) {
            reachDutyDialog.hide();
        }
    }
}
