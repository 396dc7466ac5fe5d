/*
 * Shows a money result as a label whose style and sign depend on whether the amount is won or
 * lost, and sizes the group to the measured text.
 */
package card.tuquy.screen.bacay.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ResultMoneySprite extends Group {
    private Label lb;

    public ResultMoneySprite() {
        lb = new Label("1000", AssetHelper.getInstance().cardAss.loseLabelStyle);
        addActor(lb);
        // The height at construction comes from the placeholder text; update replaces it with the
        // measured size.
        setHeight(lb.getHeight());
    }

    public void update(long money){
        setVisible(true);
        // Zero counts as a win, since any value above -1 takes the win style and a plus sign.
        if(money >-1){
            lb.setStyle(AssetHelper.getInstance().cardAss.winLabelStyle);
            lb.setText("+"+ Util.formMoney(money, false,55, lb.getStyle().font));
        }else{
            lb.setStyle(AssetHelper.getInstance().cardAss.loseLabelStyle);
            lb.setText(""+ Util.formMoney(money, false,50, lb.getStyle().font));
        }
        // The size comes from laying out the final text in the current style, and the origin is
        // centred so that scaling or rotating the group happens around its middle.
        GlyphLayout gly = new GlyphLayout();
        gly.setText(lb.getStyle().font, lb.getText());
        setSize(gly.width, gly.height);
        setOrigin(getWidth()/2,getHeight()/2);
    }

    public void hide(){
        this.setVisible(false);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        for (Actor actor : this.getChildren()) {
            actor.setVisible(visible);
        }
    }
}
