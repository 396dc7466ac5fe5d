/*
 * Holds the on-table sprites for one Lieng seat: three card sprites, a bet sprite, a state sprite,
 * a point sprite and a result-money sprite. initSprite must run first, because it builds every
 * sprite the other methods touch, hides them and lays them out. updatePosition is the single
 * layout routine. Most show methods change a sprite's content or visibility and then call it, so
 * positions follow the player's seat location. Card data arrives as Card objects and is drawn
 * through CardSprite.setData and show, while dealing and result reveals run as scene2d action
 * sequences.
 */
package card.tuquy.screen.lieng;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.IExtraData;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardSprite;
import card.tuquy.manager.SoundManager;
import card.tuquy.screen.lieng.base.PointSpriteL;
import card.tuquy.screen.lieng.base.ResultMoneySprite;
import card.tuquy.screen.lieng.base.tiencuocBM;
import card.tuquy.screen.lieng.base.trangthai;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import static com.badlogic.gdx.math.Interpolation.pow3Out;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class LiengPlayerExtra implements IExtraData {
        public Array<CardSprite> cardSpriteList;
        /**
         * Set to 1 by hienHU when the state value is -1, and back to 0 by hienHU for any other
         * state or by hideAllSprite.
         */
        int isUp;
        public Player mPlayer;
        public int point;
        public PointSpriteL pointSprite;
        public tiencuocBM anhtc;
        public trangthai anhtt;
        public ResultMoneySprite resultMoneySprite;
        public Array<Card> cardDataList;
        /**
         * Indexes into cardSpriteList of up to two cards raised by caolen, where -1 means none;
         * only the BOTTOM layout reads them.
         */
        int highlightIndex1 = -1;
        int highlightIndex2 = -1;

    /**
     * Acts only for players with a positive id. A tien of -1 just makes both sprites visible again
     * with their current content, while any other value loads tien and tt into them.
     */
    public void hienHU(long tien, int tt) {
        long aid = this.mPlayer.id;
        if (this.mPlayer.id > 0) {
            if (tien == -1) {
                this.anhtc.setVisible(true);
                this.anhtt.setVisible(true);
            } else {
                this.anhtc.show(tien);
                this.anhtt.show(tt);
                if (tt == -1) {
                    isUp = 1;
                } else {
                    isUp = 0;
                }
            }
            this.updatePosition();
        }
    }

    /**
     * Animates dealing one card: the sprite at sttPocker shows its back, parks at (-100,-100),
     * waits, snaps to the deal origin and slides for 0.3 s to its laid-out spot. The wait is
     * sttPlayer*timeC plus vongchia*sodua*timeC, so with timeC 0.1, sodua 4, vongchia 1 and
     * sttPlayer 2 the card starts after 0.2 + 0.4 = 0.6 s, which keeps players and dealing rounds
     * in order.
     */
    public void chia(float startX, float startY, int sttPocker, int sttPlayer, int sodua, float timeC, int vongchia) {
        cardSpriteList.get(sttPocker).showBackCard();
        cardSpriteList.get(sttPocker).setVisible(true);
        // The final target reads getX and getY while the sequence is being built, so it is the
        // position updatePosition last set. The origin step subtracts half the scaled size so
        // startX, startY becomes the card's centre, and the height is scaled by scaleX as well.
        cardSpriteList.get(sttPocker).addAction(sequence(
                moveTo(-100, -100),
                delay(sttPlayer * timeC + vongchia * sodua * timeC),
                moveTo(startX - cardSpriteList.get(sttPocker).getWidth() / 2 * cardSpriteList.get(sttPocker).getScaleX(), startY - cardSpriteList.get(sttPocker).getHeight() / 2 * cardSpriteList.get(sttPocker).getScaleX()),
                moveTo(cardSpriteList.get(sttPocker).getX(), cardSpriteList.get(sttPocker).getY(), 0.3f)

        ));
        // A separate action with the same delay plays the deal sound at the moment the card
        // appears at the origin.
        cardSpriteList.get(sttPocker).addAction(sequence(delay(sttPlayer * timeC + vongchia * sodua * timeC), Actions.run(new Runnable() {
            @Override
            public void run() {
                SoundManager.getInstance().phomSfx.playBocBai();
            }
        })));
    }

    /**
     * A luot of 0 sets the first raised card, 1 sets the second, and -2 lowers both; any other
     * luot changes nothing but still re-lays out.
     */
    public void caolen(int luot, int stt) {
        if (luot == 0) {
            this.highlightIndex1 = stt;
        } else if (luot == 1) {
            this.highlightIndex2 = stt;
        } else if (luot == -2) {
            this.highlightIndex1 = -1;
            this.highlightIndex2 = -1;
        }
        this.updatePosition();
    }

    /**
     * Hides the point sprite without re-layout.
     */
    public void endshowP() {
        this.pointSprite.hide();
    }

    /**
     * Reveals one card face at index stt. A null card, or one whose serverValue is 0, is ignored
     * and the sprite stays as it was.
     */
    public void showbailat(Card c, int stt) {
        if (c != null && c.serverValue != 0) {
            cardSpriteList.get(stt).setVisible(true);
            cardSpriteList.get(stt).setData(c);
            cardSpriteList.get(stt).show();
            this.updatePosition();
        }
    }

    @Override
    public void reset() {

        // Only point is cleared; hideAllSprite and caolen handle the sprites and highlight
        // indexes.
        point = -1;
    }

    @Override
    public void initSprite(Player p) {
        mPlayer = p;

        cardSpriteList = new Array<>();
        // Always three sprites, because showCardList indexes 0..2 directly.
        for (int i = 0; i < 3; i++) {
            CardSprite acard = new CardSprite();
            cardSpriteList.add(acard);

        }
        anhtc = new tiencuocBM();
        anhtt = new trangthai();
        pointSprite = new PointSpriteL();
        resultMoneySprite = new ResultMoneySprite();
        // Hidden and positioned at once, so a new seat shows nothing until cards are dealt or
        // shown.
        hideAllSprite();
        updatePosition();
    }

    @Override
    public void initData() {
        cardDataList = new Array<>();
    }

    @Override
    public void hideAllSprite() {
        isUp = 0;
        pointSprite.hide();
        resultMoneySprite.hide();
        anhtc.setVisible(false);
        anhtt.setVisible(false);
        for (CardSprite c : cardSpriteList) {
            // Clearing actions drops any pending deal or reveal sequence, including the deal
            // sound, so a hidden card is not moved back into view later.
            c.clearActions();
            c.setVisible(false);
        }
    }

    @Override
    public void updatePosition() {
        // x, y: centre of the player's seat; cardX, cardY: origin of the card row
        float x = mPlayer.position.x + 17;
        float y = mPlayer.position.y + 26;
        float cardX;
        float cardY;
        // Each case fixes the scale and offsets for one seat location, and a location with no case
        // leaves every sprite where it was. In horizontal rows the step 40*0.5f*i/2 comes to 10
        // units, so cards 0, 1 and 2 sit at cardX, cardX+10 and cardX+20 and overlap.
        switch (mPlayer.location) {
            case BOTTOM:
                // The bottom seat draws its cards larger, at scale 2/3, and shifts the row 2.6
                // units left.
                cardX = x - 20 - 2.6f;
                cardY = y - 13 + 52;
                for (int i = 0; i < cardSpriteList.size; i++) {

                    CardSprite c1 = cardSpriteList.get(i);
                    c1.setScale(0.6666667f);
                    c1.setPosition(cardX + 40 * 0.5f * i / 2, cardY);
                }
                // Only this seat lifts highlighted cards, 7 units above the row; each index must
                // be 0..2.
                if (highlightIndex1 != -1) {
                    cardSpriteList.get(highlightIndex1).setY(cardY + 7);
                }
                if (highlightIndex2 != -1) {
                    cardSpriteList.get(highlightIndex2).setY(cardY + 7);
                }
                anhtc.setPosition(x, y + 34, Align.center, 8);
                anhtt.setPosition(x, y, Align.center);
                pointSprite.setPosition(x - pointSprite.getWidth() / 2 - 2, y - pointSprite.getHeight() / 2 + 45);
                resultMoneySprite.setPosition(x, y + 10, Align.center);
                break;

            case BOTTOM_RIGHT:
                cardX = x - 20;
                cardY = y - 13 + 52;
                for (int i = 0; i < cardSpriteList.size; i++) {
                    CardSprite c1 = cardSpriteList.get(i);
                    c1.setScale(0.5f);
                    c1.setPosition(cardX + 40 * 0.5f * i / 2, cardY);
                }
                anhtc.setPosition(x, y + 34, Align.center, 1);
                anhtt.setPosition(x, y, Align.center);

                pointSprite.setPosition(x - pointSprite.getWidth() / 2 - 3, y - pointSprite.getHeight() / 2 + 45);
                resultMoneySprite.setPosition(x, y - 10, Align.center);
                break;
            case RIGHT:
                cardX = x - 20;
                cardY = y - 13;
                for (int i = 0; i < cardSpriteList.size; i++) {
                    CardSprite c1 = cardSpriteList.get(i);
                    c1.setScale(0.5f);
                    // Side seats stack cards vertically, each 10 units below the one before. They
                    // sit left of the seat here and at x + 19 for LEFT and BOTTOM_LEFT.
                    c1.setPosition(x - 38, cardY + 9 - i * 10);
                }

                anhtc.setPosition(x, y - 32, Align.center, 2);
                anhtt.setPosition(x, y, Align.center);


                pointSprite.setPosition(x - pointSprite.getWidth() / 2 - 34, y - pointSprite.getHeight() / 2 - 11);
                resultMoneySprite.setPosition(x - 10, y + 10, Align.center);
                break;
            case TOP_RIGHT:
                cardX = x - 20;
                cardY = y - 13;
                for (int i = 0; i < cardSpriteList.size; i++) {
                    CardSprite c1 = cardSpriteList.get(i);
                    c1.setScale(0.5f);
                    c1.setPosition(x - 38, cardY + 9 - i * 10);
                }
                anhtc.setPosition(x, y - 32, Align.center, 3);
                anhtt.setPosition(x, y, Align.center);
                pointSprite.setPosition(x - (pointSprite.getWidth() / 2) - 34, y - (pointSprite.getHeight() / 2) - 11);
                resultMoneySprite.setPosition(x - 10, y + 10, Align.center);

                break;
            case TOP:
                cardX = x - 20;
                cardY = y - 13 - 52;
                for (int i = 0; i < cardSpriteList.size; i++) {
                    CardSprite c1 = cardSpriteList.get(i);
                    c1.setScale(0.5f);
                    c1.setPosition(cardX + 40 * 0.5f * i / 2, cardY);
                }
                anhtc.setPosition(x, y - 32, Align.center, 4);
                anhtt.setPosition(x, y, Align.center);

                pointSprite.setPosition(x - pointSprite.getWidth() / 2, y - pointSprite.getHeight() / 2 - 57);
                resultMoneySprite.setPosition(x, y + 10, Align.center);
                break;
            case TOP_LEFT:
                cardX = x - 20;
                cardY = y - 13 - 52;
                for (int i = 0; i < cardSpriteList.size; i++) {
                    CardSprite c1 = cardSpriteList.get(i);
                    c1.setScale(0.5f);
                    c1.setPosition(cardX + 40 * 0.5f * i / 2, cardY);
                }

                anhtc.setPosition(x, y - 32, Align.center, 5);
                anhtt.setPosition(x, y, Align.center);

                pointSprite.setPosition(x - (pointSprite.getWidth() / 2), y - (pointSprite.getHeight() / 2) - 57);
                resultMoneySprite.setPosition(x, y + 10, Align.center);

                break;
            case LEFT:
                cardX = x - 20;
                cardY = y - 13;
                for (int i = 0; i < cardSpriteList.size; i++) {
                    CardSprite c1 = cardSpriteList.get(i);
                    c1.setScale(0.5f);
                    c1.setPosition(x + 19, cardY + 9 - i * 10);
                }
                anhtc.setPosition(x, y - 32, Align.center, 6);
                anhtt.setPosition(x, y, Align.center);

                pointSprite.setPosition(x - (pointSprite.getWidth() / 2) + 35, y - (pointSprite.getHeight() / 2) - 11);
                // Unlike the other seats, this call has no alignment argument.
                resultMoneySprite.setPosition(x - 19, y);
                break;
            case BOTTOM_LEFT:
                cardX = x - 20;
                cardY = y - 13;
                for (int i = 0; i < cardSpriteList.size; i++) {
                    CardSprite c1 = cardSpriteList.get(i);
                    c1.setScale(0.5f);
                    c1.setPosition(x + 19, cardY + 9 - i * 10);
                }
                anhtc.setPosition(x, y - 32, Align.center, 7);
                anhtt.setPosition(x, y, Align.center);
                pointSprite.setPosition(x - (pointSprite.getWidth() / 2) + 35, y - (pointSprite.getHeight() / 2) - 11);
                resultMoneySprite.setPosition(x - 19, y);
                break;
            case NINE_SLOT:
                cardX = x - 20;
                cardY = y - 13 + 52;
                for (int i = 0; i < cardSpriteList.size; i++) {
                    CardSprite c1 = cardSpriteList.get(i);
                    c1.setScale(0.5f);
                    c1.setPosition(cardX + 40 * 0.5f * i / 2, cardY);
                }
                anhtc.setPosition(x, y + 34, Align.center, 0);
                anhtt.setPosition(x, y, Align.center);
                pointSprite.setPosition(x - pointSprite.getWidth() / 2, y - pointSprite.getHeight() / 2 + 45);
                resultMoneySprite.setPosition(x, y - 10, Align.center);
                break;
        }

    }

    /**
     * Turns every card face down and visible without changing its data or position.
     */
    public void showBackCardList() {
        for (CardSprite c : cardSpriteList) {
            c.setVisible(true);
            c.showBackCard();
        }
    }

    /**
     * Reveals the first three cards only when dataList holds at least three; a null or shorter
     * list does nothing. At the first card with serverValue 0 it returns at once, so earlier cards
     * stay revealed and both the highlight reset and the layout are skipped.
     */
    public void showCardList(Array<Card> dataList) {
        if (dataList != null) {
            if (dataList.size >= 3) {
                for (int i = 0; i < 3; i++) {
                    if (dataList.get(i).serverValue != 0) {
                        cardSpriteList.get(i).setVisible(true);
                        cardSpriteList.get(i).setData(dataList.get(i)
                        );
                        cardSpriteList.get(i).show();
                    } else {
                        return;
                    }
                }
                // Raised cards are lowered once a full hand is face up.
                highlightIndex1 = highlightIndex2 = -1;
                updatePosition();
            }

        }
    }

    public void showPoint(int p) {
        pointSprite.show(p);
        updatePosition();
    }

    /**
     * Sets the amount and lays out, then lets the sprite rise 30 units into place while fading in
     * after a 2 s pause.
     */
    public void showResult(long n) {
        resultMoneySprite.update(n);
        updatePosition();
        // Alpha 0 keeps it invisible during the 2 s delay.
        resultMoneySprite.getColor().a = 0;
        // The moveTo target is captured here from the laid-out position, so the setY below must
        // come after this call. Swapping the two would leave the sprite 30 units low.
        resultMoneySprite.addAction(delay(2,
                parallel(fadeIn(0.3f), moveTo(resultMoneySprite.getX(), resultMoneySprite.getY(), 0.5f, pow3Out))));
        resultMoneySprite.setY(resultMoneySprite.getY() - 30);
    }

    @Override
    public void update(IExtraData o) {
        // Takes point from o and makes this instance use the same cardSpriteList Array object, so
        // both share the sprites; o must be a LiengPlayerExtra or the cast throws
        // ClassCastException.
        LiengPlayerExtra e = (LiengPlayerExtra) o;
        this.point = e.point;
        this.cardSpriteList = ((LiengPlayerExtra) o).cardSpriteList;
    }

    @Override
    public IExtraData copy() {
        // Only point and the cardSpriteList reference carry over, so the copy shares its card
        // sprites with this one, while its player and other sprites stay null until initSprite is
        // called.
        LiengPlayerExtra copy = new LiengPlayerExtra();
        copy.point = this.point;
        copy.cardSpriteList = this.cardSpriteList;
        return copy;
    }
}
