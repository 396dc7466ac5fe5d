/*
 * Shows one image inside a group, popping it in with a one-second bounce from scale 0 to 1, and
 * hides the group and the image together.
 */
package card.tuquy.screen.phom;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class TaiMomIndicator extends Group {

    private Image indicatorImg;

    public TaiMomIndicator() {
        setTransform(false);

        indicatorImg = new Image();

        addActor(indicatorImg);
    }

    public void show(Drawable drawable, float width, float height) {
        setVisible(true);

        indicatorImg.setVisible(true);
        indicatorImg.setDrawable(drawable);
        indicatorImg.setSize(width, height);
        indicatorImg.setOrigin(indicatorImg.getWidth() / 2, indicatorImg.getHeight() / 2);
        // The image is centred within the group's own size and scaled about its centre. Clearing
        // actions first makes each show restart the pop from zero.
        indicatorImg.setPosition(getWidth() / 2 - indicatorImg.getWidth() / 2, getHeight() / 2 - indicatorImg.getHeight() / 2);

        indicatorImg.clearActions();
        indicatorImg.setScale(0);
        indicatorImg.addAction(Actions.scaleTo(1, 1, 1, Interpolation.bounceOut));
    }

    public void hide() {
        setVisible(false);
        indicatorImg.setVisible(false);
    }
}
