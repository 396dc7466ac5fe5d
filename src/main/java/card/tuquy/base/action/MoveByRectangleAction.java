/*
 * Temporal action whose constructors pass only duration and interpolation to TemporalAction;
 * update turns the progress percent into an angle of percent times 360, so 0.25 gives 90.
 */
package card.tuquy.base.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class MoveByRectangleAction extends TemporalAction{

    public MoveByRectangleAction() {
    }

    public MoveByRectangleAction(float duration, Rectangle rectangle) {
        super(duration);
    }

    public MoveByRectangleAction(float duration, Interpolation interpolation) {
        super(duration, interpolation);
    }

    @Override
    protected void update(float percent) {
        float angle = (percent) * 360;
    }
}
