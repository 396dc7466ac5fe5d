/*
 * Holds one player's state for the three-card game: bet amount, point, card data and the sprites
 * that show them. initSprite must run before any other method here, because it records the player
 * and creates the sprites that the positioning and show methods read. Sprite positions come from
 * the player's location and position, recomputed by updatePosition. showCardList flips the cards
 * with a staggered animation and uses isFlipped so that the same hand is not flipped twice until
 * reset. copy and update pass the card sprite array by reference, so both objects end up driving
 * the same sprites.
 */
package card.tuquy.screen.bacay;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.IExtraData;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardSprite;
import card.tuquy.screen.bacay.element.BaCayBetSprite;
import card.tuquy.screen.bacay.element.ResultMoneySprite;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class BaCayPlayerExtra implements IExtraData {

    public long betMoney;
    public int point;

    public Array<CardSprite> cardSpriteList;
    public PointSprite pointSprite;
    public BaCayBetSprite betSprite;
    public ResultMoneySprite resultMoneySprite;

    public Array<Card> cardDataList;

    private Player mPlayer;

    /**
     * Set by the first showCardList call that passes its guard and cleared only by reset, so later
     * showCardList calls for the same hand do nothing.
     */
    public boolean isFlipped = false;

    /**
     * Applied to a base card size of 40 by 52, giving 24 by 31.2 per card.
     */
    public static final float CARD_SCALE = 0.6f;

    @Override
    public void reset() {
        // Resets only the data fields; sprites and cardDataList are left as they are.
        betMoney = 0;
        point = -1;
        isFlipped = false;
    }

    @Override
    public void initSprite(Player p) {
        mPlayer = p;

        // Exactly three card sprites are created; both showCardList overloads index 0 to 2
        // directly and rely on this count.
        cardSpriteList = new Array<>();
        for (int i = 0; i < 3; i++) {
            CardSprite acard = new CardSprite();
            cardSpriteList.add(acard);
        }
        pointSprite = new PointSprite();
        resultMoneySprite = new ResultMoneySprite();
        betSprite = new BaCayBetSprite();

        // Hidden first so nothing shows until a bet or deal makes it visible.
        hideAllSprite();
        // Must follow the mPlayer assignment, since positions are taken from the player.
        updatePosition();
    }

    @Override
    public void initData() {
        cardDataList = new Array<>();
    }

    @Override
    public void hideAllSprite() {
        pointSprite.clearActions();
        pointSprite.hide();
        resultMoneySprite.hide();
        betSprite.setVisible(false);
        for (CardSprite c : cardSpriteList){
            c.clearActions();
            c.setVisible(false);
            c.setHightLight(false);
            // Restores full opacity so a card faded earlier appears solid the next time it is
            // shown.
            c.getColor().a = 1f;
        }
    }

    /**
     * Same card reset as in hideAllSprite, but the point, result and bet sprites keep their
     * current state.
     */
    public void hidecard(){

        for (CardSprite c : cardSpriteList) {
            c.clearActions();
            c.setVisible(false);
            c.setHightLight(false);
            c.getColor().a = 1f;
        }
    }

    @Override
    public void updatePosition() {
        // Left-base seats (bottom, bottom-right, left, bottom-left) place the card row 35 further
        // right than the other seats. Each case puts the point label at the first card's position.
        // A location not listed leaves all sprites where they were.
        switch (mPlayer.location) {
            case BOTTOM:
                computeCardForLeftBaseLocation();
                pointSprite.setPosition(cardSpriteList.first().getX(), cardSpriteList.first().getY());

                break;
            case BOTTOM_RIGHT:
                computeCardForLeftBaseLocation();
                pointSprite.setPosition(cardSpriteList.first().getX(), cardSpriteList.first().getY());

                break;
            case RIGHT:
                computeCardForRightBaseLocation();
                pointSprite.setPosition(cardSpriteList.first().getX(), cardSpriteList.first().getY());

                break;
            case TOP_RIGHT:
                computeCardForRightBaseLocation();
                pointSprite.setPosition(cardSpriteList.first().getX(), cardSpriteList.first().getY());

                break;

            case TOP:
                computeCardForRightBaseLocation();
                pointSprite.setPosition(cardSpriteList.first().getX(), cardSpriteList.first().getY());

                break;
            case TOP_LEFT:
                computeCardForRightBaseLocation();
                pointSprite.setPosition(cardSpriteList.first().getX(), cardSpriteList.first().getY());

                break;
            case LEFT:
                computeCardForLeftBaseLocation();
                pointSprite.setPosition(cardSpriteList.first().getX(), cardSpriteList.first().getY());

                break;
            case BOTTOM_LEFT:
                computeCardForLeftBaseLocation();
                pointSprite.setPosition(cardSpriteList.first().getX(), cardSpriteList.first().getY());

                break;

            default:
                break;
        }
    }

    private void computeCardForRightBaseLocation() {
        // Each card is offset by half a card width, 40 * 0.6 / 2 = 12, so the cards overlap. The
        // row starts at px - 24, giving cards at px - 24, px - 12 and px.
        float x = mPlayer.position.x - 40f * CARD_SCALE;
        float y = mPlayer.position.y + 10f;
        int 	i = 0;
        CardSprite c ;
        while (i < cardSpriteList.size) {
            c = cardSpriteList.get(i);
            c.setSize(40f * CARD_SCALE, 52f * CARD_SCALE);
            c.setPosition(x + i * 40 * CARD_SCALE / 2f, y);
            i++;
        }
    }

    private void computeCardForLeftBaseLocation() {
        // The start is px + 35 - 24 = px + 11, so the cards sit at px + 11, px + 23 and px + 35.
        float x = mPlayer.position.x + 35f - 40f * CARD_SCALE;
        float y = mPlayer.position.y + 10f;
        int i = 0;
        CardSprite c;

        while (i < cardSpriteList.size) {
            c = cardSpriteList.get(i);
            c.setSize(40f * CARD_SCALE, 52f * CARD_SCALE);
            c.setPosition(x + i * 40 * CARD_SCALE / 2f, y);
            i++;
        }
    }

    public void showBackCardList() {
        for (CardSprite c : cardSpriteList){
            c.setVisible(true);
            c.showBackCard();
        }
    }

    public void showCardList(final Array<Card> dataList) {
        // A list with fewer than three cards is ignored and does not set isFlipped.
        if (isFlipped || dataList == null || dataList.size < 3) {
            return;
        }
        isFlipped = true;
        float delay = 0;
        for (int i = 0; i < 3; i++) {
            // A card with serverValue 0 ends the loop, so it and any later cards keep their
            // previous sprites. isFlipped stays true either way.
            if (dataList.get(i).serverValue == 0) {
                break;
            }

            cardSpriteList.get(i).setVisible(true);
            cardSpriteList.get(i).setData(dataList.get(i));
            cardSpriteList.get(i).clearActions();
            cardSpriteList.get(i).showBackCard();
            final CardSprite cs = cardSpriteList.get(i);
            // Centre origin makes the flip scale around the middle of the card, not its corner.
            cs.setOrigin(Align.center);
            // Each card shrinks to zero width while stretching to 1.3 height over 0.1s, swaps to
            // its face at that midpoint, then returns to normal size. Delays of 0, 0.1 and 0.2
            // stagger the three cards.
            cardSpriteList.get(i).addAction(Actions.delay(delay, Actions.sequence(
                    Actions.scaleTo(0, 1.3f, 0.1f, Interpolation.exp5Out),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            cs.show();
                        }
                    }),
                    Actions.scaleTo(1, 1, 0.1f, Interpolation.exp5In)

            )));
            delay += 0.1f;
        }
    }

    /**
     * Only toggles visibility; card faces and running actions are untouched.
     */
    public void showCardList(boolean show){
        for (int i=0;i<3;i++){
            cardSpriteList.get(i).setVisible(show);
        }
    }
    public void showPoint(final int point,boolean isWin) {
        // A point of 0 shows no label and leaves any pending label action in place.
        if(point ==0){
            return;
        }
        pointSprite.clearActions();
        // The 0.6s delay outlasts the 0.4s that a three-card flip takes when started together, so
        // the number appears after the faces.
        pointSprite.addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
            @Override
            public void run() {
                pointSprite.show(point);
            }
        })));
        // Position is applied immediately; only the label's appearance is delayed.
        pointSprite.setPosition(cardSpriteList.first().getX(), cardSpriteList.first().getY());

    }

    public void showResult(long resultMoney) {
        resultMoneySprite.update(resultMoney);
        // The result label takes the bet label's place, so the bet is hidden and its height is
        // used for the vertical offset.
        betSprite.setVisible(false);
        switch (mPlayer.location) {
            case BOTTOM:
            case BOTTOM_RIGHT:
            case BOTTOM_LEFT:
                resultMoneySprite.setPosition(
                        mPlayer.position.x + 17f,
                        mPlayer.position.y + 52f + betSprite.getHeight() / 2f,
                        Align.center);
                break;
            case RIGHT:
                resultMoneySprite.setPosition(
                        mPlayer.position.x + 35f,
                        mPlayer.position.y + 52f + betSprite.getHeight() / 2f,
                        Align.bottomRight);
                break;
            case TOP_RIGHT:
            case TOP:
            case TOP_LEFT:
                resultMoneySprite.setPosition(
                        mPlayer.position.x + 17f,
                        mPlayer.position.y - betSprite.getHeight() / 2f,
                        Align.center);
                break;
            case LEFT:
                resultMoneySprite.setPosition(
                        mPlayer.position.x,
                        mPlayer.position.y + 52f + betSprite.getHeight() / 2f,
                        Align.bottomLeft);
                break;
            default:
                break;
        }
        // Kept invisible through the 1s delay before the fade starts.
        resultMoneySprite.getColor().a = 0;
        // Start 30 below the target so the label slides up while fading in
        resultMoneySprite.addAction(Actions.delay(1.0f, Actions.parallel(
                Actions.fadeIn(0.3f),
                Actions.moveTo(resultMoneySprite.getX(), resultMoneySprite.getY(), 0.5f, Interpolation.pow3Out)
        )));
        // This must come after the action is built, because moveTo read its target from the
        // position before this shift.
        resultMoneySprite.setY(resultMoneySprite.getY()-30);
    }

    public void showBet(long bet) {
        betSprite.bet(bet);
        betSprite.setVisible(true);
        // Bottom seat sits 10 higher than other bottom and side seats; top seats place the bet
        // below the player position.
        switch (mPlayer.location) {
            case BOTTOM:
                betSprite.setPosition(
                        mPlayer.position.x + 17f,
                        mPlayer.position.y + 52f + betSprite.getHeight() / 2f + 10f,
                        Align.center);
                break;
            case BOTTOM_RIGHT:
            case RIGHT:
            case LEFT:
            case BOTTOM_LEFT:
                betSprite.setPosition(
                        mPlayer.position.x + 17f,
                        mPlayer.position.y + 52f + betSprite.getHeight() / 2f,

                        Align.center);
                break;

            case TOP_RIGHT:
            case TOP:
            case TOP_LEFT:
                betSprite.setPosition(
                        mPlayer.position.x + 17f,
                        mPlayer.position.y - betSprite.getHeight() / 2f,
                        Align.center);
                break;
            default:
                break;
        }

    }

    @Override
    public void update(IExtraData extras) {
        // Throws ClassCastException for any other IExtraData type. Only bet, point and the card
        // sprite reference are taken; other sprites, isFlipped and cardDataList stay unchanged.
        BaCayPlayerExtra e = (BaCayPlayerExtra) extras;
        betMoney = e.betMoney;
        point = e.point;
        cardSpriteList = e.cardSpriteList;
    }

    @Override
    public IExtraData copy() {
        // The copy has no player and no point, result or bet sprite, so methods that position or
        // show those need initSprite first.
        BaCayPlayerExtra e = new BaCayPlayerExtra();
        e.betMoney = betMoney;
        e.point = point;
        e.cardSpriteList = cardSpriteList;
        return e;
    }
}
