/*
 * A small deck widget: a back-facing card scaled to 0.6, with a round badge centred on it showing
 * a count. The count label is not a child of this group. The caller places it on a separate text
 * layer through addLabelToTextLayer, positioned in stage coordinates. setVisible keeps the card,
 * badge and label in step. Making the group touchable shows the card's arrow indicator.
 */
package card.tuquy.screen.phom;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class DeckSprite extends Group {
    private PhomCardSprite cardSprite;
    private Image numCardBgImg;
    private Label numCardLb;

    public DeckSprite() {
        setTransform(false);
        cardSprite = new PhomCardSprite();

        // Server value 53 lies outside the 1..52 range that PhomCardSprite.show() maps to a face,
        // so the card keeps the back image set in its constructor.
        cardSprite.setData(new PhomCard(53));
        cardSprite.show();
        cardSprite.setSize(40, 52);
        cardSprite.setScale(0.6f);

        addActor(cardSprite);
        // The group takes the scaled card size: 40 x 0.6 = 24 wide and 52 x 0.6 = 31.2 high.
        setSize(cardSprite.getWidth() * cardSprite.getScaleX(),
                cardSprite.getHeight() * cardSprite.getScaleY());

        numCardBgImg = new Image(AssetHelper.getInstance().cardAss.cardNumberBgTR);


        addActor(numCardBgImg);

        numCardBgImg.setSize(18, 18);
        // Centres the 18x18 badge on the 24x31.2 group: x = 12 - 9 = 3, y = 15.6 - 9 = 6.6.
        numCardBgImg.setPosition(getWidth() / 2.0f - numCardBgImg.getWidth() / 2.0f,
                getHeight() / 2.0f - numCardBgImg.getHeight() / 2.0f);

        numCardLb = new Label("2", AssetHelper.getInstance().commonAss.mediumLS);
        numCardLb.setSize(numCardBgImg.getWidth(), numCardBgImg.getHeight());
        numCardLb.setAlignment(Align.center);
        numCardLb.setColor(Color.WHITE);
        // The label starts in this group's local coordinates, matching the badge.
        // updateLabelPosition later converts it to stage coordinates.
        numCardLb.setPosition(numCardBgImg.getX(), numCardBgImg.getY());
        numCardLb.setTouchable(Touchable.disabled);

        numCardBgImg.setTouchable(Touchable.disabled);
    }

    /**
     * Converts the label position before adding it, because the label becomes a child of textLayer
     * rather than of this group.
     */
    public void addLabelToTextLayer(Group textLayer) {
        updateLabelPosition();
        textLayer.addActor(numCardLb);
    }

    public void updateLabelPosition() {
        Vector2 v = localToStageCoordinates(new Vector2(numCardLb.getX(), numCardLb.getY()));
        numCardLb.setPosition(v.x, v.y);
    }

    /**
     * A count below 1 (zero or negative) hides the whole widget. Otherwise the label shows the
     * number, for example 5 gives "5".
     */
    public void show(int num) {
        setVisible(true);
        if (num < 1) {
            setVisible(false);
        } else {
            numCardLb.setVisible(true);
            numCardLb.setText("" + num);
        }
    }

    public void hide() {
        setVisible(false);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        numCardBgImg.setVisible(visible);
        cardSprite.setVisible(visible);
        numCardLb.setVisible(visible);
    }

    @Override
    public void setTouchable(Touchable touchable) {
        super.setTouchable(touchable);
        // Any value other than enabled, including childrenOnly, hides the arrow.
        if (touchable == Touchable.enabled) {
            cardSprite.showArrowIndicator();
        } else {
            cardSprite.hideArrowIndicator();
        }
    }
}
