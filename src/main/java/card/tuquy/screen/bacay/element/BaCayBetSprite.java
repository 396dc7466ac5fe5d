/*
 * Shows a bet amount on a background image that widens with the formatted text; the group always
 * takes the background's size, so parents can lay it out by its bounds.
 */
package card.tuquy.screen.bacay.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class BaCayBetSprite extends Group {

    private Image mBgBetImg;
    private Label mBetLb;

    public BaCayBetSprite() {
        mBgBetImg = new Image(AssetHelper.getInstance().cardAss.tiencuocchungNP);
        addActor(mBgBetImg);
        mBgBetImg.setHeight(16);
        mBetLb = new Label("$ 1.000.000", AssetHelper.getInstance().commonAss.mediumLS);
        addActor(mBetLb);
        // Before any bet is set, the width comes from the placeholder text plus 20 pixels.
        mBgBetImg.setWidth(20 + mBetLb.getWidth());
        this.setSize(mBgBetImg.getWidth(), mBgBetImg.getHeight());
        mBetLb.setX(15);
        mBetLb.setY(3);
    }

    public void bet(long bet){
        mBetLb.setText(Util.formMoney(bet, false));
        // The text is measured with the label's font because the label's own size is not updated
        // here; the background is the text width plus 30 pixels, leaving 15 left of the text and
        // 15 beyond it.
        GlyphLayout gly = new GlyphLayout();
        gly.setText(mBetLb.getStyle().font, mBetLb.getText());
        float w = gly.width ;
        mBgBetImg.setWidth(30+w);
        this.setSize(mBgBetImg.getWidth(), mBgBetImg.getHeight());
    }
}
