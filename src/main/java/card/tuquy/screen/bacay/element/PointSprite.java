/*
 * Displays a hand's score either as a number followed by a score image or, for a score of 11, as a
 * single image. Each show pops the content in from 2.5 times its size with a bounce.
 */
package card.tuquy.screen.bacay.element;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class PointSprite extends Group {
    private Label pointLb;
    private Image diemImg , sapImg;
    public PointSprite() {
        // Transform is on so the group's scale also applies to its children when they are drawn.
        this.setTransform(true);
        pointLb = new Label("0", AssetHelper.getInstance().cardAss.pointLS);
        addActor(pointLb);
        pointLb.setHeight(47);
        pointLb.setAlignment(Align.center);
        diemImg = new Image(AssetHelper.getInstance().cardAss.diemTR);
        addActor(diemImg);
        diemImg.setSize(40,23);
        sapImg = new Image(AssetHelper.getInstance().cardAss.sapTR);
        addActor(sapImg);
        sapImg.setSize(47,47);
        this.setSize(50,47);
        this.setOrigin(getWidth()/2,getHeight()/2);
    }

    public void show(int point) {
        // Making the group visible first re-shows every child, so each branch must hide the
        // children it does not use.
        setVisible(true);
        if(point == 11)
        {
            pointLb.setVisible(false);
            diemImg.setVisible(false);
            sapImg.setPosition(getWidth()/2 - sapImg.getWidth()/2,
                    getHeight()/2-sapImg.getHeight()/2);
        } else{
            sapImg.setVisible(false);

            pointLb.setText(point+"");
            pointLb.pack();

            // The number and image are centred as one block with a 1-pixel gap. A 20-pixel number
            // gives a 61-pixel block starting at 25 - 30.5 = -5.5, so wide content reaches past
            // the 50-pixel group.
            float total = pointLb.getWidth() + diemImg.getWidth() + 1;
            float fx = getWidth()/2 - total/2;
            pointLb.setX(fx);
            pointLb.setY(getHeight()/2-9);
            diemImg.setPosition(pointLb.getWidth() + fx + 1, getHeight()/2 - diemImg.getHeight()/2);
        }
        // The scale jumps to 2.5 and settles to 1 over 0.3 s around the centre origin set in the
        // constructor.
        this.setScale(2.5f);
        this.addAction(Actions.scaleTo(1,1,0.3f, Interpolation.bounceOut));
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
