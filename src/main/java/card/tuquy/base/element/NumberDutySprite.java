/*
 * Badge that shows a multiplier as "x" + number over a star icon 29 px wide. Call setData first to
 * store the number, because show reads it to fill the label. show also picks a random star, and it
 * can hold the number back until a spin finishes; hide just hides the badge.
 */
package card.tuquy.base.element;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class NumberDutySprite extends Group {
    private Image bgImg;
    private Image starIconImg;
    private Label numberLb;

    private int number;

    public NumberDutySprite() {
        setTransform(false);

        bgImg = new Image(AssetHelper.getInstance().cardAss.starBgTR);
        bgImg.setSize(29f, 29f);
        addActor(bgImg);
        setSize(bgImg.getWidth(), bgImg.getHeight());

        starIconImg = new Image(AssetHelper.getInstance().cardAss.starIconx1TR);
        starIconImg.setSize(29f, 29f);
        starIconImg.setPosition(0f, 0f);
        starIconImg.setOrigin(starIconImg.getWidth() / 2f, starIconImg.getHeight() / 2f);
        addActor(starIconImg);

        // The "x2" text is only an initial value; show replaces it. The label is as wide as the
        // badge and uses ellipsis, so long text such as "x1000" may be cut short.
        numberLb = new Label("x2", AssetHelper.getInstance().cardAss.numberDutyLS);
        numberLb.setWidth(getWidth());
        numberLb.setY(bgImg.getHeight() / 2f - numberLb.getHeight() / 2f);
        numberLb.setAlignment(Align.center);
        numberLb.setEllipsis(true);
        addActor(numberLb);
    }

    public void setData(int number) {
        this.number = number;
    }

    /**
     * If isHiddenNumber is false, this never changes the label's visibility, so the label stays as
     * the last call left it. If it is true, the star makes three turns in 3 s with swingOut easing
     * and the label appears only at the end. rotateBy adds 1080 degrees each time, a whole number
     * of turns, so a finished spin leaves the star at its starting angle.
     */
    public void show(boolean isHiddenNumber) {
        starIconImg.setDrawable(AssetHelper.getInstance().cardAss.starIconList.random());
        numberLb.setText("x" + number);
        setVisible(true);

        if (isHiddenNumber) {
            numberLb.setVisible(false);

            starIconImg.addAction(Actions.sequence(Actions.rotateBy(360f * 3f, 3f, Interpolation.swingOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    numberLb.setVisible(true);
                }
            })));
        }
    }

    public void hide() {
        setVisible(false);
    }
}
