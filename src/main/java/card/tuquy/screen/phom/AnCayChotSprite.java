/*
 * Shows a one-shot badge animation. The icon image drops from 1.8x to 1.5x scale, then bounces
 * down to normal size. Only after that does the particle effect start. Four seconds later the
 * group hides itself. The effect is added before the icon, so it draws behind it.
 */
package card.tuquy.screen.phom;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.ParticleEffectActor;
import card.tuquy.manager.SmartLogger;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class AnCayChotSprite extends Group {
    private Image iconImg;
    private ParticleEffectActor effect;

    public AnCayChotSprite() {
        // Size is 104x27, and the icon is stretched to fill it. Its origin is centred so the scale
        // actions shrink it around the middle rather than the corner.
        setTransform(false);
        setSize(104, 27);

        iconImg = new Image(AssetHelper.getInstance().cardAss.anCayChotTR);
        iconImg.setSize(getWidth(), getHeight());
        iconImg.setOrigin(Align.center);

        effect = new ParticleEffectActor(new ParticleEffect(AssetHelper.getInstance().cardAss.cardCaseSpecialPE));
        effect.setLoopForever(false);

        effect.setPosition(0, 0);
        addActor(effect);

        addActor(iconImg);
        // allowCompletion lets the particle emitters finish their current run instead of
        // repeating.
        effect.getEffect().allowCompletion();
    }

    /**
     * Raises the group above its siblings and restarts the animation from scale 1.8. The full
     * sequence lasts about 0.4 + 0.3 + 4 seconds before hide() runs.
     */
    public void show() {
        toFront();
        setVisible(true);
        // With the 104x27 size this places the effect at (104/4 - 12, 27/4 - 5) = (14, 1.75).
        effect.setPosition(getWidth() / 4.0f - 12, getHeight() /4.0f - 5);

        // Clearing first stops an earlier, unfinished sequence from running alongside the new one
        // when show() is called again.
        iconImg.clearActions();
        iconImg.setScale(1.8f);
        iconImg.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.4f), Actions.scaleTo(1, 1, 0.3f,
                Interpolation.bounceOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        SmartLogger.getInstance().info(AnCayChotSprite.this, "AnCayChot Effect start");
                        effect.start();
                    }
                }),
                Actions.delay(4, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                }))
        ));
    }

    /**
     * Also clears the icon's pending actions, so a delayed hide or effect start from an earlier
     * show() cannot fire later.
     */
    public void hide() {
        setVisible(false);
        effect.stop();
        iconImg.clearActions();
    }
}
