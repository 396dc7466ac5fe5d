/*
 * Holds one player's per-round card-game state and the on-screen actors drawn around that player's
 * avatar. initData or reset prepare the data fields, and initSprite must run before
 * updatePosition, hideAllSprite or showResultMoney because it creates the card holder, result
 * label and fold icon and stores the Player they are placed against. updatePosition anchors every
 * actor to the player's sprite according to the seat location, and showResultMoney re-runs it
 * before animating the label. update and copy move numHand and cardList between instances.
 */
package card.tuquy.screen.demla;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.CardPlayerExtra;
import card.tuquy.base.datamodel.IExtraData;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardHolder;
import card.tuquy.base.element.CardSprite;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.screen.demla.element.FoldImage;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

public class DemLaPlayerExtra extends CardPlayerExtra {

    public int numHand;

    public Array<Card> cardList;

    public boolean isWin;

    public CardHolder cardHolder;

    public Array<CardSprite> cardSpriteList;

    public Label resultMoneyLb;

    public FoldImage foldIconImg;

    public DemLaPlayerExtra() {
    }

    @Override
    public void initData() {
        // Starts at the same -2 value that reset() restores, so a fresh and a reset instance look
        // alike.
        numHand = -2;
        cardList = new Array<Card>();
    }

    @Override
    public void reset() {
        numHand = -2;
        isWin = false;
        // Clears the existing Array in place rather than replacing it, so any other instance
        // holding the same reference through copy() or update() sees it emptied too.
        if (cardList != null) {
            cardList.clear();
        }

    }

    /**
     * Set in initSprite and read by updatePosition, so positioning before initSprite has no player
     * to anchor to.
     */
    private Player mPlayer;

    @Override
    public void initSprite(Player player) {
        super.initSprite(player);
        cardSpriteList = new Array<CardSprite>();
        this.mPlayer = player;
        cardHolder = new CardHolder();
        cardHolder.hide();
        resultMoneyLb = new Label("1", AssetHelper.getInstance().cardAss.winLabelStyle);
        foldIconImg = new FoldImage(AssetHelper.getInstance().cardAss.giveUpIconTR);
        foldIconImg.setVisible(false);
        foldIconImg.setSize(51, 19);

        /** Action for fold image */
        SequenceAction rotSeq = Actions.sequence(
                Actions.rotateTo(5, 0.05f)
                , Actions.rotateTo(-5, 0.05f)
                , Actions.rotateTo(0, 0.05f)
        );
        // Moves +2,+2 then -1,-1 twice, a net shift of zero, so each wobble ends where it began
        // and repeated loops do not drift.
        SequenceAction posSeq = Actions.sequence(
                Actions.moveBy(2, 2, 0.05f)
                , Actions.moveBy(-1, -1, 0.05f)
                , Actions.moveBy(-1, -1, 0.05f)
        );
        // Pivots the rotation near the icon's centre: with the 51x19 size set above this is (24.5,
        // 8.5).
        foldIconImg.setOrigin(foldIconImg.getWidth() / 2 - 1, foldIconImg.getHeight() / 2 - 1);
        // The delay length is drawn once when the action is built, so each later loop of the
        // forever action waits that same time before the 0.15s shake.
        foldIconImg.addAction(Actions.forever(
                        Actions.delay(Util.rand.nextFloat() * 2 + 1, // Random delay from 1s to 3s
                                Actions.parallel(
                                        rotSeq
                                        , posSeq
                                )
                        )
                )
        );

    }

    @Override
    public void updatePosition() {
        // The player's centre is taken as a fixed 17,26 offset from the player sprite's corner;
        // each seat case below offsets further from this point.
        float xCenterPlayer = mPlayer.getPlayerSprite().getX() + 17f;
        float yCenterPlayer = mPlayer.getPlayerSprite().getY() + 26f;
        // Measures the label's current text so it can be centred or right-aligned; callers must
        // set the text first for the width to be right.
        GlyphLayout gly = new GlyphLayout();
        gly.setText(resultMoneyLb.getStyle().font, resultMoneyLb.getText());
        float wt = gly.width;
        float ht = gly.height;
        switch (mPlayer.location) {
            case BOTTOM: {
                cardHolder.setPosition(xCenterPlayer + (0) + 17f + 4, yCenterPlayer - cardHolder.getHeight() / 2);
                // Centres the label horizontally; e.g. a 40-wide text is placed at position.x + 17
                // - 20. This case reads mPlayer.position.x instead of the sprite's x.
                resultMoneyLb.setPosition(mPlayer.position.x + (0) + 17f - wt / 2, yCenterPlayer + (0) + 26f + 0);
                break;
            }
            case RIGHT: {
                // The right-hand seat puts the holder to the player's left, subtracting its full
                // width so its right edge sits 4 units from the avatar.
                cardHolder.setPosition(xCenterPlayer - (0) - 17f - cardHolder.getWidth() - 4, yCenterPlayer - cardHolder.getHeight() / 2);
                resultMoneyLb.setPosition(xCenterPlayer - (0) - 17f - wt - 10, yCenterPlayer + (0) + 26f - 20);
                break;
            }
            case TOP: {
                cardHolder.setPosition(xCenterPlayer + (0) + 17f + 4, yCenterPlayer - cardHolder.getHeight() / 2);
                resultMoneyLb.setPosition(xCenterPlayer + (0) + - wt / 2, yCenterPlayer - (0) - 26f - ht - 20);
                break;
            }
            case LEFT: {
                cardHolder.setPosition(xCenterPlayer + (0) + 17f + 4, yCenterPlayer - cardHolder.getHeight() / 2);
                resultMoneyLb.setPosition(xCenterPlayer + (0) + 17f + 10, yCenterPlayer + (0) + 26f - 20);
                break;
            }
        }

        switch (mPlayer.location) {
            case BOTTOM: {
                // For the bottom seat the icon ignores the player position and sits centred on the
                // virtual screen width at a fixed height of 57.
                foldIconImg.setPosition(
                        ResolutionHelper.getVirtualWidth() / 2f - foldIconImg.getWidth() / 2
                        , 57
                );
                break;
            }
            case RIGHT: {
                foldIconImg.setPosition(xCenterPlayer - foldIconImg.getWidth() / 2 - 5, yCenterPlayer + (0) + 26f + 5);
                break;
            }
            case TOP: {
                foldIconImg.setPosition(xCenterPlayer + (0) - 17f - foldIconImg.getWidth(), yCenterPlayer - foldIconImg.getHeight() / 2);
                break;
            }
            case LEFT: {
                foldIconImg.setPosition(xCenterPlayer - foldIconImg.getWidth() / 2 + 5, yCenterPlayer + (0) + 26f + 5);
                break;
            }
        }
    }

    @Override
    public void hideAllSprite() {
        super.hideAllSprite();
        for (CardSprite c : cardSpriteList) {
            c.remove();
        }
        if (cardSpriteList != null) {
            cardSpriteList.clear();
        }
        cardHolder.hide();
        resultMoneyLb.setVisible(false);
        foldIconImg.setVisible(false);
    }

    /**
     * Amounts of zero or more get a "+" prefix and the win style; negative amounts use the lose
     * style.
     */
    public void showResultMoney(long money, float delay) {
        if (money > -1) {
            resultMoneyLb.setText("+" + Util.formMoney(money, false));
            resultMoneyLb.setStyle(AssetHelper.getInstance().cardAss.winLabelStyle);
        } else {
            resultMoneyLb.setText(Util.formMoney(money, true));
            resultMoneyLb.setStyle(AssetHelper.getInstance().cardAss.loseLabelStyle);
        }
        resultMoneyLb.setVisible(true);
        resultMoneyLb.clearActions();
        // Repositions after the text changes so the measured width matches the new amount.
        updatePosition();
        // Captures the resting position as the move target, then drops the label 50 below it so it
        // slides up over 1s; e.g. a resting y of 200 starts at 150.
        MoveToAction moveto = Actions.moveTo(resultMoneyLb.getX(), resultMoneyLb.getY(), 1);
        resultMoneyLb.setPosition(resultMoneyLb.getX(), resultMoneyLb.getY() - 50);
        if (delay <= 0) {
            resultMoneyLb.addAction(moveto);
        } else {
            // With a positive delay the label hides that many seconds after the slide ends;
            // otherwise it stays visible.
            DelayAction delayAct = Actions.delay(delay, Actions.visible(false));
            resultMoneyLb.addAction(Actions.sequence(moveto, delayAct));
        }
    }

    public void showCardOnHand() {
    }

    @Override
    public void update(IExtraData extras) {
        DemLaPlayerExtra e = (DemLaPlayerExtra) extras;
        numHand = e.numHand;
        // Takes the other instance's Array reference, not a copy of its cards.
        cardList = e.cardList;
    }

    @Override
    public IExtraData copy() {
        DemLaPlayerExtra e = new DemLaPlayerExtra();
        e.numHand = numHand;
        e.cardList = cardList;
        return e;
    }
}
