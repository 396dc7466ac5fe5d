/*
 * Displays a hand's score as a small label on a translucent black strip. A score of 11 shows the
 * word Sáp, other scores show the number followed by điểm, and 10 and 11 are coloured yellow while
 * the rest are white.
 */
package card.tuquy.screen.bacay;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class PointSprite extends Group {
    private Label pointLb;
    private Image bgImg;
    public PointSprite() {
        this.setTransform(false);
        bgImg = new Image(AssetHelper.getInstance().commonAss.onePixel);
        bgImg.setColor(0,0,0,1);
        addActor(bgImg);
        bgImg.setSize(24,15);
        pointLb = new Label("0", AssetHelper.getInstance().commonAss.smallLS);
        addActor(pointLb);
        pointLb.setAlignment(Align.left);
        // The strip first gets a 24 by 15 size and is then stretched to the group's final 48 by
        // 12, so the group size decides it.
        this.setSize(48,12);
        bgImg.setSize(getWidth(),getHeight());
        bgImg.setColor(0,0,0,.8f);



        // The label is 5 pixels wider than the group, so its centred text sits 2.5 pixels right of
        // the strip's centre.
        pointLb.setSize(getWidth()+5,getHeight());
        pointLb.setAlignment(Align.center);
    }

    public void show(int point) {
        setVisible(true);
        if(point == 11)
        {
            pointLb.setText("Sáp");
            pointLb.setColor(Color.YELLOW);
        } else{
            pointLb.setText(point+" điểm");
            if(point == 10)
            {
                pointLb.setColor(Color.YELLOW);
            } else{
                pointLb.setColor(Color.WHITE);
            }
        }
    }

    public void hide()
    {
        clearActions();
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
