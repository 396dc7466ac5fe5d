/*
 * Tweens the brightness and contrast of an actor implementing IContrastActor over the action's
 * duration. The actor's shader is switched on when the action begins and off when it ends, and
 * both values move linearly from start to end by the interpolated percent.
 */
package card.tuquy.base.action;

import card.tuquy.base.actor.IContrastActor;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ContrastAction extends TemporalAction {
    private IContrastActor contrastActor;
    private float startBrightness, startContrast;
    private float endBrightness, endContrast;

    /**
     * Both start values are 1 and the end values stay 0, so this form fades the actor to zero
     * brightness and contrast.
     */
    public ContrastAction() {
        startBrightness = 1f;
        startContrast = 1f;
    }

    public ContrastAction(float duration, float startBrightness, float endBrightness, float startContrast, float endContrast) {
        super(duration);
        this.startBrightness = startBrightness;
        this.startContrast = startContrast;
        this.endBrightness = endBrightness;
        this.endContrast = endContrast;
    }

    public ContrastAction(float duration, float startBrightness, float endBrightness, float startContrast, float endContrast, Interpolation interpolation) {
        super(duration, interpolation);
        this.startBrightness = startBrightness;
        this.startContrast = startContrast;
        this.endBrightness = endBrightness;
        this.endContrast = endContrast;
    }

    @Override
    protected void update(float percent) {
        // This equals start + (end - start) * percent; for example start 1, end 0.5 and percent
        // 0.5 give 0.75.
        float curBrightness = startBrightness - (startBrightness - endBrightness) * percent;
        float curContrast = startContrast - (startContrast - endContrast) * percent;
        contrastActor.setBrightness(curBrightness);
        contrastActor.setContrast(curContrast);
    }

    @Override
    public void setActor(Actor actor) {
        if(actor == null) {
            super.setActor(actor);
        }
        else {
            // A non-null actor that does not implement IContrastActor throws
            // IllegalArgumentException before it is attached; null just detaches.
            if(!(actor instanceof IContrastActor))
                throw new IllegalArgumentException("ContrastAction use only for classes implemented IContrastActor");
            super.setActor(actor);
            contrastActor = (IContrastActor) actor;
        }
    }

    @Override
    protected void begin() {
        super.begin();
        contrastActor.setUseShader(true);
    }

    @Override
    protected void end() {
        super.end();
        // This runs after the last update, so the final values are written with the shader still
        // on, and then the shader is turned off.
        contrastActor.setUseShader(false);
    }
}
