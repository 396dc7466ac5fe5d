/*
 * Fills a TPProgressCircle from 0 to 100 percent over the action's duration by passing the
 * interpolated progress to setPercentage.
 */
package card.tuquy.base.action;

import card.tuquy.base.actor.TPProgressCircle;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ProgressCircleAction extends TemporalAction {
    TPProgressCircle progressCircle;

    public ProgressCircleAction() {
    }

    public ProgressCircleAction(float duration, Interpolation interpolation) {
        super(duration, interpolation);
    }

    public ProgressCircleAction(float duration) {
        super(duration);
    }

    @Override
    public void setActor (Actor actor) {
        // A non-null actor other than TPProgressCircle throws IllegalArgumentException; null
        // detaches and leaves progressCircle null.
        if (!(actor instanceof TPProgressCircle)) {
            if (actor == null)
                super.setActor(actor);
            else
                throw new IllegalArgumentException("ProgressCircleAction uses only ProgressCircle");
        }
        super.setActor(actor);
        progressCircle = ((TPProgressCircle)this.actor);

    }
    @Override
    protected void update(float percent) {
        // Scales 0..1 progress to a percentage, so 0.25 becomes 25, and with an interpolation it
        // follows that curve rather than elapsed time.
        progressCircle.setPercentage(percent * 100);
    }
}
