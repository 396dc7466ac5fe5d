/*
 * Plays a short badge animation for a special card combination over a rotating light burst and a
 * particle effect. The constructor builds three children once: the particle actor (hidden), a
 * 102x96 light image that also sets the group size, and the badge image. show picks the badge
 * texture and size by combination code, centres it, and starts both animation chains; the badge
 * chain finally hides the whole group. hide stops both chains and hides the group at once; calling
 * show again restarts everything because actions are cleared first.
 */
package card.tuquy.screen.demla.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.ParticleEffectActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class SpecialCaseCardListGroup extends Group {

    public static final int FOUR_COUPLE_WIDTH = 69;
    public static final int FOUR_COULE_HEIGHT = 34;
    public static final int THREE_COUPLE_WIDTH = 69;
    public static final int THREE_COUPLE_HEIGHT = 34;
    public static final int TU_QUY_WIDTH = 54;
    public static final int TU_QUY_HEIGHT = 19;

    private ParticleEffectActor effectPE;
    private Image effectImg;
    private Image specialCaseImg;

    public SpecialCaseCardListGroup() {
        super();

        // The group's own transform is skipped when drawing; children still scale and rotate about
        // their own origins.
        setTransform(false);

        effectPE = new ParticleEffectActor(new ParticleEffect(AssetHelper.getInstance().cardAss.cardCaseSpecialPE));
        effectPE.setPosition(0, 0);
        addActor(effectPE);
        effectPE.setVisible(false);

        effectImg = new Image(AssetHelper.getInstance().cardAss.sunLightEffectTR);
        effectImg.setSize(102, 96);
        addActor(effectImg);
        // Centre origin (51, 48) makes the light spin and grow from its middle instead of its
        // corner.
        effectImg.setOrigin(effectImg.getWidth() / 2, effectImg.getHeight() / 2);

        // The group takes the light image's 102x96 size, which show uses to centre the badge.
        setSize(effectImg.getWidth(), effectImg.getHeight());

        specialCaseImg = new Image(AssetHelper.getInstance().cardAss.threeCoupleTR);
        addActor(specialCaseImg);
    }

    public void show(int typeCardList) {
        setVisible(true);

        // Codes 61, 62 and 4 choose a badge; any other code keeps whatever drawable and size the
        // badge had before.
        switch (typeCardList) {
            case 61: // three couples
                specialCaseImg.setDrawable(AssetHelper.getInstance().cardAss.threeCoupleTR);
                specialCaseImg.setSize(THREE_COUPLE_WIDTH, THREE_COUPLE_HEIGHT);
                break;

            case 62: // four couples
                specialCaseImg.setDrawable(AssetHelper.getInstance().cardAss.fourCoupleTR);
                specialCaseImg.setSize(FOUR_COUPLE_WIDTH, FOUR_COULE_HEIGHT);
                break;

            case 4: // tu quy
                specialCaseImg.setDrawable(AssetHelper.getInstance().cardAss.tuQuyTR);
                specialCaseImg.setSize(TU_QUY_WIDTH, TU_QUY_HEIGHT);
                break;
        }

        // Example for code 61: a 69x34 badge in the 102x96 group lands at (51 - 34.5, 48 - 17) =
        // (16.5, 31).
        specialCaseImg.setPosition(getWidth() / 2 - specialCaseImg.getWidth() / 2,
                getHeight() / 2 - specialCaseImg.getHeight() / 2);
        specialCaseImg.setOrigin(specialCaseImg.getWidth() / 2, specialCaseImg.getHeight() / 2);

        ScaleToAction scaleTo = Actions.scaleTo(1, 1, 1, Interpolation.bounceOut);
        RunnableAction completeAct = Actions.run(new Runnable() {
            @Override
            public void run() {
                setVisible(false);
            }
        });
        // Timeline on the badge: wait 0.3 s, bounce from scale 2 down to 1 over 1 s, start the
        // particles, then after 3 more s hide the group, about 4.3 s after show.
        DelayAction delayAct = Actions.delay(.3f, Actions.sequence(scaleTo,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        effectPE.setPosition(15, 20);
                        effectPE.setVisible(true);
                        effectPE.start();
                    }
                }),
                Actions.delay(3, completeAct)));
        // Clearing first stops a pending hide from an earlier show firing during this run.
        specialCaseImg.clearActions();
        specialCaseImg.setScale(2);
        specialCaseImg.addAction(delayAct);

        // Light timeline, all in parallel: alpha 0 to 1 over 0.8 s, scale 0 to 1 over 1 s, and one
        // full turn every 5 s until actions are cleared.
        RotateByAction rotateBy = Actions.rotateBy(360, 5);
        RepeatAction foreverRotate = Actions.forever(rotateBy);
        ColorAction colorAction = Actions.color(new Color(effectImg.getColor().r, effectImg.getColor().g, effectImg.getColor().b, 1), .8f);
        ScaleToAction scaleToEff = Actions.scaleTo(1, 1, 1);
        effectImg.clearActions();
        effectImg.setScale(0);
        effectImg.setColor(effectImg.getColor().r, effectImg.getColor().g, effectImg.getColor().b, 0);
        effectImg.addAction(Actions.parallel(colorAction, scaleToEff, foreverRotate));
    }

    /**
     * Only stops actions and hides; the particle effect is not restarted or reset here.
     */
    public void hide() {
        specialCaseImg.clearActions();
        effectImg.clearActions();

        setVisible(false);
    }
}
