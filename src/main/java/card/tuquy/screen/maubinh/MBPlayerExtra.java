/*
 * Holds one seated player's round data (the thirteen cards, chi results, sap results and counters)
 * together with the scene2d actors that display them: thirteen card sprites, a stand image, result
 * labels and status images. initData creates the data containers, and reset clears them in place
 * between rounds. initSprite must run before any show, hide or layout call, because it builds
 * every actor, picks the stand texture for the player's seat and then calls updatePosition.
 * updatePosition lays the cards out in rows of 5, 5 and 3 per seat, stores those positions in
 * sortDoneCardPositionList and derives yCardDuel, which later placement code reads. The show and
 * hide methods then restyle, position and animate single actors with libGDX Actions, anchored to
 * the stand image or to the stored card positions.
 */
package card.tuquy.screen.maubinh;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.IExtraData;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardSprite;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.Tracker;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class MBPlayerExtra implements IExtraData {

    /**
     * Player whose location, position and id drive all layout here; assigned in initSprite, so
     * every other sprite method needs initSprite to have run first.
     */
    private Player ps;
    /**
     * Always thirteen sprites after initSprite, indexed the same way as the card data passed to
     * showSpecialCase.
     */
    public Array<CardSprite> cardSpriteList;
    public StateSprite stateSprite;
    public Image stateSortImg;
    /**
     * The solo label is created at size scale 0.7 and the total label at 0.8; showChiResultFinal
     * animates the total label back to this size scale.
     */
    public ResultChiLabel resultChiSoloLb, resultChiTotalLb;
    // chi ket qua chung
    public ResultChiLabel chiTotalLb;
    /**
     * Size scale given to chiTotalLb once in initSprite.
     */
    private float chiTotalLbScale = 0.6f;
    public Label resultMoneyChiLb;
    public Image chiTypeImg;
    public Image specialCaseImg;
    public Image sapHamStatusImg, peaceImg;
    public Image standImg;

    /**
     * Multipliers on the 40x52 base card size: the local player's cards become 28x36.4, every
     * other seat's 24x31.2.
     */
    public static final float CARD_SMALL_SCALE = 0.6f, SELF_CARD_SMALL_SCALE = 0.7f;
    /**
     * yCardDuel is recomputed per seat in updatePosition and read by showChiTypeImg; yDualOrigin
     * is card 5's Y taken once after the first layout in initSprite.
     */
    public float yCardDuel, yDualOrigin;
    /**
     * Parallel to cardSpriteList: entry i holds the laid-out position of card i, so
     * showSpecialCase and showSapHam can place things from the layout even after the sprites
     * themselves have moved.
     */
    public Array<Vector2> sortDoneCardPositionList;
    public Vector2 resultMoneyPosition;
    public boolean isBinhLung;
    /**
     * reset puts this at -2 while every other counter returns to 0.
     */
    public int chiType;
    public int caseType;
    public int sapHamCount;
    public Array<Card> cardDataList;
    public ObjectMap<Long, Long> resultChi;
    public ObjectMap<Long, MBPlayerExtra> sapResultMap;
    public int sapType;
    public int chiTotalCount;
    public int chiSapHamCount;
    public int chiSapLangCount;
    public boolean isSortDone;

    /**
     * Must run before reset, which clears these containers rather than recreating them.
     */
    @Override
    public void initData() {
        cardDataList = new Array<Card>();
        resultChi = new ObjectMap<Long, Long>();
        sapResultMap = new ObjectMap<Long, MBPlayerExtra>();
    }

    /**
     * Clears the containers in place so the same instances survive across rounds; sprites are left
     * untouched here and are handled by hideAllSprite.
     */
    @Override
    public void reset() {
        cardDataList.clear();
        resultChi.clear();
        sapResultMap.clear();
        isBinhLung = false;
        isSortDone = false;
        chiType = -2;
        caseType = 0;
        sapHamCount = 0;
        chiTotalCount = 0;
        sapType = 0;
        chiSapHamCount = 0;
        chiSapLangCount = 0;
    }

    @Override
    public void initSprite(Player player) {
        ps = player;
        cardSpriteList = new Array<CardSprite>();
        sortDoneCardPositionList = new Array<Vector2>();
        // Builds exactly thirteen sprites, each with the back texture taken from the card_2 array,
        // plus one reusable Vector2 per card so updatePosition can overwrite positions without
        // allocating.
        for (int i = 0; i < 13; i++) {
            CardSprite cs = new CardSprite();
            cs.setBackCardTR(AssetHelper.getInstance().cardAss.card_2[52]);
            cardSpriteList.add(cs);
            sortDoneCardPositionList.add(new Vector2());
        }
        stateSprite = new StateSprite();
        stateSortImg = new Image();
        stateSortImg.setVisible(false);
        resultChiSoloLb = new ResultChiLabel();
        resultChiTotalLb = new ResultChiLabel();
        // Total and solo result labels get different size scales; the total one starts hidden.
        resultChiTotalLb.setSizeScale(0.8f);
        resultChiTotalLb.hide();
        resultChiSoloLb.setSizeScale(0.7f);
        chiTotalLb = new ResultChiLabel();
        chiTotalLb.setSizeScale(chiTotalLbScale);
        chiTotalLb.setOrigin(Align.center);
        // The initial text only seeds the label with the win style; showMoneyChi replaces the text
        // and style before showing it.
        resultMoneyChiLb = new Label("1000", AssetHelper.getInstance().cardAss.winLabelStyle);
        resultMoneyChiLb.setVisible(false);
        resultMoneyPosition = new Vector2();
        chiTypeImg = new Image();
        chiTypeImg.setVisible(false);
        specialCaseImg = new Image();
        sapHamStatusImg = new Image();
        sapHamStatusImg.setVisible(false);

        // Fixed 33x14 image, hidden until showPeaceFlag fades it in.
        peaceImg = new Image(AssetHelper.getInstance().cardAss.hoaTR);
        peaceImg.setSize(33, 14);
        peaceImg.setVisible(false);

        // gan chi tong ket
        switch (ps.location) {
            case LEFT:
            case RIGHT: {
                chiTotalLb.setHorizonal(false);
            }
            break;
            case BOTTOM: {
                chiTotalLb.setHorizonal(false);
            }
            break;
            case TOP: {
                chiTotalLb.setHorizonal(true);
            }
            break;
        }
        // Stand texture and size depend on the seat; updatePosition reads standImg's bounds, so it
        // has to be assigned here before that call.
        switch (ps.location) {
            case BOTTOM: {
                standImg = new Image(AssetHelper.getInstance().cardAss.standBottomTR);
                standImg.setSize(140, 90);
            }
            break;
            case RIGHT: {
                standImg = new Image(AssetHelper.getInstance().cardAss.standRightTR);
                standImg.setSize(80, 130);
            }
            break;
            case TOP: {
                standImg = new Image(AssetHelper.getInstance().cardAss.standTopTR);
                standImg.setSize(135, 80);
            }
            break;
            case LEFT: {
                standImg = new Image(AssetHelper.getInstance().cardAss.standLeftTR);
                standImg.setSize(80, 130);
            }
            break;
        }
        // Runs after the stand image exists because the layout both positions it and reads its
        // width and height.
        updatePosition();

        // Card 5 begins the middle row of the layout, so this records that row's Y as laid out for
        // this seat.
        yDualOrigin = cardSpriteList.get(5).getY();
    }

    /**
     * Recomputes every card position for the player's seat, writes them into
     * sortDoneCardPositionList, then derives yCardDuel and places the peace image and the state
     * sprite relative to the stand and the cards.
     */
    @Override
    public void updatePosition() {
        float xp = ps.position.x;
        float yp = ps.position.y;
        float xc = 0, yc = 0;
        // The local player (id equal to Tracker's self id) gets the larger 0.7 scale, everyone
        // else 0.6.
        float cardScale = ps.id == Tracker.getInstance().self.id ? SELF_CARD_SMALL_SCALE : CARD_SMALL_SCALE;
        // Row and column steps overlap the cards: at scale 0.6 the vertical step is 52*0.6/3+8 =
        // 18.4 and the horizontal step is 40*0.6/3+4 = 12, so 24-wide cards overlap by half.
        float stepYVer = 52f * cardScale / 3f + 8;
        float stepYHor = 52f * cardScale / 3f + 8;
        float stepXVer = 40f * cardScale / 3f + 4;//4: khoang cach giua mỗi quân
        float stepXHor = 40f * cardScale / 3f + 4;//4: khoang cach giua mỗi quân
        // card size
        for (int i = 0; i < 13; i++) {
            CardSprite cs = cardSpriteList.get(i);
            cs.setSize(40f * cardScale, 52f * cardScale);
        }
        // reset pos
        switch (ps.location) {
            // Rows start at indices 0, 5 and 10 at x = xp+39, each row one step higher; e.g.
            // xp=100, yp=0, scale 0.6 puts card 0 at (139, 3), card 4 at 187, card 5 at (139,
            // 21.4) and card 10 at (139, 39.8).
            case BOTTOM: {
                for (int i = 0; i < 13; i++) {
                    CardSprite cs = cardSpriteList.get(i);
                    if (i == 0) {
                        yc = yp + 3;
                        xc = 35 + xp + 4;
                    }
                    if (i == 5) {
                        xc = 35 + xp + 4;
                        yc = yp + stepYHor + 3;
                    }
                    if (i == 10) {
                        xc = 35 + xp + 4;
                        yc = yp + 2 * stepYHor + 3;
                    }
                    cs.setPosition(xc, yc);
                    sortDoneCardPositionList.get(i).set(xc, yc);
                    xc += stepXHor;
                }
                // Centred horizontally on the virtual screen with its centre half its height up,
                // so its bottom edge sits on y = 0.
                standImg.setPosition(ResolutionHelper.getVirtualWidth() / 2f, standImg.getHeight() / 2, Align.center);
            }
            break;
            // Walks the indices backwards so each row is built right to left from just inside the
            // right screen edge; rows begin at 12, 9 and 4, giving cards 0-4 on the lowest row,
            // 5-9 in the middle and 10-12 on top, all flush right.
            case RIGHT: {
                for (int i = 12; i > -1; i--) {
                    CardSprite cs = cardSpriteList.get(i);
                    if (i == 4) {
                        yc = yp + 52 + 2;
                        xc = ResolutionHelper.getVirtualWidth() - cs.getWidth() - 3;
                    }
                    if (i == 9) {
                        xc = ResolutionHelper.getVirtualWidth() - cs.getWidth() - 3;
                        yc = yp + stepYVer + 52 + 2;
                    }
                    if (i == 12) {
                        xc = ResolutionHelper.getVirtualWidth() - cs.getWidth() - 3;
                        yc = yp + 2 * stepYVer + 52 + 2;
                    }
                    cs.setPosition(xc, yc);
                    sortDoneCardPositionList.get(i).set(xc, yc);
                    xc -= stepXVer;
                }

                // A negative player x pushes the stand's centre to x = -200, outside the visible
                // area; otherwise it hugs the right edge.
                if (xp < 0)
                    standImg.setPosition(-200, 120, Align.center);
                else
                    standImg.setPosition(ResolutionHelper.getVirtualWidth() - standImg.getWidth() / 2, 120, Align.center);
            }
            break;
            // Same backward, right-aligned build as RIGHT, but rows end at xp - width - 6 and hang
            // downward from yp + 52: card 12's row is highest, card 4's row is two steps below it.
            case TOP: {
                for (int i = 12; i > -1; i--) {
                    CardSprite cs = cardSpriteList.get(i);
                    if (i == 4) {
                        yc = yp + 52 - cs.getHeight() - 2 * stepYHor - 3;
                        xc = xp - cs.getWidth() - 4 - 2;
                    }
                    if (i == 9) {
                        xc = xp - cs.getWidth() - 4 - 2;
                        yc = yp + 52 - cs.getHeight() - stepYHor - 3;
                    }
                    if (i == 12) {
                        xc = xp - cs.getWidth() - 4 - 2;
                        yc = yp + 52 - cs.getHeight() - 3;
                    }
                    cs.setPosition(xc, yc);
                    sortDoneCardPositionList.get(i).set(xc, yc);
                    xc -= stepXHor;
                }

                standImg.setPosition(ResolutionHelper.getVirtualWidth() / 2f + 6, ResolutionHelper.getVirtualHeight() - standImg.getHeight() / 2, Align.center);
            }
            break;
            // Forward, left-aligned build from x = 3, with rows hanging below yp; cards 0-4 form
            // the lowest row and 10-12 the top row, matching the vertical order of the other
            // seats.
            case LEFT: {
                for (int i = 0; i < 13; i++) {
                    CardSprite cs = cardSpriteList.get(i);
                    if (i == 0) {
                        yc = yp - cs.getHeight() - 2 * stepYVer - 3;
                        xc = 3;
                    }
                    if (i == 5) {
                        xc = 3;
                        yc = yp - cs.getHeight() - stepYVer - 3;
                    }
                    if (i == 10) {
                        xc = 3;
                        yc = yp - cs.getHeight() - 3;
                    }
                    cs.setPosition(xc, yc);
                    sortDoneCardPositionList.get(i).set(xc, yc);
                    xc += stepXVer;
                }
                // Same off-screen rule as RIGHT when the player x is negative; otherwise the stand
                // touches the left edge.
                if (xp < 0)
                    standImg.setPosition(-200, 120, Align.center);
                else
                    standImg.setPosition(standImg.getWidth() / 2, 120, Align.center);
            }
            break;
        }

        // Vertical reference for the chi type image: side seats centre on the stand, TOP sits 10
        // lower, BOTTOM is a fixed 20.
        float hc = 41.600002f;
        switch (ps.location) {
            case LEFT:
            case RIGHT:
                yCardDuel = standImg.getY(Align.center) - hc / 2;
                break;
            case BOTTOM:
                yCardDuel = 20;
                break;
            case TOP:
                yCardDuel = standImg.getY(Align.center) - 10 - hc / 2;
                break;
        }

        // pos lang
        switch (ps.location) {
            case BOTTOM:
                peaceImg.setPosition(standImg.getX() + 10, standImg.getTop() - 10, Align.topLeft);
                break;
            case TOP:
                peaceImg.setPosition(standImg.getRight() - 10, standImg.getY() + 8, Align.bottomRight);
                break;
            case LEFT:
                peaceImg.setPosition(standImg.getRight() - 5, standImg.getTop() - 20, Align.topRight);
                break;
            case RIGHT:
                peaceImg.setPosition(standImg.getX() + 5, standImg.getY() + 20, Align.bottomLeft);
                break;
        }

        // Aligned with card 5's left edge and centred vertically on that card, using card 0's
        // height as the common card height.
        stateSprite.setPosition(cardSpriteList.get(5).getX(), cardSpriteList.get(5).getY() + cardSpriteList.first().getHeight()
                / 2 - stateSprite.getHeight() / 2);
    }

    /**
     * Resets every card to hidden, uncracked, unhighlighted, scale 1 and 24x31.2 (the 0.6-scale
     * size), hides all status actors, and returns the stand to white so any win, lose or effect
     * tint is removed.
     */
    @Override
    public void hideAllSprite() {
        for (CardSprite cs : cardSpriteList) {
            cs.setVisible(false);
            cs.setCrack(false);
            cs.setHightLight(false);
            cs.setScale(1);
            cs.setSize(24f, 31.2f);
        }
        stateSprite.setVisible(false);
        resultChiSoloLb.setVisible(false);
        chiTypeImg.setVisible(false);
        stateSortImg.setVisible(false);
        specialCaseImg.setVisible(false);
        resultMoneyChiLb.setVisible(false);
        sapHamStatusImg.setVisible(false);
        resultChiTotalLb.hide();
        chiTotalLb.hide();
        peaceImg.setVisible(false);
        standImg.setColor(Color.WHITE);
        // clear action
        standImg.clearActions();
        peaceImg.clearActions();
    }

    @Override
    public void update(IExtraData extras) {

    }

    @Override
    public IExtraData copy() {
        return null;
    }

    /**
     * Clearing first cancels any earlier pending hide; a delay of exactly 0 hides at once, any
     * other value queues a delayed visibility change.
     */
    public void hideMoney(float delay) {
        resultChiSoloLb.clearActions();
        if (delay == 0)
            resultChiSoloLb.setVisible(false);
        else
            resultChiSoloLb.addAction(Actions.delay(delay, Actions.visible(false)));
    }

    /**
     * Same pattern as hideMoney, applied to the money label.
     */
    public void hideMoneyChi(float delay) {
        resultMoneyChiLb.clearActions();

        if (delay == 0)
            resultMoneyChiLb.setVisible(false);
        else
            resultMoneyChiLb.addAction(Actions.delay(delay, Actions.visible(false)));
    }

    /**
     * Shows the per-chi number at a fixed spot per seat, then fades it in while springing it up 20
     * units into place.
     */
    public void showResultChiSolo(int number, float delay) {
        resultChiSoloLb.clearActions();
        resultChiSoloLb.setVisible(true);
        resultChiSoloLb.show(number);

        switch (ps.location) {
            case BOTTOM:
                resultChiSoloLb.setPosition(ResolutionHelper.getVirtualWidth() / 2f, 75, Align.center);
                break;
            case RIGHT: {
                resultChiSoloLb.setPosition(ResolutionHelper.getVirtualWidth() - resultChiSoloLb.getWidth() / 2 - 20, 150,
                        Align.center);
            }
            break;
            case TOP:
                resultChiSoloLb.setPosition(ResolutionHelper.getVirtualWidth() / 2f, 218, Align.center);
                break;
            case LEFT: {
                resultChiSoloLb.setPosition(resultChiSoloLb.getWidth() / 2 + 20, 150, Align.center);
            }
            break;
        }
        // Starts fully transparent so the parallel alpha action fades it in over 0.2 s.
        resultChiSoloLb.getColor().a = 0;
        // moveTo captures the already-set target X/Y when the action is built; the setY below then
        // drops the label 20 units, so it rises back with elasticOut, e.g. BOTTOM starts centred
        // at y 55 and ends at 75.
        resultChiSoloLb.addAction(Actions.parallel(Actions.alpha(1f, 0.2f),
                Actions.moveTo(resultChiSoloLb.getX(), resultChiSoloLb.getY(), 0.3f, Interpolation.elasticOut)));
        resultChiSoloLb.setY(resultChiSoloLb.getY() - 20);
    }

    /**
     * Clears the stand tint and hides the money label, which occupies the same area, before
     * showing the total result.
     */
    public void showChiResultFinal(int number, float delay) {
        standImg.setColor(Color.WHITE);
        resultMoneyChiLb.setVisible(false);
        resultChiTotalLb.clearActions();
        resultChiTotalLb.setVisible(true);
        resultChiTotalLb.show(number);
        // RIGHT and BOTTOM align the label's left edge with the stand's left edge, TOP aligns its
        // right edge with the stand's right edge, and LEFT measures from the player x plus 35.
        switch (ps.location) {
            case RIGHT: {
                resultChiTotalLb.setPosition(standImg.getX() + resultChiTotalLb.getWidth() / 2, 90, Align.center);
            }
            break;
            case BOTTOM: {
                resultChiTotalLb.setPosition(standImg.getX() + resultChiTotalLb.getWidth() / 2, 70, Align.center);
            }
            break;
            case TOP:
                resultChiTotalLb.setPosition(standImg.getRight() - resultChiTotalLb.getWidth() / 2, 170, Align.center);
                break;
            case LEFT: {
                resultChiTotalLb.setPosition(ps.position.x + 35 + resultChiTotalLb.getWidth() / 2, 150, Align.center);
            }
            break;
        }
        resultChiTotalLb.getColor().a = 0;
        // Starts 0.5 below its size scale (0.8 becomes 0.3) and scales back up with swingOut while
        // fading in; a non-zero delay postpones the whole pop-in.
        resultChiTotalLb.setScale(resultChiTotalLb.getSizeScale() - 0.5f);
        if (delay == 0)
            resultChiTotalLb.addAction(Actions.parallel(Actions.alpha(1f, 0.3f),
                    Actions.scaleTo(resultChiTotalLb.getSizeScale(), resultChiTotalLb.getSizeScale(), 0.4f, Interpolation.swingOut)));
        else
            resultChiTotalLb.addAction(Actions.delay(delay, Actions.parallel(Actions.alpha(1f, 0.3f), Actions.scaleTo(
                    resultChiTotalLb.getSizeScale(), resultChiTotalLb.getSizeScale(), 0.4f, Interpolation.swingOut))));
    }

    public void hideChiResultTotal() {
        resultChiTotalLb.clearActions();
        resultChiTotalLb.hide();

    }

    /**
     * Hides the total label so only the money shows, then restyles, formats and animates the
     * amount.
     */
    public void showMoneyChi(long money, float delay) {
        resultChiTotalLb.setVisible(false);
        resultMoneyChiLb.clearActions();

        resultMoneyChiLb.setVisible(true);
        // Zero and positive amounts use the win style, negatives the lose style; only strictly
        // positive amounts get the "+" prefix.
        resultMoneyChiLb.setStyle(money >= 0 ? AssetHelper.getInstance().cardAss.winLabelStyle
                : AssetHelper.getInstance().cardAss.loseLabelStyle);
        String moneyStr = Util.formMoney(money, true, money > 0 ? 60 : 70, resultMoneyChiLb.getStyle().font);
        if (money > 0) {
            moneyStr = "+" + moneyStr;
        }

        resultMoneyChiLb.setText(moneyStr);
        // layout and pack make the label's width match the new text, which the RIGHT and LEFT
        // placements below read.
        resultMoneyChiLb.layout();
        resultMoneyChiLb.pack();

        switch (ps.location) {
            case BOTTOM: {
                resultMoneyChiLb.setPosition(ResolutionHelper.getVirtualWidth() / 2f, 105, Align.center);
            }
            break;
            case RIGHT: {
                resultMoneyChiLb.setPosition(ResolutionHelper.getVirtualWidth() - resultMoneyChiLb.getWidth() / 2 - 35, 150,
                        Align.center);
            }
            break;
            case TOP: {
                resultMoneyChiLb.setPosition(ResolutionHelper.getVirtualWidth() / 2f, 170, Align.center);
            }
            break;
            case LEFT: {
                resultMoneyChiLb.setPosition(ps.position.x + 35 + resultMoneyChiLb.getWidth() / 2, 150, Align.center);
            }
            break;
        }
        // Same rise-by-20 pattern as showResultChiSolo, using exp10Out, with an optional delay
        // wrapped around the whole action.
        resultMoneyChiLb.getColor().a = 0;
        if (delay == 0)
            resultMoneyChiLb.addAction(Actions.parallel(Actions.alpha(1f, 0.2f),
                    Actions.moveTo(resultMoneyChiLb.getX(), resultMoneyChiLb.getY(), 0.3f, Interpolation.exp10Out)));
        else

            resultMoneyChiLb.addAction(Actions.delay(delay, Actions.parallel(Actions.alpha(1f, 0.2f),
                    Actions.moveTo(resultMoneyChiLb.getX(), resultMoneyChiLb.getY(), 0.3f, Interpolation.exp10Out))));
        resultMoneyChiLb.setY(resultMoneyChiLb.getY() - 20);
    }

    /**
     * Each Chi value selects a texture and a fixed size; a value not handled by the switch keeps
     * the previous drawable and size.
     */
    public void showChiTypeImg(Chi type) {
        chiTypeImg.setVisible(true);
        switch (type) {
            case HIGH_CARD:
                chiTypeImg.setDrawable(AssetHelper.getInstance().cardAss.mau_thauTR);
                chiTypeImg.setSize(50, 12);
                break;
            case A_PAIR:
                chiTypeImg.setDrawable(AssetHelper.getInstance().cardAss.doiTR);
                chiTypeImg.setSize(20, 10);
                break;
            case TWO_OF_PAIR:
                chiTypeImg.setDrawable(AssetHelper.getInstance().cardAss.thuTR);
                chiTypeImg.setSize(25, 10);
                break;
            case THREE_OF_KIND:
                chiTypeImg.setDrawable(AssetHelper.getInstance().cardAss.xamTR);
                chiTypeImg.setSize(28, 10);
                break;
            case STRAIGHT:
                chiTypeImg.setDrawable(AssetHelper.getInstance().cardAss.sanhTR);
                chiTypeImg.setSize(28, 10);
                break;
            case FLUSH:
                chiTypeImg.setDrawable(AssetHelper.getInstance().cardAss.thungTR);
                chiTypeImg.setSize(32, 10);
                break;
            case FULL_HOUSE:
                chiTypeImg.setDrawable(AssetHelper.getInstance().cardAss.cuLuTR);
                chiTypeImg.setSize(33, 10);
                break;
            case FOUR_OF_KIND:
                chiTypeImg.setDrawable(AssetHelper.getInstance().cardAss.tu_quyTR);
                chiTypeImg.setSize(37, 10);
                break;
            case ROYAL_FLUSH:
                chiTypeImg.setDrawable(AssetHelper.getInstance().cardAss.thung_pha_sanhTR);
                chiTypeImg.setSize(74, 10);
                break;

            case THUNG_PHA_SANH_CHI_HAI:
                chiTypeImg.setDrawable(AssetHelper.getInstance().cardAss.thungPhaSanhChi2TR);
                chiTypeImg.setSize(89, 10);
                break;

            case THUNG_PHA_SANH_CHI_BA:
                chiTypeImg.setDrawable(AssetHelper.getInstance().cardAss.thungPhaSanhChi3TR);
                chiTypeImg.setSize(86, 10);
                break;

            case TU_QUY_CHI_HAI:
                chiTypeImg.setDrawable(AssetHelper.getInstance().cardAss.tuquyChi2TR);
                chiTypeImg.setSize(50, 10);
                break;

            case SAM_CHI_BA:
                chiTypeImg.setDrawable(AssetHelper.getInstance().cardAss.xamChi3TR);
                chiTypeImg.setSize(48, 10);
                break;

            case CU_LU_CHI_HAI:
                chiTypeImg.setDrawable(AssetHelper.getInstance().cardAss.cuLuChi2TR);
                chiTypeImg.setSize(55, 10);
                break;
        }
        // Only Y is set here, putting the image's top 2 units below yCardDuel; X keeps whatever
        // value it already has.
        chiTypeImg.setY(yCardDuel - chiTypeImg.getHeight() - 2);
        chiTypeImg.clearActions();
        // Pops from 1.3x down to 1x around its centre over 0.3 s; clearing actions first restarts
        // the pop if it is called again quickly.
        chiTypeImg.setScale(1.3f);
        chiTypeImg.setOrigin(Align.center);
        chiTypeImg.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.bounceOut));
    }

    public void hideChiTypeImg() {
        chiTypeImg.setVisible(false);
    }

    /**
     * Resetting alpha to 1 and clearing actions first stops a running pulse, so switching to done
     * shows a steady, opaque image.
     */
    public void showStateSorting(boolean done) {
        stateSortImg.setVisible(true);
        stateSortImg.clearActions();
        stateSortImg.getColor().a = 1;
        if (!done) {
            stateSortImg.setDrawable(AssetHelper.getInstance().cardAss.sortingBinhTR);
            stateSortImg.setSize(56, 20);
            // While sorting, alpha pulses forever: it fades out over 2 s and back in over 1.5 s, a
            // 3.5 s cycle.
            stateSortImg.addAction(Actions.forever(Actions.sequence(Actions.alpha(0, 2, Interpolation.circleIn),
                    Actions.alpha(1, 1.5f, Interpolation.circleOut))));
        } else {
            stateSortImg.setDrawable(AssetHelper.getInstance().cardAss.sortBinhDoneTR);
            stateSortImg.setSize(50, 20);
        }
        // Centred on card 7, which lies in the middle row in every seat layout.
        stateSortImg.setPosition(cardSpriteList.get(7).getX(Align.center), cardSpriteList.get(7).getY(Align.center), Align.center);
    }

    public void hideStateSorting() {
        stateSortImg.setVisible(false);
    }

    /**
     * show all card and some effect if have
     */
    public void showSpecialCase(SpecialCase specialCase, Array<Card> dataList) {

        // When data is given it must hold at least thirteen cards, since entries 0-12 are read;
        // each sprite is fully reset and moved back to its stored layout position before any case
        // styling.
        if (dataList != null && dataList.size > 0) {
            float cardScale = ps.id == Tracker.getInstance().self.id ? SELF_CARD_SMALL_SCALE : CARD_SMALL_SCALE;

            for (int i = 0; i < 13; i++) {
                cardSpriteList.get(i).clearActions();
                cardSpriteList.get(i).setData(dataList.get(i));
                cardSpriteList.get(i).show();
                cardSpriteList.get(i).resetDim();
                cardSpriteList.get(i).setVisible(true);
                cardSpriteList.get(i).setSize(40f * cardScale, 52f * cardScale);
                cardSpriteList.get(i).setScale(1);
                cardSpriteList.get(i).setPosition(sortDoneCardPositionList.get(i).x, sortDoneCardPositionList.get(i).y);
                // The five listed cases highlight every card and BINH_LUNG cracks every card; any
                // other case leaves the cards plain.
                if (specialCase != null) {
                    switch (specialCase) {
                        case SANH_RONG_DONG_HOA:
                        case SANH_RONG:
                        case BA_SANH:
                        case BA_THUNG:
                        case LUC_PHE_BON:
                            cardSpriteList.get(i).setHightLight(true);
                            break;
                        case BINH_LUNG:
                            cardSpriteList.get(i).setCrack(true);
                            break;
                    }
                }
            }
        }

        // dy stays 4 only for BA_SANH, BA_THUNG and LUC_PHE_BON; the other handled cases place the
        // image flush, and an unhandled case keeps the previous drawable.
        if (specialCase != null) {
            float dy = 4;
            switch (specialCase) {
                case SANH_RONG_DONG_HOA:
                    specialCaseImg.setDrawable(AssetHelper.getInstance().cardAss.sanhRongCuonTR);
                    specialCaseImg.setSize(86, 20);
                    dy = 0;
                    break;
                case SANH_RONG:
                    specialCaseImg.setDrawable(AssetHelper.getInstance().cardAss.sanhRongTR);
                    specialCaseImg.setSize(75, 25);
                    dy = 0;
                    break;
                case NAM_DOI_MOT_SAM:
                    specialCaseImg.setDrawable(AssetHelper.getInstance().cardAss.fivecap1xamTR);
                    specialCaseImg.setSize(79.5f, 13.5f);
                    dy = 0;
                    break;
                case BA_SANH:
                    specialCaseImg.setDrawable(AssetHelper.getInstance().cardAss.baSanhTR);
                    specialCaseImg.setSize(64, 12);
                    break;
                case BA_THUNG:
                    specialCaseImg.setDrawable(AssetHelper.getInstance().cardAss.baThungTR);
                    specialCaseImg.setSize(65, 12);
                    break;
                case LUC_PHE_BON:
                    specialCaseImg.setDrawable(AssetHelper.getInstance().cardAss.lucPheBonTR);
                    specialCaseImg.setSize(60, 12);
                    break;
                case BINH_LUNG:
                    specialCaseImg.setDrawable(AssetHelper.getInstance().cardAss.binhLungTR);
                    specialCaseImg.setSize(65, 15);
                    dy = 0;
                    break;
            }
            // special case
            specialCaseImg.setPosition(cardSpriteList.get(2).getX(Align.center),
                    cardSpriteList.get(2).getY() + specialCaseImg.getHeight() / 2 + dy, Align.center);
            specialCaseImg.setVisible(true);

            // show effect
            switch (specialCase) {
                case SANH_RONG_DONG_HOA:
                case SANH_RONG:
                case BA_SANH:
                case BA_THUNG:
                case LUC_PHE_BON:
                    showMauBinhEffect();
                    break;
            }
        }

    }

    /**
     * The two flags pick one of four textures, each with its own fixed size.
     */
    public void showSapHam(boolean isWinSapHam, boolean isSapHam, float delay) {
        sapHamStatusImg.setVisible(true);
        if (isWinSapHam) {
            sapHamStatusImg.setDrawable(
                    isSapHam ? AssetHelper.getInstance().cardAss.thangSapHamTR : AssetHelper.getInstance().cardAss.thangCaLangTR);
            if (isSapHam)
                sapHamStatusImg.setSize(54, 26);
            else
                sapHamStatusImg.setSize(57, 26);
        } else {
            sapHamStatusImg.setDrawable(isSapHam ? AssetHelper.getInstance().cardAss.thuaSapHamTR
                    : AssetHelper.getInstance().cardAss.thuaCaLangTR);
            if (isSapHam)
                sapHamStatusImg.setSize(53, 24);
            else
                sapHamStatusImg.setSize(60, 24);
        }

        sapHamStatusImg.setOrigin(Align.center);
        // Placed from the stored layout position of card 2, 12 units right of it, with the image's
        // bottom edge 2 units below that card's Y.
        sapHamStatusImg.setPosition(12 + sortDoneCardPositionList.get(2).x,
                sortDoneCardPositionList.get(2).y + sapHamStatusImg.getHeight() / 2 - 2, Align.center);
        sapHamStatusImg.clearActions();
        // Grows from 0.4x to full size around its centre with swingOut over 0.4 s.
        sapHamStatusImg.setScale(0.4f);
        sapHamStatusImg.addAction(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut));
    }

    public void hideSapHam() {
        sapHamStatusImg.clearActions();
        sapHamStatusImg.setVisible(false);
    }

    /**
     * Positions the chi total label in the same stand corner that updatePosition uses for the
     * peace image.
     */
    public void showChiTotal(int total, float delay, boolean animate) {
        chiTotalLb.show(total);
        switch (ps.location) {
            case BOTTOM:
                chiTotalLb.setPosition(standImg.getX() + 14, standImg.getTop() - 8, Align.topLeft);
                break;
            case TOP:
                chiTotalLb.setPosition(standImg.getRight() - 3, standImg.getY() + 8, Align.bottomRight);
                break;
            case LEFT:
                chiTotalLb.setPosition(standImg.getRight() - 10, standImg.getTop() - 18, Align.topRight);
                break;
            case RIGHT:
                chiTotalLb.setPosition(standImg.getX() + 14, standImg.getY() + 18, Align.bottomLeft);
                break;
        }
        // When animating, the label fades in over 0.4 s after 0.2 s plus delay; without animation
        // it becomes fully opaque at once and delay is ignored.
        if (animate) {
            chiTotalLb.clearActions();
            chiTotalLb.getColor().a = 0;
            chiTotalLb.addAction(Actions.delay(0.2f + delay, Actions.fadeIn(0.4f, Interpolation.pow3Out)));

        } else {
            chiTotalLb.clearActions();
            chiTotalLb.getColor().a = 1;
        }
    }

    public void hideChiTotal() {
        chiTotalLb.clearActions();
        chiTotalLb.hide();

    }

    /**
     * Hides both chi labels, since the peace image occupies the same stand corner, then fades the
     * image in over 0.5 s.
     */
    public void showPeaceFlag() {
        chiTotalLb.setVisible(false);
        resultChiTotalLb.setVisible(false);
        peaceImg.setVisible(true);
        peaceImg.clearActions();
        peaceImg.getColor().a = 0;
        peaceImg.addAction(Actions.fadeIn(0.5f));
    }

    /**
     * Tints the stand green (20, 250, 0) on a win or orange-red (255, 80, 0) on a loss; clearing
     * actions first cancels an earlier pending tint.
     */
    public void showWinDuel(final boolean isWin, float delay) {
        standImg.clearActions();
        if (delay == 0) {
            if (isWin)
                standImg.setColor(20f / 255f, 250f / 255f, 0f, 1f);
            else
                standImg.setColor(255f / 255f, 80f / 255f, 0f, 1f);
        } else {
            // With a delay, the tint is applied by a run action once the delay elapses; isWin is
            // final so the anonymous Runnable can capture it.
            standImg.addAction(Actions.delay(delay, Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (isWin)
                        standImg.setColor(20f / 255f, 250f / 255f, 0f, 1f);
                    else
                        standImg.setColor(255f / 255f, 80f / 255f, 0f, 1f);

                }
            })));

        }
    }

    /**
     * White removes the tint added by showWinDuel or showMauBinhEffect.
     */
    public void resetWinDuel() {
        standImg.setColor(Color.WHITE);
    }

    /**
     * Yellow tint (255, 255, 30); hideAllSprite, resetWinDuel and showChiResultFinal reset it to
     * white.
     */
    public void showMauBinhEffect() {
        standImg.setColor(255f / 255, 255f / 255, 30f / 255, 1f);
    }

}
