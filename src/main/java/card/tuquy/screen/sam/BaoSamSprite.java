/*
 * A small icon that cannot be touched and pulses on its own, forever: after a random wait of zero
 * to four whole seconds it squashes flat horizontally while stretching to 1.3 times its height,
 * springs back, then schedules the same cycle again. show and hide switch both the group and the
 * image together.
 */
package card.tuquy.screen.sam;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Random;

public class BaoSamSprite extends Group {

    private Random rand;

    private Image mIconImg;

    public BaoSamSprite() {
        setTransform(false);
        setTouchable(Touchable.disabled);

        this.rand = new Random();

        mIconImg = new Image(AssetHelper.getInstance().cardAss.x25TR);
        mIconImg.setSize(20f, 20f);
        setSize(mIconImg.getWidth(), mIconImg.getHeight());
        addActor(mIconImg);

        // Alignment value 1 is Align.center in libGDX, so the squash narrows toward the icon's
        // middle instead of its left edge.
        mIconImg.setOrigin(1);

        animate();
    }

    private void animate() {
        mIconImg.clearActions();
        // Clearing first keeps a single cycle queued; the leading scaleTo(1, 1) restores full size
        // even if an earlier cycle was cut off partway.
        mIconImg.addAction(Actions.delay(rand.nextInt(5), Actions.sequence(
                Actions.scaleTo(1f, 1f),
                Actions.scaleTo(0f, 1.3f, 0.3f, Interpolation.exp5In),
                Actions.scaleTo(1f, 1f, 0.3f, Interpolation.exp5Out),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Rescheduling from the last step starts a fresh random delay each round,
                        // so several sprites drift out of step.
                        animate();
                    }
                })
        )));
    }

    public void show() {
        setVisible(true);
        mIconImg.setVisible(true);
    }

    public void hide() {
        setVisible(false);
        mIconImg.setVisible(false);
    }


}
