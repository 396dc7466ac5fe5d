/*
 * Draws a tinted frame with a small light that travels along its border in an endless loop. Call
 * setup first to set the time per horizontal leg. Then animate places the light at the top-right
 * corner and loops it around the frame, and stop hides everything. The color overrides keep both
 * child images in step with the group's tint.
 */
package card.tuquy.base.element;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class LightFrame extends Group {
    public static final int BORDER_SIZE = 4;
    private float duration = 1f;
    /**
     * lightImg is the 16x16 moving dot. frameImg is stretched to the full frame and added after
     * it, so it draws on top.
     */
    private Image lightImg, frameImg;

    public LightFrame(float width, float height) {
        setTransform(false);
        setSize(width, height);

        lightImg = new Image(AssetHelper.getInstance().commonAss.lightTR);
        lightImg.setSize(16, 16);
        addActor(lightImg);
        frameImg = new Image(AssetHelper.getInstance().commonAss.lightFrameNPD);
        frameImg.setSize(width, height);
        addActor(frameImg);
    }

    /**
     * When scene2d draws a Group, it hands only the parent alpha to its children. The tint is
     * therefore copied onto both images by hand.
     */
    @Override
    public void setColor(Color color) {
        super.setColor(color);
        frameImg.setColor(color);
        lightImg.setColor(color);
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        frameImg.setColor(r, g, b, a);
        lightImg.setColor(r, g, b, a);
    }

    /**
     * Seconds for each horizontal leg; it defaults to 1. It only affects animations started by
     * later calls to animate, because the move actions read it when they are built.
     */
    public void setup(float duration) {
        this.duration = duration;
    }

    /**
     * The light runs clockwise around the border midline, 2 px (BORDER_SIZE / 2) inside each edge.
     * Each vertical leg takes duration * height / width, so speed along the sides matches speed
     * along the top and bottom. Example: for a 200x100 frame with duration 1, the vertical legs
     * take 0.5 s each and one lap takes 3 s.
     */
    public void animate(boolean isTurnBased) {
        setVisible(true);
        lightImg.setVisible(true);
        frameImg.setVisible(true);

        if (!isTurnBased) {
            float borderSize = BORDER_SIZE;
            float leftSize = borderSize / 2f;
            float rightSize = getWidth() - borderSize / 2f;
            float topSize = getHeight() - borderSize / 2f;
            float bottomSize = borderSize / 2f;

            // Setting the start position must come before the actions are built, because
            // topDownAct reads lightImg.getX() at this point.
            lightImg.setPosition(rightSize - lightImg.getHeight() / 2f, topSize - lightImg.getHeight() / 2f);

            MoveToAction topDownAct = Actions.moveTo(lightImg.getX(), bottomSize - lightImg.getHeight() / 2f, duration * getHeight() / getWidth());
            MoveToAction rightLeftAct = Actions.moveTo(leftSize - lightImg.getHeight() / 2f, bottomSize - lightImg.getHeight() / 2f, duration);
            MoveToAction downTopAct = Actions.moveTo(leftSize - lightImg.getWidth() / 2f, topSize - lightImg.getHeight() / 2f, duration * getHeight() / getWidth());
            MoveToAction leftRightAct = Actions.moveTo(rightSize - lightImg.getWidth() / 2f, topSize - lightImg.getHeight() / 2f, duration);

            // Clearing first keeps repeated animate calls from stacking several loops on the same
            // dot.
            lightImg.clearActions();
            lightImg.addAction(Actions.forever(Actions.sequence(topDownAct, rightLeftAct, downTopAct, leftRightAct)));
        } else {
            float borderSize = BORDER_SIZE;
            float leftSize = borderSize / 2f;
            float rightSize = getWidth() - borderSize / 2f;
            float topSize = getHeight() - borderSize / 2f;
            float bottomSize = borderSize / 2f;

            lightImg.setPosition(rightSize - lightImg.getHeight() / 2f, topSize - lightImg.getHeight() / 2f);

            MoveToAction topDownAct = Actions.moveTo(lightImg.getX(), bottomSize - lightImg.getHeight() / 2f, duration * getHeight() / getWidth());
            MoveToAction rightLeftAct = Actions.moveTo(leftSize - lightImg.getHeight() / 2f, bottomSize - lightImg.getHeight() / 2f, duration);
            MoveToAction downTopAct = Actions.moveTo(leftSize - lightImg.getWidth() / 2f, topSize - lightImg.getHeight() / 2f, duration * getHeight() / getWidth());
            MoveToAction leftRightAct = Actions.moveTo(rightSize - lightImg.getWidth() / 2f, topSize - lightImg.getHeight() / 2f, duration);

            lightImg.clearActions();
            lightImg.addAction(Actions.sequence(Actions.forever(Actions.sequence(topDownAct, rightLeftAct, downTopAct, leftRightAct)), Actions.run(new Runnable() {
                @Override
                public void run() {
                }
            })));
        }
    }

    /**
     * Only hides the frame. The dot's loop stays attached until the next animate clears it.
     */
    public void stop() {
        setVisible(false);
        lightImg.setVisible(false);
        frameImg.setVisible(false);
    }
}
