/*
 * Holds one poker player's hand data and the sprites that show it: five CardSprites, a point
 * sprite, a result-money sprite, and the anhtc and anhtt images. initData and initSprite must run
 * before any other call, because every method reads these objects. initSprite creates the sprites,
 * hides them and lays them out; later calls show parts of them and call updatePosition again.
 * updatePosition places everything relative to the player's seat position, using mPlayer.location.
 * The layers PokerCardLayer and PokerResultLayer add these same sprites to the stage.
 */
package card.tuquy.screen.poker;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.IExtraData;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardSprite;
import card.tuquy.manager.SoundManager;
import card.tuquy.screen.lieng.base.PointSpriteP;
import card.tuquy.screen.lieng.base.ResultMoneySprite;
import card.tuquy.screen.lieng.base.tiencuocBM;
import card.tuquy.screen.lieng.base.trangthai;
import card.tuquy.screen.xito.XitoPlayerExtra;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class PokerPlayerExtra implements IExtraData {
    public Array<Card> cardDataList;
    public int point;

    public Array<CardSprite> cardSpriteList;
    public PointSpriteP pointSprite;
    public ResultMoneySprite resultMoneySprite;
    public tiencuocBM anhtc;
    public trangthai anhtt;
    public Player mPlayer;


    @Override
    public void reset() {
        // Only the point is cleared to -1 here; sprites and card data are left unchanged.
        point = -1;
    }

    /**
     * Package-private layout switch read only by the BOTTOM seat: zero gives 0.5-scale cards, any
     * other value gives 0.75-scale cards. hideAllSprite puts it back to 0.
     */
    int bigshow = 0;
    /**
     * Set by hienHU from the anhtt1 code and cleared to 0 by hideAllSprite.
     */
    int isUp;

    @Override
    public void initSprite(Player player) {
        mPlayer = player;

        cardSpriteList = new Array<CardSprite>();

        // Always five card slots; the other methods index into 0..4.
        for (int i = 0; i < 5; i++) {
            CardSprite aCard = new CardSprite();
            cardSpriteList.add(aCard);
        }

        this.anhtc = new tiencuocBM();
        this.anhtt = new trangthai();
        pointSprite = new PointSpriteP();

        resultMoneySprite = new ResultMoneySprite();
        // Everything starts hidden; later calls reveal the parts they need.
        hideAllSprite();

        updatePosition();
    }

    @Override
    public void initData() {
        cardDataList = new Array<>();
    }

    @Override
    public void hideAllSprite() {
        pointSprite.hide();
        // Clears both layout flags, so the next updatePosition uses the normal 0.5-scale BOTTOM
        // layout.
        isUp = 0;

        bigshow = 0;

        resultMoneySprite.hide();
        anhtc.setVisible(false);
        anhtt.setVisible(false);

        for (CardSprite c : cardSpriteList) {
            // Stops any dealing or fade actions still running, so a hidden card cannot move or
            // reappear later.
            c.clearActions();
            c.setVisible(false);
        }
    }

    public void hienHU(long anhtb, int anhtt1) {
        long id = mPlayer.id;
        // Does nothing for a player whose id is zero or negative.
        if (mPlayer.id > 0) {

            anhtc.show(anhtb);
            anhtt.show(anhtt1);
            updatePosition();
            // Maps anhtt1 onto isUp: -1 gives 1, 3 gives 3, and any other value gives 0.
            if (anhtt1 == -1) {
                isUp = 1;
            } else if (anhtt1 == 3) {
                isUp = 3;
            } else {
                isUp = 0;
            }
        }

    }

    /**
     * Animates one face-down card flying in for slot sttPocker. The card snaps to (-100,-100),
     * waits sttPlayer*timeC + vongchia*sodua*timeC seconds, jumps so that its scaled centre sits
     * on (first_X, first_Y), then slides for 0.3s back to where it stood when chia was called. For
     * example, sttPlayer=2, timeC=0.1, vongchia=1 and sodua=4 give a delay of 0.2 + 0.4 = 0.6s.
     * The last target uses getX/getY read while the action is being built, so updatePosition must
     * already have placed the card.
     */
    public void chia(float first_X, float first_Y, int sttPocker, int sttPlayer, int sodua, float timeC, int vongchia) {
        cardSpriteList.get(sttPocker).showBackCard();
        cardSpriteList.get(sttPocker).setVisible(true);

        cardSpriteList.get(sttPocker)
                .addAction(Actions.sequence(
                        Actions.moveTo(-100, -100),
                        Actions.delay(sttPlayer * timeC + (vongchia * sodua * timeC)),
                        Actions.moveTo(first_X - (cardSpriteList.get(sttPocker).getWidth() / 2)
                                        * (cardSpriteList.get(sttPocker).getScaleX()),
                                first_Y - (cardSpriteList.get(sttPocker).getHeight() / 2)
                                        * (cardSpriteList.get(sttPocker).getScaleX())),
                        Actions.moveTo(cardSpriteList.get(sttPocker).getX(), cardSpriteList.get(sttPocker).getY(), 0.3f)));

        // A second action on the same card waits the same delay, so the deal sound plays as the
        // card appears.
        cardSpriteList.get(sttPocker)
                .addAction(Actions.sequence(Actions.delay(sttPlayer * timeC + (vongchia * sodua * timeC)),
                        Actions.run(new Runnable() {

                            @Override
                            public void run() {
                                SoundManager.getInstance().phomSfx.playBocBai();
                            }
                        })));

    }

    public void LightPocker(int st, int stt) {
        // A st of 0 resets all five cards to white. A st of 1 grays one of the first two cards:
        // card 1 when stt is 0, otherwise card 0. Any other st changes nothing.
        if (st == 0) {
            for (CardSprite c : cardSpriteList) {
                c.setColor(Color.WHITE);
            }
        }
        if (st == 1) {
            if (stt == 0) {
                cardSpriteList.get(1).setColor(Color.GRAY);
            } else {
                cardSpriteList.get(0).setColor(Color.GRAY);
            }

        }
    }

    public void endshowP() {
        pointSprite.hide();
    }

    public void showbailat(Card c, int stt) {
        // A null card, or one with serverValue 0, leaves the slot as it is; stt must be in 0..4.
        if (c == null || c.serverValue == 0) {
            return;
        } else {
            cardSpriteList.get(stt).setVisible(true);
            cardSpriteList.get(stt).setData(c);
            cardSpriteList.get(stt).show();
            updatePosition();
        }

    }

    @Override
    public void updatePosition() {
        // Every sprite is placed from this anchor, which is offset (17, 26) from the player's
        // position.
        float xCenterPlayer = mPlayer.position.x + 17;
        float yCenterPlayer = mPlayer.position.y + 26;
        float xTemp, yTemp;

        switch (mPlayer.location) {
            case BOTTOM:
                // Normal self layout: xTemp ends at centre+5 and yTemp at centre-9. Cards are 0.5
                // scale and 40*0.34/2 = 6.8 apart, so card 4 sits at centre+32.2.
                if (bigshow == 0) {
                    xTemp = xCenterPlayer - 20;
                    yTemp = yCenterPlayer - 13;
                    xTemp += 5;
                    xTemp += 20;

                    yTemp += 4;

                    for (int i = 0; i < cardSpriteList.size; i++) {
                        CardSprite c = cardSpriteList.get(i);
                        c.setScale(0.5f);
                        // The x origin is a quarter of the width, which changes the pivot for
                        // scaling and rotation.
                        c.setOriginX(c.getWidth() / 4);
                        c.setPosition((xTemp + (i * 40) * (0.34f) / 2), yTemp);

                    }
                } else {
                    // Large layout: xTemp is centre+3 and yTemp centre-15.6. Cards are 0.75 scale
                    // and 40*0.47/2 = 9.4 apart.
                    xTemp = xCenterPlayer - 24;
                    yTemp = yCenterPlayer - 15.6f;
                    xTemp += 7;
                    xTemp += 20;

                    for (int i = 0; i < cardSpriteList.size; i++) {
                        CardSprite c = cardSpriteList.get(i);
                        c.setScale(0.75f);
                        c.setOriginX(c.getWidth() / 4);
                        c.setPosition((xTemp + (i * 40) * (0.47f) / 2), yTemp);

                    }
                }
                // The fourth argument to anhtc.setPosition is different for each seat (8 here); it
                // is passed on as given.
                anhtc.setPosition(xCenterPlayer, yCenterPlayer + 34, Align.center, 8);
                anhtt.setPosition(xCenterPlayer, yCenterPlayer, Align.center);
                pointSprite.setPosition(xCenterPlayer + 17, yCenterPlayer - 12, Align.center);
                resultMoneySprite.setPosition(xCenterPlayer, yCenterPlayer - 2, Align.center);
                break;

            case BOTTOM_RIGHT:

                // yTemp comes to centre-12.5, and +12 puts the cards at centre-0.5. Spacing is
                // 40*0.5/2.5 = 8, fanning right from centre+12.
                yTemp = yCenterPlayer - 6.5f;

                yTemp -= 6;

                for (int i = 0; i < cardSpriteList.size; i++) {
                    CardSprite c = cardSpriteList.get(i);
                    c.setScale(0.5f);
                    c.setPosition(xCenterPlayer + 12 + i * 40 * c.getScaleX() / 2.5f, yTemp + 12);

                }
                anhtc.setPosition(xCenterPlayer, yCenterPlayer + 34, Align.center, 7);
                anhtt.setPosition(xCenterPlayer, yCenterPlayer, Align.center);
                pointSprite.setPosition(xCenterPlayer + 34, yCenterPlayer + 10, Align.center);
                resultMoneySprite.setPosition(xCenterPlayer, yCenterPlayer - 2, Align.center);
                break;
            case RIGHT:

                yTemp = yCenterPlayer - 6.5f;
                // Using (i - 2) centres the five cards on slot 2: offsets run from -16 to +16
                // around centre-27.
                xTemp = xCenterPlayer - 27;

                for (int i = 0; i < cardSpriteList.size; i++) {
                    CardSprite c = cardSpriteList.get(i);
                    c.setScale(0.5f);
                    c.setPosition(xTemp + (i - 2) * 40 * c.getScaleX() / 2.5f, yTemp - 4);

                }

                // anhtc is moved left and down by its own size, so it stays inside the right-hand
                // seat.
                anhtc.setPosition(xCenterPlayer - anhtc.getWidth(), yCenterPlayer + 32 - anhtc.getHeight(),
                        Align.center, 3);
                anhtt.setPosition(xCenterPlayer, yCenterPlayer, Align.center);
                pointSprite.setPosition(xCenterPlayer - 32, yCenterPlayer - 6, Align.center);
                resultMoneySprite.setPosition(xCenterPlayer - 5, yCenterPlayer, Align.center);
                break;
            case TOP_RIGHT:

                yTemp = yCenterPlayer - 6.5f;
                xTemp = xCenterPlayer - 27;

                for (int i = 0; i < cardSpriteList.size; i++) {
                    CardSprite c = cardSpriteList.get(i);
                    c.setScale(0.5f);
                    c.setPosition(xTemp + (i - 2) * 40 * c.getScaleX() / 2.5f, yTemp - 4);

                }

                anhtc.setPosition(xCenterPlayer - anhtc.getWidth(), yCenterPlayer - 30 + anhtc.getHeight(),
                        Align.center, 4);
                anhtt.setPosition(xCenterPlayer, yCenterPlayer, Align.center);
                pointSprite.setPosition(xCenterPlayer - 32, yCenterPlayer - 6, Align.center);
                resultMoneySprite.setPosition(xCenterPlayer - 10, yCenterPlayer + 10, Align.center);
                break;
            case TOP:
                // xTemp nets to centre-23 and yTemp to centre-9.5, with cards centred on slot 2.
                xTemp = xCenterPlayer - 10;
                yTemp = yCenterPlayer - 6.5f;
                xTemp += 12;
                yTemp -= 3;
                xTemp -= 25;

                for (int i = 0; i < cardSpriteList.size; i++) {
                    CardSprite c = cardSpriteList.get(i);
                    c.setScale(0.5f);
                    c.setPosition(xTemp + (i - 2) * 40 * c.getScaleX() / 2.5f, yTemp);

                }
                anhtc.setPosition(xCenterPlayer, yCenterPlayer - 32, Align.center, 1);
                anhtt.setPosition(xCenterPlayer, yCenterPlayer, Align.center);
                pointSprite.setPosition(xCenterPlayer - 32, yCenterPlayer - 6, Align.center);
                resultMoneySprite.setPosition(xCenterPlayer, yCenterPlayer, Align.center);
                break;
            case TOP_LEFT:
                // Same start as TOP, but xTemp nets to centre+9 and the cards fan rightward from
                // slot 0.
                xTemp = xCenterPlayer - 10;
                yTemp = yCenterPlayer - 6.5f;
                xTemp += 12;
                yTemp -= 3;
                xTemp += 7;

                for (int i = 0; i < cardSpriteList.size; i++) {
                    CardSprite c = cardSpriteList.get(i);
                    c.setScale(0.5f);
                    c.setPosition(xTemp + i * 40 * c.getScaleX() / 2.5f, yTemp);

                }
                anhtc.setPosition(xCenterPlayer, yCenterPlayer - 32, Align.center, 2);
                anhtt.setPosition(xCenterPlayer, yCenterPlayer, Align.center);
                pointSprite.setPosition(xCenterPlayer + 32, yCenterPlayer - 6, Align.center);
                resultMoneySprite.setPosition(xCenterPlayer + 0, yCenterPlayer, Align.center);
                break;
            case LEFT:

                // Cards end at centre-10.5, fanning right from centre+12 with a spacing of 8.
                yTemp = yCenterPlayer - 6.5f;

                yTemp -= 16;

                for (int i = 0; i < cardSpriteList.size; i++) {
                    CardSprite c = cardSpriteList.get(i);
                    c.setScale(0.5f);
                    c.setPosition(xCenterPlayer + 12 + i * 40 * c.getScaleX() / 2.5f, yTemp + 12);

                }
                anhtc.setPosition(anhtc.getWidth() + xCenterPlayer, yCenterPlayer + 32 - anhtc.getHeight(),
                        Align.center, 5);
                anhtt.setPosition(xCenterPlayer, yCenterPlayer, Align.center);
                pointSprite.setPosition(xCenterPlayer + 32, yCenterPlayer - 6, Align.center);
                // Uses the two-argument setPosition with no Align.center, so this point is the
                // sprite's corner, not its centre; BOTTOM_LEFT does the same.
                resultMoneySprite.setPosition(xCenterPlayer - 20, yCenterPlayer - 7);
                break;
            case BOTTOM_LEFT:

                yTemp = yCenterPlayer - 6.5f;

                yTemp -= 16;

                for (int i = 0; i < cardSpriteList.size; i++) {
                    CardSprite c = cardSpriteList.get(i);
                    c.setScale(0.5f);
                    c.setPosition(xCenterPlayer + 12 + i * 40 * c.getScaleX() / 2.5f, yTemp + 12);

                }
                anhtc.setPosition(anhtc.getWidth() + xCenterPlayer, yCenterPlayer - 30 + anhtc.getHeight(),
                        Align.center, 6);
                anhtt.setPosition(xCenterPlayer, yCenterPlayer, Align.center);
                pointSprite.setPosition(xCenterPlayer + 32, yCenterPlayer - 5, Align.center);
                resultMoneySprite.setPosition(xCenterPlayer - 20, yCenterPlayer - 7);
                break;
            case NINE_SLOT:
                // Cards sit at centre-7.5, fanning right from centre+12.
                yTemp = yCenterPlayer - 6.5f;
                yTemp -= 1;

                for (int i = 0; i < cardSpriteList.size; i++) {
                    CardSprite c = cardSpriteList.get(i);
                    c.setScale(0.5f);
                    c.setPosition(xCenterPlayer + 12 + i * 40 * c.getScaleX() / 2.5f, yTemp);

                }

                anhtc.setPosition(xCenterPlayer, yCenterPlayer + 34, Align.center, 0);
                anhtt.setPosition(xCenterPlayer, yCenterPlayer, Align.center);
                pointSprite.setPosition(xCenterPlayer + 17, yCenterPlayer - 10, Align.center);
                resultMoneySprite.setPosition(xCenterPlayer, yCenterPlayer - 2, Align.center);
                break;

            // Other locations leave every sprite where it was.
            default:
                break;
        }
    }

    /**
     * set mat sau cho bo bai
     */
    public void showBackCardList() {
        for (int i = 0; i < cardSpriteList.size; i++) {
            showBackCardList(i);
        }
    }

    /**
     * index must be in 0..4.
     */
    public void showBackCardList(int index) {
        CardSprite c = cardSpriteList.get(index);
        c.setVisible(true);
        c.showBackCard();
    }

    /**
     * set mat truoc cho bo bai
     * */
    public void showCardList(Array<Card> dataList) {
        showCardList(dataList, 0);
    }

    /**
     * Fills slots from firstIndex onward and stops at the first card with serverValue 0.
     * firstIndex + dataList.size must not go past 5, or get throws.
     */
    public void showCardList(Array<Card> dataList, int firstIndex) {
        if (dataList == null)
            return;

        for (int i = 0; i < dataList.size; i++) {
            if (dataList.get(i).serverValue == 0) {
                break;
            }
            // Forces 0.5 scale, which overrides the 0.75 scale of the large BOTTOM layout until
            // the next updatePosition.
            cardSpriteList.get(i + firstIndex).setScale(0.5f);

            cardSpriteList.get(i + firstIndex).setVisible(true);
            cardSpriteList.get(i + firstIndex).setData(dataList.get(i));
            cardSpriteList.get(i + firstIndex).show();
        }
    }

    public void showPoint(int point) {
        pointSprite.show(point);
        // Lays things out again so the point sprite sits at its seat-specific spot.
        updatePosition();
    }

    public void showResult(long resultMoney) {
        resultMoneySprite.update(resultMoney);
        // updatePosition first puts the sprite at its final spot; the moveTo below captures that
        // spot as its target.
        updatePosition();
        resultMoneySprite.getColor().a = 0;
        // After 2s the sprite fades in over 0.3s while sliding over 0.5s (pow3Out) to the captured
        // spot.
        resultMoneySprite.addAction(Actions.delay(2, Actions.parallel(Actions.fadeIn(0.3f),
                Actions.moveTo(resultMoneySprite.getX(), resultMoneySprite.getY(), 0.5f, Interpolation.pow3Out))));

        // Runs after the action is built, so the sprite starts 30 units lower and rises into
        // place.
        resultMoneySprite.setY(resultMoneySprite.getY() - 30);
    }

    @Override
    public void update(IExtraData extras) {
        // extras must be an XitoPlayerExtra or the cast throws ClassCastException. The sprite list
        // is taken by reference, so both objects then share the same CardSprites.
        XitoPlayerExtra t = (XitoPlayerExtra) extras;
        point = t.point;
        cardSpriteList = t.cardSpriteList;
    }

    @Override
    public IExtraData copy() {
        // Returns an XitoPlayerExtra holding this point and the same cardSpriteList reference; no
        // new sprites are created.
        XitoPlayerExtra aCopy = new XitoPlayerExtra();
        aCopy.point = point;
        aCopy.cardSpriteList = cardSpriteList;

        return aCopy;
    }
}
