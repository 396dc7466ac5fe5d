/*
 * Animates an Image frame by frame by swapping its drawable through a list of frames as
 * TemporalAction advances the percent.
 */
package card.tuquy.base.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class FrameAnimationAction extends TemporalAction {
    private Image image;
    private Array<TextureRegionDrawable> frames;

    public FrameAnimationAction() {

    }

    public FrameAnimationAction(float duration, Array<TextureRegionDrawable> frames, Interpolation interpolation) {
        super(duration, interpolation);
        this.frames = frames;
    }

    public FrameAnimationAction(float duration, Array<TextureRegionDrawable> frames) {
        super(duration);
        this.frames = frames;
    }
    @Override
    public void setActor(Actor actor) {
        // Only Image actors or null are accepted; any other actor throws IllegalArgumentException,
        // and null leaves image null.
        if (!(actor instanceof Image)) {
            if (actor == null)
                super.setActor(actor);
            else
                throw new IllegalArgumentException("FrameAnimationAction uses only Image");
        }
        super.setActor(actor);
        image = ((Image) this.actor);
    }

    public void setFrames(Array<TextureRegionDrawable> frames) {
        // A null list or the current list is ignored.
        if (frames == null || frames == this.frames)
            return;

        this.frames = frames;
    }

    @Override
    protected void update(float percent) {
        // Percent maps to a frame by taking the ceiling and stepping back one: with 4 frames, 0
        // gives 0, 0.3 gives ceil(1.2)-1 = 1 and 1.0 gives 3. The list must be non-empty, since
        // get(0) throws on an empty Array.
        int index = (int) Math.ceil(frames.size * percent);
        if (index > 0)
            index--;
        image.setDrawable(frames.get(index));
    }
}
