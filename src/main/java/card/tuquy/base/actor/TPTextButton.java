/*
 * Gives a scene2d text button a press animation: while a pointer is pressed over it, the button
 * scales up, fades or tints, and leaving undoes that. A listener added in the constructor drives
 * effectIn and effectOut, which choose the animation from pressEffect and queue actions on the
 * actor. Scaling needs transform drawing, so transform is switched on when an effect starts and
 * off again only after the bubble shrink finishes. clearActions is overridden so the effect
 * actions survive a general clear.
 */
package card.tuquy.base.actor;

import card.tuquy.manager.SoundManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.Iterator;

public class TPTextButton extends TextButton {
    private AlphaAction fadeIn;
    private AlphaAction fadeOut;
    private ColorAction colorIn;
    private ColorAction colorOut;
    private ScaleToAction scaleIn;
    private ScaleToAction scaleOut;
    private SequenceAction scaleOutSeq;
    private RunnableAction runnableBubbleOutAct;

    /**
     * True between effectIn and effectOut, so exit only reverses an effect that actually started.
     */
    private boolean effectIn;

    private PressEffect pressEffect = PressEffect.BUBBLE;

    /**
     * Added to 1 for the bubble target scale, so 0.2 gives 1.2. The bubble reads this value and
     * effectDuration only when its actions are first built, while fade and tint read their values
     * on every press.
     */
    private float scalePressedEffect = 0.2f;
    private Color colorPressedEffect = new Color(0.6f,0.6f,0.6f,0.8f);
    private float alphaPressedEffect = 0.6f;
    private float effectDuration = 0.1f;

    private InputListener inputListener;

    public TPTextButton(String text, TextButtonStyle style) {
        super(text, style);
        // Scale set on the actor has no visible effect while transform is off, so the button is
        // drawn without a transform matrix until an effect needs one.
        setTransform(false);
        inputListener = new InputListener() {
            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                super.exit(event, x, y, pointer, toActor);
                if(effectIn) {
                    effectOut();
                }
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
                // Starts the effect only for an enabled button that is currently pressed, so plain
                // hovering does not trigger it.
                if (getTouchable() == Touchable.enabled && isPressed()) {
                    effectIn();
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // The sound comes from the shared common effects held by the SoundManager
                // singleton.
                SoundManager.getInstance().commonSfx.playBtnPressedSfx();
            }
        };

        addListener(inputListener);
    }

    public PressEffect getPressEffect() {
        return pressEffect;
    }

    public void setPressEffect(PressEffect pressEffect) {
        this.pressEffect = pressEffect;
    }

    public float getScalePressedEffect() {
        return scalePressedEffect;
    }

    public void setScalePressedEffect(float scalePressedEffect) {
        this.scalePressedEffect = scalePressedEffect;
    }

    public Color getColorPressedEffect() {
        return colorPressedEffect;
    }

    public void setColorPressedEffect(Color colorPressedEffect) {
        this.colorPressedEffect = colorPressedEffect;
    }

    public float getAlphaPressedEffect() {
        return alphaPressedEffect;
    }

    public void setAlphaPressedEffect(float alphaPressedEffect) {
        this.alphaPressedEffect = alphaPressedEffect;
    }

    public float getEffectDuration() {
        return effectDuration;
    }

    public void setEffectDuration(float effectDuration) {
        this.effectDuration = effectDuration;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Centres the origin so the bubble grows and shrinks about the middle; for example, a 200
        // by 80 size gives origin (100, 40).
        setOrigin(width/2, height/2);
    }

    @Override
    public void clearActions() {
        Iterator<Action> iter = getActions().iterator();
        while(iter.hasNext()){
            Action act = iter.next();
            // Keeps the press-effect actions running, so a clear issued elsewhere cannot leave the
            // button stuck scaled, faded or tinted. The bubble-out sequence is kept as a whole,
            // which also keeps its scale step and transform reset.
            if(act ==scaleIn || act ==scaleOutSeq || act ==colorIn || act == colorOut ||  act == fadeIn || act == fadeOut){
                continue;
            }
            act.setActor(null);
            iter.remove();
        }
    }

    private void effectIn(){
        effectIn = true;
        // Transform is enabled for every effect kind, and only the bubble-out sequence turns it
        // back off.
        setTransform(true);
        switch (pressEffect){
            case BUBBLE: bubbleIn(); break;
            case FADE: fadeIn(); break;
            case COLORIZE: colorIn(); break;
            default: bubbleIn(); break;
        }
    }


    private void effectOut(){
        effectIn = false;
        switch (pressEffect){
            case BUBBLE: bubbleOut(); break;
            case FADE: fadeOut(); break;
            case COLORIZE: colorOut(); break;
            default: bubbleOut(); break;
        }
    }

    private void bubbleIn(){
        // Both scale actions are removed first, so a shrink still in progress cannot fight the
        // grow.
        removeAction(scaleOutSeq);
        removeAction(scaleIn);

        if (scaleIn == null) {
            scaleIn = new ScaleToAction();
            scaleIn.setDuration(effectDuration);
            scaleIn.setScale(1 + scalePressedEffect);
            scaleIn.setInterpolation(Interpolation.elastic);
        } else {
            // Restarting makes the reused action tween from the current scale, for example from
            // 1.1 mid-shrink back up to 1.2.
            scaleIn.restart();
        }
        addAction(scaleIn);
    }

    private void bubbleOut(){
        removeAction(scaleOutSeq);
        removeAction(scaleIn);

        if (scaleOut == null) {
            scaleOut = new ScaleToAction();
            scaleOut.setDuration(effectDuration);
            scaleOut.setScale(1);

            runnableBubbleOutAct = new RunnableAction();
            runnableBubbleOutAct.setRunnable(new Runnable() {
                @Override
                public void run() {
                    setTransform(false);
                }
            });

            // The runnable runs only after the scale reaches 1, so transform drawing stops once
            // the button is back at normal size.
            scaleOutSeq = new SequenceAction(scaleOut, runnableBubbleOutAct);
        } else {
            scaleOut.restart();
            runnableBubbleOutAct.restart();
            scaleOutSeq.restart();
        }
        addAction(scaleOutSeq);
    }

    private void fadeIn(){
        removeAction(fadeIn);
        removeAction(fadeOut);
        // Built anew on each press from the current alphaPressedEffect and effectDuration; the
        // defaults fade to 0.6 alpha over 0.1 seconds.
        fadeIn = Actions.alpha(alphaPressedEffect, effectDuration);
        addAction(fadeIn);
    }

    private void fadeOut(){
        removeAction(fadeIn);
        removeAction(fadeOut);

        // Fades back to full opacity rather than to whatever alpha the button had before the
        // press.
        fadeOut = Actions.alpha(1, effectDuration);
        addAction(fadeOut);
    }

    private void colorIn(){
        removeAction(colorIn);
        removeAction(colorOut);
        // Tints the actor colour toward colorPressedEffect, and colorOut returns it to plain
        // white, not to any earlier colour.
        colorIn = Actions.color(colorPressedEffect, effectDuration);
        addAction(colorIn);
    }

    private void colorOut(){
        removeAction(colorIn);
        removeAction(colorOut);
        colorOut = Actions.color(Color.WHITE, effectDuration);
        addAction(colorOut);
    }

    public enum PressEffect {
        BUBBLE,
        FADE,
        COLORIZE;
    }
}
