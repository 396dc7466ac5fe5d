/*
 * Holds one player's per-round state for this card game alongside the scene2d actors that draw it.
 * initData creates the card lists, and reset clears them and the flags between rounds. initSprite
 * must run before updatePosition, hideAllSprite or showResultMoney, because it creates the actors
 * and stores the player whose location and position every layout method reads. updatePosition
 * picks anchor points by seat, and showResultMoney animates the money label from a position
 * computed by updateResultMoneySpritePosition.
 */
package card.tuquy.screen.phom;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.CardPlayerExtra;
import card.tuquy.base.datamodel.IExtraData;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardSprite;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class PhomPlayerExtra extends CardPlayerExtra {

    /**
     * Set by initSprite and null until then, so none of the layout methods can run earlier.
     */
    private Player player;

    //du lieu
    public ArrayList<PhomCard> cardOnHandList;
    public ArrayList<PhomCard> takenCardList;
    public ArrayList<PhomCard> turnedCardList;
    public ArrayList<PhomObj> phomList;

    public boolean isHaPhom;
    public boolean needHaPhom;
    public boolean isTai;
    public boolean isMom;
    public boolean isWin;
    public int rank;
    public int point;
    public int takenCardCount;

    //ui
    public CardSprite backCard;
    public TaiMomIndicator taiMomIndicatorSprite;

    public Label resultMoneyLb;

    public Array<PhomCardSprite> cardSpriteOnHandList;
    public Array<PhomCardSprite> takenCardSpriteList;
    public Array<PhomCardSprite> turnedCardSpriteList;
    /**
     * One inner array per group of sprites; hideAllSprite walks both levels before clearing the
     * outer array.
     */
    public Array<Array<PhomCardSprite>> phomSpriteList;
    public Vector2 turnedCenterPosition; //o giua bai da danh
    public Vector2 phomCenterPosition;   //o giua bai ha

    @Override
    public void initData() {
        cardOnHandList = new ArrayList<>();
        takenCardList = new ArrayList<>();
        turnedCardList = new ArrayList<>();
        phomList = new ArrayList<>();
    }

    @Override
    public void reset() {
        // The null checks let reset run before initData has created the lists.
        if (cardOnHandList != null) cardOnHandList.clear();
        if (takenCardList != null) takenCardList.clear();
        if (turnedCardList != null) turnedCardList.clear();
        if (phomList != null) phomList.clear();

        isHaPhom = false;
        isTai = false;
        isMom = false;
        needHaPhom = false;
        isWin = false;
        // rank and point go to -1 rather than 0, while takenCardCount returns to 0.
        rank = -1;
        point = -1;
        takenCardCount = 0;
    }

    @Override
    public void initSprite(Player player) {
        super.initSprite(player);
        // The player is stored, and the vectors and indicator created, before updatePosition runs,
        // because updatePosition reads player.location and writes into them.
        this.player = player;

        backCard = new CardSprite();
        backCard.setScale(0.6f);
        // Starts with the win style; showResultMoney swaps the style for each result.
        resultMoneyLb = new Label("", AssetHelper.getInstance().cardAss.winLabelStyle);

        takenCardSpriteList = new Array<>();
        cardSpriteOnHandList = new Array<>();
        turnedCardSpriteList = new Array<>();
        phomSpriteList = new Array<>();
        taiMomIndicatorSprite = new TaiMomIndicator();

        turnedCenterPosition = new Vector2();
        phomCenterPosition = new Vector2();
        // The indicator starts hidden; updatePosition only positions it and never shows it.
        taiMomIndicatorSprite.hide();

        updatePosition();
    }

    @Override
    public void updatePosition() {
        // Turned-card centres sit at the middle of a horizontal band, where W is the virtual width
        // (up to rounding if W is an integer). On the right half, x = W/2 + (W/2 - 35)/2 = 3W/4 -
        // 17.5, the middle of W/2 to W - 35. On the left half, x = (W/2 - 35)/2 + 35 = W/4 + 17.5,
        // the middle of 35 to W/2.
        switch (player.location) {
            case BOTTOM:
                turnedCenterPosition.y = 80;
                turnedCenterPosition.x = ResolutionHelper.getVirtualWidth() / 2 + (ResolutionHelper.getVirtualWidth() / 2 - 35) / 2;
                phomCenterPosition.x = ResolutionHelper.getVirtualWidth() / 2 - 0;
                phomCenterPosition.y = turnedCenterPosition.y;
                break;
            case RIGHT:
                turnedCenterPosition.y = 160;
                turnedCenterPosition.x = ResolutionHelper.getVirtualWidth() / 2 + (ResolutionHelper.getVirtualWidth() / 2 - 35) / 2;
                phomCenterPosition.x = turnedCenterPosition.x;
                phomCenterPosition.y = 120;
                break;
            case TOP:
                turnedCenterPosition.y = 160;
                turnedCenterPosition.x = (ResolutionHelper.getVirtualWidth() / 2 - 35) / 2 + 35;
                phomCenterPosition.x = ResolutionHelper.getVirtualWidth() / 2 + 0;
                phomCenterPosition.y = 160;
                break;
            case LEFT:
                turnedCenterPosition.y = 80;
                turnedCenterPosition.x = (ResolutionHelper.getVirtualWidth() / 2 - 35) / 2 + 35;
                phomCenterPosition.x = turnedCenterPosition.x;
                phomCenterPosition.y = 120;
                break;
        }

        // Centres the indicator on phomCenterPosition using its own size, so a zero-size group
        // lands exactly on the point.
        taiMomIndicatorSprite.setPosition(phomCenterPosition.x - taiMomIndicatorSprite.getWidth() / 2,
                phomCenterPosition.y - taiMomIndicatorSprite.getHeight() / 2);

        // A seat change also moves the back card next to the player's position.
        updateCardHolderSpritePosition();
    }

    @Override
    public void hideAllSprite() {
        super.hideAllSprite();

        backCard.setVisible(false);
        resultMoneyLb.setVisible(false);
        taiMomIndicatorSprite.hide();

        // Each sprite is detached from its parent and has its data cleared before the array is
        // emptied, so no sprite keeps a card after the list forgets it.
        if (takenCardSpriteList.size > 0) {
            for (PhomCardSprite cs : takenCardSpriteList) {
                cs.remove();
                cs.setData(null);
            }
            takenCardSpriteList.clear();
        }

        if (turnedCardSpriteList.size > 0) {
            for (PhomCardSprite cs : turnedCardSpriteList) {
                cs.remove();
                cs.setData(null);
            }
            turnedCardSpriteList.clear();
        }

        if (cardSpriteOnHandList.size > 0) {
            for (PhomCardSprite cs : cardSpriteOnHandList) {
                cs.remove();
                cs.setData(null);
            }
            cardSpriteOnHandList.clear();
        }

        if (phomSpriteList.size > 0) {
            for (Array<PhomCardSprite> arr : phomSpriteList) {
                for (PhomCardSprite cs : arr) {
                    cs.remove();
                    cs.setData(null);
                }
            }
            phomSpriteList.clear();
        }

        // Only the back card is repositioned here, since every card sprite has just been removed.
        updateCardHolderSpritePosition();
    }

    public void showResultMoney(long money, float hidenTime) {
        // Zero counts as a win. For example, 0 gets a "+" prefix and the win style, while -1 gets
        // no prefix and the lose style.
        if (money > -1) {
            resultMoneyLb.setText("+" + Util.formMoney(money, true));
        } else {
            resultMoneyLb.setText(Util.formMoney(money, true));
        }

        resultMoneyLb.setStyle(money > -1 ? AssetHelper.getInstance().cardAss.winLabelStyle : AssetHelper.getInstance().cardAss.loseLabelStyle);
        resultMoneyLb.setVisible(true);
        // Clearing pending actions stops an earlier slide or delayed hide from acting on this new
        // result.
        resultMoneyLb.clearActions();

        // Must follow setText and setStyle, because the target is measured from the current text
        // in the current font. The move target is captured before the label is shifted 50 units
        // down, so after 0.5 s it slides up into place over 2 s.
        updateResultMoneySpritePosition();
        MoveToAction moveto = Actions.moveTo(resultMoneyLb.getX(), resultMoneyLb.getY(), 2, Interpolation.exp5Out);
        DelayAction startDelay = Actions.delay(.5f, moveto);

        // A non-positive hidenTime leaves the label visible. Otherwise the hide delay starts after
        // the 2.5 s slide finishes, so hidenTime 3 hides the label 5.5 s after the call.
        if (hidenTime <= 0) {
            resultMoneyLb.setPosition(resultMoneyLb.getX(), resultMoneyLb.getY() - 50);
            resultMoneyLb.addAction(startDelay);
        } else {
            DelayAction delay = Actions.delay(hidenTime, Actions.run(new Runnable() {
                @Override
                public void run() {
                    resultMoneyLb.setVisible(false);
                }
            }));
            resultMoneyLb.setPosition(resultMoneyLb.getX(), resultMoneyLb.getY() - 50);
            resultMoneyLb.addAction(Actions.sequence(startDelay, delay));
        }
    }

    @Override
    public void update(IExtraData extras) {

    }

    @Override
    public IExtraData copy() {
        return null;
    }

    private void updateCardHolderSpritePosition() {
        // The player centre is taken as position + (17, 26), and the back card is centred
        // vertically on it using its scaled height. Its left edge sits 21 units right of the
        // centre, except on the RIGHT seat, where it sits 45 units left of it.
        float xCenterPlayer = player.position.x + 17;
        float yCenterPlayer = player.position.y + 26;

        switch (player.location) {
            case BOTTOM: {
                backCard.setPosition(xCenterPlayer + 17 + 4, yCenterPlayer - backCard.getHeight() * backCard.getScaleY() / 2);
                break;
            }
            case RIGHT: {
                backCard.setPosition(xCenterPlayer - 17 - 24 - 4, yCenterPlayer - backCard.getHeight() * backCard.getScaleY() / 2);
                break;
            }
            case TOP: {
                backCard.setPosition(xCenterPlayer + 17 + 4, yCenterPlayer - backCard.getHeight() * backCard.getScaleY() / 2);
                break;
            }
            case LEFT: {
                backCard.setPosition(xCenterPlayer + 17 + 4, yCenterPlayer - backCard.getHeight() * backCard.getScaleY() / 2);
                break;
            }
        }
    }

    private void updateResultMoneySpritePosition() {
        float xCenterPlayer = player.position.x + 17;
        float yCenterPlayer = player.position.y + 26;
        // The text is measured in the label's font so that BOTTOM can centre the label
        // horizontally on the player and RIGHT can align its right edge with the screen edge.
        GlyphLayout gly = new GlyphLayout();
        gly.setText(resultMoneyLb.getStyle().font, resultMoneyLb.getText());
        float wt = gly.width, height = gly.height;

        switch (player.location) {
            case BOTTOM: {
                resultMoneyLb.setPosition(xCenterPlayer - wt / 2, 26 + yCenterPlayer + 20);
                break;
            }
            case RIGHT: {
                resultMoneyLb.setPosition(ResolutionHelper.getVirtualWidth() - wt, 26 + yCenterPlayer + 10);
                break;
            }
            case TOP: {
                resultMoneyLb.setPosition(xCenterPlayer + 17 + 5, yCenterPlayer);
                break;
            }
            case LEFT: {
                resultMoneyLb.setPosition(player.position.x, 26 + yCenterPlayer + 10);
                break;
            }
        }
    }
}
