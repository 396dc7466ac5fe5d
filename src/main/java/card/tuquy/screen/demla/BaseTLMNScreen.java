/*
 * Drives the table view of a shedding card game from the state its controller holds. It builds the
 * function buttons, bobbing arrow indicators and stacked layers once, then animates dealing, plays
 * each turn's set into the middle of the table, and reveals hands and results at game end. Entries
 * of the controller's holderList carry each seat's sprites (timer, cardHolder, cardSpriteList),
 * while the matching playerList entries carry that seat's numbers (numHand, cardList,
 * resultMoney); methods pair the two through getPlayer by id. turnedCardSpriteList, firstX and
 * step are shared across methods, and computeSpacingCard must run before self's cards are placed
 * at firstX + i * step. onCreate must come first because nearly every other method touches the
 * buttons and indicators it creates.
 */
package card.tuquy.screen.demla;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPTextButton;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.controller.IController;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardSprite;
import card.tuquy.base.element.ICardSprite;
import card.tuquy.base.layer.DutyLayer;
import card.tuquy.base.screen.BaseGameScreen;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.SoundManager;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.demla.element.SpecialCaseCardListGroup;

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

import java.util.Random;

/**
 * Although T bounds the controller type, every method reaches game state by casting controller to
 * the raw BaseTLMNController. Seat ids above zero mark occupied seats throughout, and the first
 * holderList entry is treated as self's seat.
 */
public class BaseTLMNScreen<T extends BaseTLMNController<?>> extends BaseGameScreen<T> {
    public static final int Z_CARD_LAYER = 2;
    public static final int Z_EFFECT_LAYER = 3;
    public static final int Z_DUTY_LAYER = 6;
    public static final int Z_RESULT_LAYER = 8;

    public static final int DY_PLAYER_IN_PLAYING = 10;

    /**
     * Shared size applied to all three function buttons.
     */
    public static final int GAME_FUNC_WIDTH = 54;
    public static final int GAME_FUNC_HEIGHT = 28;

    public static final int TOITRANG_WIDTH = 75;
    public static final int TOITRANG_HEIGHT = 22;

    public static final int WIN_ICON_WIDTH = 57;
    public static final int WIN_ICON_HEIGHT = 27;

    public static final int LOSE_ICON_WIDTH = 44;
    public static final int LOSE_ICON_HEIGHT = 16;

    public static final int CONG_WIDTH = 39;
    public static final int CONG_HEIGHT = 19;

    /**
     * Each button is created in onCreate only while its field is still null, so a button already
     * assigned keeps its own setup.
     */
    public TPTextButton skipBtn, foldBtn, fightBtn;
    public Image skipIndicatorImg, fightIndicatorImg;
    public SpecialCaseCardListGroup specialCaseEffectScc;
    public Group cardLayer;
    public Group effectLayer;

    public Group resultLayer;
    public DutyLayer dutyLayer;

    /**
     * Number of dealing rounds in showGetPocker. showRank also compares self's remaining cardList
     * size against it.
     */
    public int totalCardOnHand;
    /**
     * Holds one inner array per set played in the current round, oldest first. It is emptied when
     * a new round starts, and the second-to-last entry is dimmed whenever a new set lands.
     */
    public Array<Array<CardSprite>> turnedCardSpriteList;
    /**
     * Self card i sits at x = firstX + i * step. Both values are written only by
     * computeSpacingCard.
     */
    protected float firstX, step;

    /**
     * Offsets later sets of a round by nextInt(30) - 15, which is -15 to 14 units on each axis, so
     * stacked sets stay visible.
     */
    private Random mRand = new Random();

    public BaseTLMNScreen(IController controller) {
        super(controller);
    }

    /**
     * Buttons and indicators are built first because the layers and later positions depend on
     * them. hideGameFunctionBtn is only called once both indicator images exist, since it does not
     * null-check them.
     */
    @Override
    protected void onCreate() {
        super.onCreate();

        turnedCardSpriteList = new Array<Array<CardSprite>>();


        if(skipBtn == null) {
            skipBtn = new TPTextButton("Bỏ lượt", AssetHelper.getInstance().commonAss.inGameFoldTBS);
            skipBtn.setSize(GAME_FUNC_WIDTH, GAME_FUNC_HEIGHT);
            skipBtn.setPosition(5, 60);

            playerLayer.addActor(skipBtn);

            // After the default click handling, the button itself is passed to gameFuncBtnPressed,
            // so the controller tells the three buttons apart by reference.
            skipBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    ((BaseTLMNController)(controller)).gameFuncBtnPressed(skipBtn);
                }
            });
        }



        if(foldBtn == null) {
            foldBtn = new TPTextButton("Xếp bài",AssetHelper.getInstance().commonAss.inGameSortTBS);
            foldBtn.setSize(GAME_FUNC_WIDTH, GAME_FUNC_HEIGHT);
            // Right-aligned with a 5 unit margin: for virtual width W, x = W - 54 - 5 = W - 59, on
            // the same row as skipBtn at y 60.
            foldBtn.setPosition(ResolutionHelper.getVirtualWidth() - foldBtn.getWidth() - 5, skipBtn.getY());

            playerLayer.addActor(foldBtn);

            foldBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    ((BaseTLMNController)(controller)).gameFuncBtnPressed(foldBtn);
                }
            });
        }

        if(fightBtn == null) {
            fightBtn = new TPTextButton("Đánh",AssetHelper.getInstance().commonAss.inGameFightTBS);
            fightBtn.setSize(GAME_FUNC_WIDTH, GAME_FUNC_HEIGHT);
            // Placed left of foldBtn with a 10 unit gap, at W - 54 - 54 - 10 = W -118. This reads
            // foldBtn's width, so foldBtn must already exist.
            fightBtn.setPosition(ResolutionHelper.getVirtualWidth() - foldBtn.getWidth() - fightBtn.getWidth() - 10, skipBtn.getY());

            playerLayer.addActor(fightBtn);

            fightBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    ((BaseTLMNController)(controller)).gameFuncBtnPressed(fightBtn);
                }
            });
        }


        skipIndicatorImg = new Image(AssetHelper.getInstance().cardAss.arrowIndicatorTR);
        skipIndicatorImg.setSize(16, 16);
        playerLayer.addActor(skipIndicatorImg);

        fightIndicatorImg = new Image(AssetHelper.getInstance().cardAss.arrowIndicatorTR);
        fightIndicatorImg.setSize(16, 16);
        playerLayer.addActor(fightIndicatorImg);

        hideGameFunctionBtn();

        // foldBtn starts hidden and fightBtn takes over its slot at W - 59.
        foldBtn.setVisible(false);
        fightBtn.setPosition(foldBtn.getX(), foldBtn.getY());

        // Centres each 16x16 arrow over its button. The arrow's centre sits at top + 8 - 2 = top +
        // 6, so its lower edge overlaps the button top by 2 units.
        skipIndicatorImg.setPosition(skipBtn.getX(Align.center), skipBtn.getY(Align.top) + skipIndicatorImg.getHeight() / 2 - 2, Align.center);
        fightIndicatorImg.setPosition(fightBtn.getX(Align.center), fightBtn.getY(Align.top) + fightIndicatorImg.getHeight() / 2 - 2, Align.center);


        // Bobs the arrow: a jump up 2 units, a 0.1 s wait, then back down and another 0.1 s wait,
        // repeated forever in a 0.2 s cycle.
        skipIndicatorImg.addAction(Actions.forever(
                Actions.sequence(
                        Actions.moveBy(0, 2, 0f),
                        Actions.delay(0.1f),
                        Actions.moveBy(0, -2, 0f),
                        Actions.delay(0.1f)
                )));

        fightIndicatorImg.addAction(Actions.forever(
                Actions.sequence(
                        Actions.moveBy(0, 2, 0f),
                        Actions.delay(0.1f),
                        Actions.moveBy(0, -2, 0f),
                        Actions.delay(0.1f)
                )));

        // cardLayer is inserted just before chatLayer, and each later layer goes right after the
        // previous one. The draw order is therefore card, effect, duty, result, then chat on top.
        cardLayer = new Group();
        commonLayer.addActorBefore(chatLayer, cardLayer);

        effectLayer = new Group();
        commonLayer.addActorAfter(cardLayer, effectLayer);

        dutyLayer = new DutyLayer();
        commonLayer.addActorAfter(effectLayer, dutyLayer);

        resultLayer = new Group();
        commonLayer.addActorAfter(dutyLayer, resultLayer);

        specialCaseEffectScc = new SpecialCaseCardListGroup();
        effectLayer.addActor(specialCaseEffectScc);
        // The special-case effect group is centred horizontally with its centre at y 120, and
        // stays hidden until show(type) is called.
        specialCaseEffectScc.setPosition(ResolutionHelper.getVirtualWidth() / 2 - specialCaseEffectScc.getWidth() / 2,
                120 - specialCaseEffectScc.getHeight() / 2);
        specialCaseEffectScc.hide();

        // Group.addActor first detaches an actor from its current parent, so both arrows move from
        // playerLayer to the stage root and draw above every layer.
        stage.addActor(skipIndicatorImg);
        stage.addActor(fightIndicatorImg);

    }

    /**
     * Rebuilds a table joined mid-game, and only while the controller's state is PLAY. It restores
     * each playing seat's card count, draws the first entry of turnedList without animation, and
     * starts the timer of the seat whose turn it is.
     */
    @Override
    public void updateScreenWhenJoin() {
        super.updateScreenWhenJoin();

        if (((BaseTLMNController)(controller)).state == BaseGameController.State.PLAY){
            for(Player ps : controller.holderList) {
                if (ps.id > 0 && ps.state == Player.State.PLAY) {
                    Player pd = ((BaseTLMNController)(controller)).getPlayer(ps.id, ((BaseTLMNController)(controller)).playerList);
                    if (pd != null) {
                        DemLaPlayerExtra ed = (DemLaPlayerExtra) (pd.getExtras());
                        DemLaPlayerExtra es = (DemLaPlayerExtra) (ps.getExtras());


                        // show số lá bài
                        if(ed.numHand != 0) {
                            // Seats whose numHand is 0 are skipped, so their cardHolder keeps its
                            // current state.
                            es.cardHolder.show(ed.numHand);
                        }
                    }
                }
            }

            // show bài trên bàn
            if (((BaseTLMNController)(controller)).turnedList.size > 0) {
                Array<Card> cardList = controller.turnedList.first();
                // A null player makes showTurnedCardList place the cards straight at table centre,
                // with no flight.
                showTurnedCardList(null, cardList);
            }


            // show đếm giờ cho nhà nào đến lượt
            startTimerPlayer(((BaseTLMNController)(controller)).currentTurnPlayerId);
        }
    }
    public void initExtrasSprite() {
    }

    /**
     * Deals round-robin. For each of totalCardOnHand rounds, every playing seat in playerList
     * order gets one sprite from the deck, and each sprite waits 0.02 s longer than the one
     * before. With four players and 13 rounds that is 52 sprites starting at 0 to 1.02 s. Self's
     * last card lands at 1.52 s, since self cards fly for 0.5 s. The seat timer for the first turn
     * is started right away, not when dealing ends.
     */
    public void showGetPocker() {
        SoundManager.getInstance().demLaSfx.playStartGame();
        startGameSprite.hide();
        for (final Player p: controller.holderList) {
            p.getPlayerSprite().setReady(false);
        }

        // Moving self's seat to x 4 and computing spacing here means firstX and step are ready for
        // the target positions below.
        if(((BaseTLMNController)(controller)).selfPlayerData != null && ((BaseTLMNController)(controller)).selfPlayerData.state == Player.State.PLAY) {
            controller.holderList.first().setX(4);
            computeSpacingCard();
        }

        float duration = 0.5f;
        float y = 2;
        float delay = 0;
        for (int i = 0; i < totalCardOnHand; ++i) {
            for (final Player pd : controller.playerList) {
                if (pd.id > 0 && pd.state == Player.State.PLAY) {
                    final Player fbd = pd;


                    final Player ps = ((BaseTLMNController)(controller)).getPlayer(pd.id, ((BaseTLMNController)(controller)).holderList);
                    if (ps != null) {
                        DemLaPlayerExtra es = (DemLaPlayerExtra) (ps.getExtras());
                        final DemLaPlayerExtra ed = (DemLaPlayerExtra) (pd.getExtras());

                        final CardSprite cs = new CardSprite();

                        // Only self's sprites get card data, are registered in cardMap and are
                        // kept in cardSpriteList. Sprites for other seats stay as anonymous backs
                        // and are thrown away on arrival. Indexing cardList by i needs at least
                        // totalCardOnHand entries.
                        if (pd.id == Tracker.getInstance().self.id) {
                            es.cardSpriteList.add(cs);
                            if(ed.cardList != null) {
                                cs.setData(ed.cardList.get(i));
                                ((BaseTLMNController)(controller)).cardMap.put(ed.cardList.get(i), cs);
                            }
                        }

                        // Each sprite starts face down, hidden and at 0.6 scale, so nothing shows
                        // until its delay ends and VisibleAction reveals it.
                        cs.showBackCard();
                        cs.setVisible(false);
                        cs.setScale(0.6f);
                        cardLayer.addActor(cs);

                        // Deck point: x = W / 2 - 12 and y 104.4, the same row where played sets
                        // are laid out.
                        cs.setPosition(ResolutionHelper.getVirtualWidth() / 2 - 12, 104.4f);

                        VisibleAction visibleAct = new VisibleAction();
                        visibleAct.setVisible(true);
                        if (pd.id == Tracker.getInstance().self.id) {
                            final CardSprite fcs = cs;

                            // Flies to its hand slot at y 2 while growing from 0.6 to full size
                            // over 0.5 s, then turns face up through show().
                            MoveToAction moveto = Actions.moveTo(firstX + i * step, y, duration);
                            ScaleToAction scaleTo = Actions.scaleTo(1, 1, duration);
                            ParallelAction paraAct = Actions.parallel(scaleTo, moveto);
                            DelayAction delayAct = Actions.delay(delay);
                            RunnableAction runnableAct = Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    fcs.show();
                                }
                            });

                            SequenceAction seqAct = null;
                            // The last self card marks dealing complete and hides self's count
                            // holder. It then either ends the game at once when isSuddenEndGame is
                            // set, or enables play through dealCardDone.
                            if (i == totalCardOnHand - 1) {
                                final DemLaPlayerExtra fse = es;

                                seqAct = Actions.sequence(visibleAct, paraAct, runnableAct,
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((BaseTLMNController) (controller)).dealCardComplete = true;

                                                fse.cardHolder.hide();

                                                if (((BaseTLMNController) (controller)).isSuddenEndGame){
                                                    showGameEnd();
                                                }else {
                                                    dealCardDone();

                                                }
                                            }
                                        }));
                            } else {
                                seqAct = Actions.sequence(visibleAct, paraAct, runnableAct);
                            }

                            delayAct.setAction(seqAct);
                            // DelayAction finishes only after its wrapped sequence has run, so
                            // this runs after each self card lands. It hides the holders of seats
                            // that are not playing, and does so again for every self card.
                            cs.addAction(Actions.sequence(delayAct, Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    for (final Player p : controller.holderList) {
                                        if (p.state != Player.State.PLAY) {
                                            DemLaPlayerExtra ss = (DemLaPlayerExtra) (p.getExtras());

                                            ss.cardHolder.hide();
                                        }
                                    }
                                }
                            })));
                        } else {
                            // Cards for other seats fly for 0.4 s to that seat's cardHolder and
                            // are then removed, leaving only the holder's count.
                            MoveToAction moveto = Actions.moveTo(es.cardHolder.getX(), es.cardHolder.getY(), 0.4f);
                            DelayAction delayAct = Actions.delay(delay);
                            SequenceAction seqAct = null;
                            RemoveActorAction removeAct = Actions.removeActor();

                            // The first card to arrive shows the holder with -1, and the last
                            // shows the captured numHand. The i == 0 test is checked first, so it
                            // wins when totalCardOnHand is 1.
                            if(i == 0) {
                                final DemLaPlayerExtra e = es;
                                RunnableAction runnableAct = Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The seat's state is read again on arrival, so a seat
                                        // that stopped playing during the animation is not
                                        // updated.
                                        if (fbd.state == Player.State.PLAY) {
                                            e.cardHolder.show(-1);
                                        }
                                    }
                                });

                                seqAct = Actions.sequence(visibleAct, moveto, runnableAct, removeAct);
                            }else if (i == totalCardOnHand - 1) {
                                final DemLaPlayerExtra fse = es;
                                // numHand is read now, at scheduling time, and displayed only when
                                // the last card lands.
                                final int numHand = ed.numHand;

                                RunnableAction runnableAct = Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((BaseTLMNController)(controller)).dealCardComplete = true;
                                        if (fbd.state == Player.State.PLAY) {
                                            fse.cardHolder.show(numHand);
                                        }
                                    }
                                });

                                seqAct = new SequenceAction(visibleAct, moveto, runnableAct, removeAct);
                            } else {
                                seqAct = new SequenceAction(visibleAct, moveto, removeAct);
                            }

                            delayAct.setAction(seqAct);
                            cs.addAction(delayAct);
                        }
                        delay += 0.02f;
                    }
                }
            }
        }
        //for firstturn
        startTimerPlayer(((BaseTLMNController)(controller)).currentTurnPlayerId);
    }

    /**
     * Hook run after self's last dealt card lands, unless the game ended suddenly.
     */
    protected void dealCardDone() {
        showFuncBtnWhenDealCardDone();
    }

    /**
     * Redraws self's hand from data and enables card input. It then shows only the play button
     * (fightBtn) on self's turn, or disables both buttons while another seat moves.
     */
    public void showFuncBtnWhenDealCardDone() {
        showSortCardList();
        ((BaseTLMNController)(controller)).enableSelfCardList(true);
        if (((BaseTLMNController)(controller)).currentTurnPlayerId == Tracker.getInstance().self.id) {
            showGameFuncInNewRound();
        }else {
            showGameFuncInWaitTurn();
        }
    }

    /**
     * Applies the result of a move by prevPlayerId. A new round first wipes the table sets and
     * fold icons. A played set moves to the centre and the previous set is dimmed, while a pass
     * (isSkip) just shows the fold icon. Button states, dimming, timers and special-case effects
     * are then updated.
     */
    public void showTurnCard() {
        if(((BaseTLMNController)(controller)).isNewRound) {
            hiddenAllGiveUpIcon();

            for(Array<CardSprite> list : turnedCardSpriteList) {
                for(CardSprite spr : list) {
                    spr.remove();
                }
            }

            turnedCardSpriteList.clear();
        }

        // isSkip means the last move was a pass. Outside a new round that only reveals the
        // player's fold icon, further down.
        if(!((BaseTLMNController)(controller)).isSkip) {
            SoundManager.getInstance().demLaSfx.playTurn();

            Player ps = ((BaseTLMNController)(controller)).getPlayer(((BaseTLMNController)(controller)).prevPlayerId, ((BaseTLMNController)(controller)).holderList);
            Player pd = ((BaseTLMNController)(controller)).getPlayer(((BaseTLMNController)(controller)).prevPlayerId, ((BaseTLMNController)(controller)).playerList);

            if (ps != null && pd != null) {
                DemLaPlayerExtra es = (DemLaPlayerExtra) (ps.getExtras());
                DemLaPlayerExtra ed = (DemLaPlayerExtra) (pd.getExtras());

                final int size = ((BaseTLMNController)(controller)).turnedList.size;

                // Self's own set is not rebuilt; the existing hand sprites are moved to the table.
                if (ps.id == Tracker.getInstance().self.id) {
                    Array<Card> turnedList = controller.turnedList.get(size - 1);
                    final Array<CardSprite> turnedSpriteList = new Array<>();

                    // Matches each played card to the first hand sprite with the same serverValue.
                    // The inner break keeps one card from claiming two sprites. A card without a
                    // match simply adds nothing to the set.
                    for(Card cd : turnedList) {
                        for (CardSprite c : es.cardSpriteList) {
                            if (cd.serverValue == c.getData().serverValue) {
                                final CardSprite cs = c;
                                cs.toFront();
                                cs.clearListeners();
                                turnedSpriteList.add(cs);
                                break;
                            }
                        }
                    }

                    disableSelfCardList();
                    // The played sprites must leave cardSpriteList before the delayed
                    // showSortCardList, because that method removes every sprite still in the list
                    // from the stage.
                    es.cardSpriteList.removeAll(turnedSpriteList, true);

                    turnedCardSpriteList.add(turnedSpriteList);

                    // Played sets use a fixed 19 unit step centred on the table. For three cards
                    // and W 480: width 57, x = 211.5, giving cards at 211.5, 230.5 and 249.5.
                    final float step = 19;
                    float totalCardWidth = turnedList.size * step;
                    float x = (ResolutionHelper.getVirtualWidth() - totalCardWidth) / 2;
                    float y = 104.4f;

                    // The first set of a round sits exactly centred; later sets get the random
                    // offset.
                    if(((BaseTLMNController)(controller)).turnedList.size > 1) {
                        x += mRand.nextInt(30) - 15;
                        y += mRand.nextInt(30) - 15;
                    }

                    int i = 0;
                    for(CardSprite s : turnedSpriteList) {
                        // Each card slides for 0.2 s and, after a 0.15 s wait, shrinks to 0.6 over
                        // 0.1 s, so it finishes shrinking at 0.25 s.
                        ScaleToAction scaleTo = Actions.scaleTo(0.6f, 0.6f, 0.1f);
                        MoveToAction moveTo = Actions.moveTo(i * step + x, y, 0.2f);
                        DelayAction delay = Actions.delay(0.15f, scaleTo);
                        ParallelAction pAct = new ParallelAction(moveTo, delay);
                        s.addAction(pAct);
                        i++;
                    }


                    // Self's remaining hand is rebuilt and re-spaced 0.1 s later. The action runs
                    // on the stage root so it does not depend on any card sprite. An empty hand is
                    // left as is.
                    if(ed.cardList.size > 0) {
                        SmartLogger.getInstance().info(BaseTLMNScreen.this, "In future, Sort Card list of self");
                        stage.getRoot().addAction(
                                Actions.delay(0.1f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        SmartLogger.getInstance().info(BaseTLMNScreen.this, "Sort card list of self now");
                                        showSortCardList();
                                    }
                                }))
                        );
                    }
                }else {
                    boolean isRight = ps.id != Tracker.getInstance().self.id;
                    // Other seats' holders show the new numHand, or -1 while isHiddenCard is set.
                    // Their set then flies in from that holder.
                    es.cardHolder.show(
                            ((BaseTLMNController)(controller)).isHiddenCard ? -1 : ed.numHand);
                    showTurnedCardList(ps, controller.turnedList.get(size - 1));
                }

                // Dims the set that was on top before this one, leaving only the newest at full
                // brightness.
                final int s = turnedCardSpriteList.size;
                if(s > 1) {
                    for (CardSprite spr : turnedCardSpriteList.get(s - 2)) {
                        spr.dim();
                    }
                }
            }
        }else {
            //only show isSkip if in playing state, not in NewRound state
            if(!((BaseTLMNController)(controller)).isNewRound){
                Player ps = ((BaseTLMNController)(controller)).getPlayer(((BaseTLMNController)(controller)).prevPlayerId, ((BaseTLMNController)(controller)).holderList);

                if (ps != null) {
                    DemLaPlayerExtra es = (DemLaPlayerExtra) (ps.getExtras());
                    es.foldIconImg.setVisible(true);
                }
            }
        }

        // Button and dim updates only apply while self is playing and someone holds the turn.
        // Self's turn also gives a short vibration.
        if(((BaseTLMNController)(controller)).currentTurnPlayerId > 0 && ((BaseTLMNController)(controller)).selfPlayerData != null && ((BaseTLMNController)(controller)).selfPlayerData.state == Player.State.PLAY) {
            if (((BaseTLMNController)(controller)).currentTurnPlayerId == Tracker.getInstance().self.id) {
                SoundManager.getInstance().vibrateShort();

                if(((BaseTLMNController)(controller)).isNewRound) {
                    showGameFuncInNewRound();
                }else {
                    showGameFuncInRound();
                }
            }else {
                //disable game functions when it is NOT your turn
                showGameFuncInWaitTurn();
            }

            ((BaseTLMNController)(controller)).resetDimSelfCard();
        }

        // Stops the timer of the seat that just moved, then starts the timer of the seat now to
        // move. Ids below 1 are ignored by both calls.
        stopTimerPlayer(((BaseTLMNController)(controller)).prevPlayerId);
        startTimerPlayer(((BaseTLMNController)(controller)).currentTurnPlayerId);

        showSpecialTurnCaseIfNeed();
    }

    /**
     * Hides all controls, stops every seat timer and, for each playing seat, shows its result
     * money with a 0 second argument. It then reveals the hand, hides the count holder and plays
     * self's win or lose sound.
     */
    @Override
    public void showGameEnd() {
        hideGameFunctionBtn();
        hiddenAllGiveUpIcon();

        for (Player ps : controller.holderList) {
            if (ps.id >= 1){
                ps.getPlayerSprite().stopTimer();
            }
        }

        for(Player pd : controller.playerList) {
            if(pd.id > 0  && pd.state == Player.State.PLAY) {
                Player ps = ((BaseTLMNController)(controller)).getPlayer(pd.id, ((BaseTLMNController)(controller)).holderList);
                if (ps != null) {
                    DemLaPlayerExtra es = (DemLaPlayerExtra) (ps.getExtras());

                    es.showResultMoney(pd.resultMoney, 0);

                    showCardOnHand(pd);
                    es.cardHolder.hide();
                    showRank(pd, ps);
                }
            }
        }
    }

    /**
     * Redraws everything only when the base class reports a scratch render, and only during play.
     * Holders and timers are restored for other seats, self's hand and buttons are rebuilt, and
     * the last played set is shown. The method returns true on both paths.
     */
    @Override
    public boolean renderingFromScratch() {
        if (super.renderingFromScratch()) {
            if(((BaseTLMNController)(controller)).state == BaseGameController.State.PLAY) {
                if(((BaseTLMNController)(controller)).selfPlayerData != null && ((BaseTLMNController)(controller)).selfPlayerData.state == Player.State.PLAY) {
                    controller.holderList.first().setX(4);
                }
                for (Player pd : controller.playerList) {
                    // Self is left out here because self's cards are drawn by showSortCardList
                    // below. When selfPlayerData is null, no seat gets its holder restored.
                    if (((BaseTLMNController)(controller)).selfPlayerData != null && pd.state == Player.State.PLAY && pd.id != ((BaseTLMNController)(controller)).selfPlayerData.id) {
                        Player ps = ((BaseTLMNController)(controller)).getPlayer(pd.id, ((BaseTLMNController)(controller)).holderList);
                        if (ps != null) {
                            DemLaPlayerExtra ed = (DemLaPlayerExtra) (pd.getExtras());
                            DemLaPlayerExtra es = (DemLaPlayerExtra) (ps.getExtras());

                            es.cardHolder.show(ed.numHand);

                            if (pd.id == ((BaseTLMNController)(controller)).currentTurnPlayerId) {
                                ps.getPlayerSprite().startTimer();
                            }
                        }
                    }
                }

                if(((BaseTLMNController)(controller)).selfPlayerData != null && ((BaseTLMNController)(controller)).selfPlayerData.state == Player.State.PLAY) {
                    computeSpacingCard();
                    showSortCardList();
                    if(((BaseTLMNController)(controller)).currentTurnPlayerId == ((BaseTLMNController)(controller)).selfPlayerData.id) {
                        if(((BaseTLMNController)(controller)).isNewRound) {
                            showGameFuncInNewRound();
                        }else {
                            showGameFuncInRound();
                        }
                    }else {
                        showGameFuncInWaitTurn();
                    }
                }

                // The last set is drawn only when a round is in progress, since a new round starts
                // with an empty table.
                if(!((BaseTLMNController)(controller)).isNewRound) {
                    final int size = ((BaseTLMNController)(controller)).turnedList.size;
                    if (size > 0) {
                        showTurnedCardList(null, controller.turnedList.get(size - 1));
                    }
                }
            }

            return true;
        }

        return true;
    }

    /**
     * Only self's rank makes a sound. A win plays the perfect-win sound for winType 1 and the
     * normal one otherwise. A loss plays the cong-lose sound for winType 1, and otherwise picks
     * between cong-lose and normal lose by the rule noted below.
     */
    public void showRank(Player pd, Player ps) {
        if(((BaseTLMNController)(controller)).selfPlayerData != null && pd.id == ((BaseTLMNController)(controller)).selfPlayerData.id) {
            DemLaPlayerExtra ed = (DemLaPlayerExtra)pd.getExtras();

            if(ed.isWin) {
                switch (((BaseTLMNController)(controller)).winType) {
                    case 1: {// dep zoai
                        SoundManager.getInstance().demLaSfx.playPerfectWin();
                    }
                    break;
                    default: {
                        SoundManager.getInstance().demLaSfx.playNormalWin();
                    }
                }
            }else {
                switch (((BaseTLMNController)(controller)).winType) {
                    case 1: {// dep zoai
                        SoundManager.getInstance().demLaSfx.playCongLose();
                    }
                    break;
                    default: {
                        // A losing self still holding every card of the hand gets the same sound
                        // as a perfect loss.
                        if (ed.cardList.size == totalCardOnHand) {
                            SoundManager.getInstance().demLaSfx.playCongLose();
                        }else {
                            SoundManager.getInstance().demLaSfx.playNormalLose();
                        }
                    }
                }
            }
        }
    }

    /**
     * Freezes self's hand by stripping every listener from its sprites and making the sort button
     * (foldBtn) untouchable. showSortCardList turns both back on.
     */
    public void disableSelfCardList() {
        foldBtn.setTouchable(Touchable.disabled);
        DemLaPlayerExtra es = controller.holderList.get(0).getExtras();
        for(CardSprite cs : es.cardSpriteList) {
            cs.clearListeners();
        }
    }

    /**
     * Rebuilds self's hand from scratch: old sprites lose their data and leave the stage, spacing
     * is recomputed, and one face-up sprite per card is laid out in cardList order. Rising z-index
     * makes later cards overlap earlier ones. Each sprite reports to the controller, which must
     * implement CardSpriteListener or the cast fails.
     */
    public void showSortCardList() {
        SmartLogger.getInstance().info(this, "Show card on self hand");
        // Returns early when self is absent or not playing, leaving existing sprites untouched.
        if(((BaseTLMNController)(controller)).selfPlayerData == null || ((BaseTLMNController)(controller)).selfPlayerData.state != Player.State.PLAY) {
            SmartLogger.getInstance().error(this, "Self is invalid");
            return;
        }

        Player ps = controller.holderList.first();
        final DemLaPlayerExtra ed = (DemLaPlayerExtra)(((BaseTLMNController)(controller)).selfPlayerData.getExtras());
        final DemLaPlayerExtra es = (DemLaPlayerExtra)(ps.getExtras());

        // remove all sprite
        for(CardSprite cs : es.cardSpriteList) {
            cs.setData(null);
            cs.remove();
        }
        es.cardSpriteList.clear();

        // re-compute spacing
        computeSpacingCard();

        // With no card data the old sprites are already gone, so the hand stays empty, and
        // foldBtn's touchable state is left as it was.
        if(ed.cardList == null || ed.cardList.size == 0) {
            SmartLogger.getInstance().error(this, "Card data list is invalid");
            return;
        }else {
            SmartLogger.getInstance().info(this, "Card data list with size: " + ed.cardList.size);
        }

        int i = 0;
        float y = 2;
        for(final Card c : ed.cardList) {
            final CardSprite cs = new CardSprite();
            es.cardSpriteList.add(cs);
            cs.setData(c);
            ((BaseTLMNController)(controller)).cardMap.put(c, cs);
            cs.show();
            cs.setPosition(firstX + i * step, y);
            cs.setZIndex(i);
            cs.setListener((ICardSprite.CardSpriteListener) controller);

            cardLayer.addActor(cs);
            i += 1;
        }

        foldBtn.setTouchable(Touchable.enabled);
    }

    /**
     * Hides the fold icon of every seat, including empty ones.
     */
    public void hiddenAllGiveUpIcon() {
        for(final Player ps : controller.holderList) {
            final DemLaPlayerExtra es = (DemLaPlayerExtra)(ps.getExtras());
            es.foldIconImg.setVisible(false);
        }
    }

    /**
     * Reveals a player's remaining cards at game end, laid out by seat side at 0.6 scale. Nothing
     * is drawn when the seat or card list is missing or empty.
     */
    protected void showCardOnHand(final Player pd) {
        SmartLogger.getInstance().info(this, "Show card on hand of player id: " + pd.id + " name: " + pd.name);

        final DemLaPlayerExtra ed = (DemLaPlayerExtra) (pd.getExtras());
        final Player ps = ((BaseTLMNController)(controller)).getPlayer(pd.id, ((BaseTLMNController)(controller)).holderList);

        if (ps == null) {
            SmartLogger.getInstance().error(this, "Player sprite is not found");
            return;
        }

        final DemLaPlayerExtra es = (DemLaPlayerExtra) (ps.getExtras());
        if (ed.cardList != null && ed.cardList.size != 0) {
            SmartLogger.getInstance().info(this, "Show card list of player at location: " + ps.location.toString());

            float fx, fy;
            switch (ps.location) {
                case TOP: {
                    fy = ps.getPlayerSprite().getY() - 31.2f;
                    // Top seat: a horizontal row 31.2 units below the seat, 8 units apart (40 *
                    // 0.6 / 3), centred on seat x + 17. For five cards, total = 5 * 8 + 20.8 =
                    // 60.8, so the row starts at seat x - 13.4.
                    float total = ed.cardList.size * 40 * 0.6f / 3 + 20.800001f;
                    fx = ps.getPlayerSprite().getX() + 17 - (total / 2);

                    int i = 0;
                    for (Card c : ed.cardList) {
                        CardSprite cs = new CardSprite();
                        es.cardSpriteList.add(cs);
                        cs.setData(c);
                        cs.show();
                        cs.setPosition(i * 40 * 0.6f / 3 + fx, fy);
                        cs.setScale(0.6f);
                        cardLayer.addActor(cs);
                        i += 1;
                    }
                    break;
                }
                case RIGHT: {
                    fx = ps.getPlayerSprite().getX() - 24;

                    // Side seats: a vertical column stepping down 10.4 units (52 * 0.6 / 3). For
                    // five cards, total = 72.8, so the first card sits at seat y - 5.2 + 36.4 =
                    // seat y + 31.2 and the last at seat y - 10.4.
                    float total = ed.cardList.size * 52 * 0.6f / 3 + 20.800001f;
                    float y = ps.getPlayerSprite().getY() + 26 - 31.2f + total / 2;

                    int i = 0;
                    for (Card c : ed.cardList) {
                        CardSprite cs = new CardSprite();
                        es.cardSpriteList.add(cs);
                        cs.setData(c);
                        cs.show();
                        cs.setPosition(fx, y - i * 52 * 0.6f / 3);
                        cs.setScale(0.6f);
                        cardLayer.addActor(cs);
                        i += 1;
                    }
                    break;
                }
                case BOTTOM: {
                    // While self has data, the bottom seat is self's own hand, which is already on
                    // screen. It is redrawn from data only when winType is 1. Without self data,
                    // the bottom seat's cards form a row 54 units above it.
                    if(((BaseTLMNController)(controller)).selfPlayerData != null) {
                        if (((BaseTLMNController)(controller)).winType == 1) {
                            computeSpacingCard();
                            showSortCardList();
                        }
                    } else {
                        fy = ps.getPlayerSprite().getY() + 52 + 2;
                        float total = ed.cardList.size * 40 * 0.6f / 3 + 20.800001f;
                        fx = ps.getPlayerSprite().getX() + 17 - (total / 2);

                        int i = 0;
                        for (Card c : ed.cardList) {
                            CardSprite cs = new CardSprite();
                            es.cardSpriteList.add(cs);
                            cs.setData(c);
                            cs.show();
                            cs.setPosition(i * 40 * 0.6f / 3 + fx, fy);
                            if (((BaseTLMNController)(controller)).winType == 1) {
                                // With winType 1 the watched bottom row is shifted right by half
                                // the stage width minus 8.
                                cs.setX(cs.getX() + stage.getWidth() / 2 - 8);
                            }
                            cs.setScale(0.6f);
                            cardLayer.addActor(cs);
                            i += 1;
                        }
                    }
                    break;
                }
                case LEFT: {
                    fx = ps.getPlayerSprite().getX() + 35;

                    float total = ed.cardList.size * 52 * 0.6f / 3 + 20.800001f;
                    float y = ps.getPlayerSprite().getY() + 26 - 31.2f + total / 2;

                    int i = 0;
                    for (Card c : ed.cardList) {
                        CardSprite cs = new CardSprite();
                        es.cardSpriteList.add(cs);
                        cs.setData(c);
                        cs.show();
                        cs.setPosition(fx, y - i * 52 * 0.6f / 3);
                        cs.setScale(0.6f);
                        cardLayer.addActor(cs);
                        i += 1;
                    }
                    break;
                }
            }
        }else {
            SmartLogger.getInstance().error(this, "Card data list of player is invalid");
        }
    }


    /**
     * Each preset sets both touchable and disabled, so a button's look always matches whether it
     * accepts input. At the start of a new round only fightBtn is active.
     */
    protected void showGameFuncInNewRound() {
        showGameFunctionBtn();
        fightBtn.setTouchable(Touchable.enabled);
        skipBtn.setTouchable(Touchable.disabled);
        fightBtn.setDisabled(false);
        skipBtn.setDisabled(true);
    }

    /**
     * Mid-round preset: both fightBtn and skipBtn are active.
     */
    public void showGameFuncInRound() {
        showGameFunctionBtn();
        fightBtn.setTouchable(Touchable.enabled);
        skipBtn.setTouchable(Touchable.enabled);
        fightBtn.setDisabled(false);
        skipBtn.setDisabled(false);
    }

    /**
     * Waiting preset: both buttons are visible but inactive.
     */
    public void showGameFuncInWaitTurn() {
        showGameFunctionBtn();
        fightBtn.setTouchable(Touchable.disabled);
        skipBtn.setTouchable(Touchable.disabled);
        fightBtn.setDisabled(true);
        skipBtn.setDisabled(true);
    }

    /**
     * Mid-round preset where canFight controls only fightBtn, while skipBtn stays active.
     */
    public void showGameFuncInRound(boolean canFight) {
        showGameFunctionBtn();
        fightBtn.setTouchable(canFight ? Touchable.enabled : Touchable.disabled);
        skipBtn.setTouchable(Touchable.enabled);
        fightBtn.setDisabled(!canFight);
        skipBtn.setDisabled(false);
    }

    /**
     * Showing the buttons always hides both arrows. foldBtn stays hidden when the zone id is 5.
     */
    protected void showGameFunctionBtn() {
        skipBtn.setVisible(true);
        fightBtn.setVisible(true);

        skipIndicatorImg.setVisible(false);
        fightIndicatorImg.setVisible(false);

        if(Tracker.getInstance().zone.id == 5) {
            foldBtn.setVisible(false);
        }else {
            foldBtn.setVisible(true);
        }
    }

    /**
     * Button fields are null-checked, but the arrows are not, so this must not run before onCreate
     * creates them.
     */
    public void hideGameFunctionBtn() {
        if(skipBtn != null) {
            skipBtn.setVisible(false);
        }
        if(foldBtn != null) {
            foldBtn.setVisible(false);
        }
        if(fightBtn != null) {
            fightBtn.setVisible(false);
        }

        skipIndicatorImg.setVisible(false);
        fightIndicatorImg.setVisible(false);
    }

    /**
     * Exactly one arrow is shown: the fight arrow when isFight is true, the skip arrow otherwise.
     */
    public void showGameFuncIndicator(boolean isFight) {
        skipIndicatorImg.setVisible(!isFight);
        fightIndicatorImg.setVisible(isFight);
    }

    public void hideGameFuncIndicator() {
        skipIndicatorImg.setVisible(false);
        fightIndicatorImg.setVisible(false);
    }

    /**
     * Adds one set to the table and records it in turnedCardSpriteList. With a null player the
     * cards appear at once, centred at y 104.4 with a 19 unit step and no random offset. Otherwise
     * they start at 0.8 scale spread over the player's cardHolder and then slide into the centre
     * row.
     */
    public void showTurnedCardList(Player fromPlayer, Array<Card> cardList) {
        float y = 104.4f;

        Array<CardSprite> spriteList = new Array<>();
        final float step = 19;
        float x;
        if (fromPlayer == null) {
            float totalCardWidth = cardList.size * step;
            x = (ResolutionHelper.getVirtualWidth() - totalCardWidth) / 2;

            int i = 0;
            for (Card c : cardList) {
                CardSprite cs = new CardSprite();
                cs.setData(c);
                cs.setPosition(i * step + x, y);
                cs.setScale(0.6f);
                cs.show();
                cardLayer.addActor(cs);
                spriteList.add(cs);
                i++;
            }
            turnedCardSpriteList.add(spriteList);
            return;
        }

        float scale = 0.8f;
        DemLaPlayerExtra extras = (DemLaPlayerExtra) fromPlayer.getExtras();

        // Starting spread is 40 * 0.8 - 10 = 22 units per card, centred on the holder and 26 units
        // below its centre. For three cards this is x = cx - 33, cx - 11 and cx + 11.
        float totalCardWidth = cardList.size * ((40 * scale) - 10);
        float xCenterCardHolder = extras.cardHolder.getX() + extras.cardHolder.getWidth() / 2;
        float yCenterCardHolder = extras.cardHolder.getY() + extras.cardHolder.getHeight() / 2;

        float ox = xCenterCardHolder - totalCardWidth / 2;
        float oy = yCenterCardHolder - 26;

        // Target layout matches the one used for self's own sets, including the random offset from
        // the second set of a round.
        totalCardWidth = cardList.size * step;
        x = (ResolutionHelper.getVirtualWidth() - totalCardWidth) / 2;

        if (((BaseTLMNController)(controller)).turnedList.size > 1) {
            x += mRand.nextInt(30) - 15;
            y += mRand.nextInt(30) - 15;
        }

        int i = 0;
        for (Card c : cardList) {
            final CardSprite cs = new CardSprite();
            cs.setData(c);
            cs.setPosition(i * ((40 * scale) - 10) + ox, oy);
            cs.setScale(scale);
            cs.show();
            cardLayer.addActor(cs);

            ScaleToAction scaleTo = Actions.scaleTo(0.6f, 0.6f, 0.1f);
            MoveToAction moveTo = new MoveToAction();
            moveTo.setDuration(0.3f);
            moveTo.setPosition(i * step + x, y);
            moveTo = Actions.moveTo(i * step + x, y, 0.2f);
            DelayAction delay = Actions.delay(0.15f, scaleTo);
            ParallelAction pAct = new ParallelAction(moveTo, delay);
            cs.addAction(pAct);

            spriteList.add(cs);
            i++;
        }

        turnedCardSpriteList.add(spriteList);
    }

    /**
     * Spreads self's hand across the virtual width minus 43, plus half a unit, capped at 19.5. For
     * 13 cards and W 480 the raw step (437 / 13 + 0.5) is far above the cap, so cards sit 19.5
     * apart from x 43 and the last is at 277. Zone id 37 adds 6 to both the step and the cap.
     */
    private void computeSpacingCard() {
        int them = 0;
        if(Tracker.getInstance().zone.id == 37) {
            them = 6;
        }

        if (((BaseTLMNController)(controller)).selfPlayerData == null || ((BaseTLMNController)(controller)).selfPlayerData.state == Player.State.PLAY) {
            DemLaPlayerExtra ed = (DemLaPlayerExtra) (((BaseTLMNController)(controller)).selfPlayerData.getExtras());
            // With an empty card list, firstX and step keep their previous values.
            if (ed.cardList.size != 0) {
                step = (ResolutionHelper.getVirtualWidth() - 35 - 8) / ed.cardList.size + 0.5f + them;
                float maxStep = 19.5f + them;
                if (step > maxStep) {
                    step = maxStep;
                }

                firstX = 43;
            }
        }
    }

    /**
     * Runs only when both fightenPlayerId and beFightenPlayerId are set. It shows the effect for
     * group types 4, 61 and 62 of the newest set. The fighting seat then shows +fightenMoney and
     * the other seat -fightenMoney, each with a 1 second argument.
     */
    private void showSpecialTurnCaseIfNeed() {
        if(((BaseTLMNController)(controller)).fightenPlayerId > 0 && ((BaseTLMNController)(controller)).beFightenPlayerId > 0) {
            int type = DemLaLogic.getGroupType(controller.turnedList.peek());

            switch(type) {
                case 4:
                case 61:
                case 62: {
                    specialCaseEffectScc.show(type);
                }break;
            }

            Player fightPs = ((BaseTLMNController)(controller)).getPlayer(((BaseTLMNController)(controller)).fightenPlayerId, ((BaseTLMNController)(controller)).holderList);
            Player beFightPs = ((BaseTLMNController)(controller)).getPlayer(((BaseTLMNController)(controller)).beFightenPlayerId, ((BaseTLMNController)(controller)).holderList);

            if(fightPs != null) {
                DemLaPlayerExtra fightEs = (DemLaPlayerExtra) fightPs.getExtras();
                fightEs.showResultMoney(((BaseTLMNController)(controller)).fightenMoney, 1f);
            }
            if(beFightPs != null) {
                DemLaPlayerExtra beFightEs = (DemLaPlayerExtra) beFightPs.getExtras();
                beFightEs.showResultMoney(-((BaseTLMNController)(controller)).fightenMoney, 1f);
            }


            // When preBeFightenPlayerId is set, that seat also shows preFightenMoney with the sign
            // as given.
            if(((BaseTLMNController)(controller)).preBeFightenPlayerId > 0) {
                Player preBeFightPs = ((BaseTLMNController)(controller)).getPlayer(((BaseTLMNController)(controller)).preBeFightenPlayerId, ((BaseTLMNController)(controller)).holderList);

                if (preBeFightPs != null) {
                    DemLaPlayerExtra preBeFightEs = (DemLaPlayerExtra) preBeFightPs.getExtras();
                    preBeFightEs.showResultMoney(((BaseTLMNController)(controller)).preFightenMoney, 1f);
                }
            }

        }
    }

    /**
     * Ids below 1 and seats not in holderList are ignored.
     */
    public void startTimerPlayer(long id) {
        if(id >= 1) {
            Player ps = ((BaseTLMNController)(controller)).getPlayer(id, ((BaseTLMNController)(controller)).holderList);
            if (ps != null) {
                ps.getPlayerSprite().startTimer();
            }
        }
    }


    /**
     * Mirrors startTimerPlayer: ids below 1 and unknown seats are ignored.
     */
    public void stopTimerPlayer(long id) {
        if(id >= 1) {
            Player ps = ((BaseTLMNController)(controller)).getPlayer(id, ((BaseTLMNController)(controller)).holderList);

            if (ps != null) {
                ps.getPlayerSprite().stopTimer();
            }
        }
    }
}
