/*
 * Shows a duty name and number at the right edge of the screen. The text is split into one label
 * per character, and the labels are laid out so they end just left of a NumberDutySprite, all
 * centered on startCenterY. show builds the letters and plays the chosen transition, which reveals
 * the number sprite afterwards. reset and hide cancel pending actions, hide the number and remove
 * the letters.
 */
package card.tuquy.base.layer;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.element.NumberDutySprite;
import card.tuquy.manager.ResolutionHelper;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

public class DutyLayer extends Group {
    NumberDutySprite numberDutySprite;
    Array<Label> nameDutyLbArr;

    public static final float SPACING = 3;
    public static final float START_Y = 210;

    public enum Transition {
        NONE,
        SLIDE,
        FLYING,
        FALLING
    }

    private float startCenterY;

    public DutyLayer() {
        setTransform(false);
        numberDutySprite = new NumberDutySprite();
        this.addActor(numberDutySprite);
        this.nameDutyLbArr = new Array<>();
        // startCenterY is START_Y lowered by half the sprite's height, and the sprite is centered
        // on it. With a sprite 40 high, it spans 170 to 210, so its top sits at START_Y.
        this.startCenterY = START_Y - numberDutySprite.getHeight() / 2;

        numberDutySprite.setX(ResolutionHelper.getVirtualWidth() - SPACING - numberDutySprite.getWidth());
        numberDutySprite.setY(startCenterY - numberDutySprite.getHeight() / 2);
        numberDutySprite.hide();
    }

    /**
     * New letters are appended to any that are still present, so call reset or hide first when
     * replacing the text. NONE falls to the default branch, which places everything at once.
     */
    public void show(String label, int number, Transition transition) {
        this.setVisible(true);
        for (char c : label.toCharArray()) {
            Label lb = new Label("" + c, AssetHelper.getInstance().cardAss.dutyLS);
            this.addActor(lb);
            nameDutyLbArr.add(lb);
            lb.setY(startCenterY - lb.getHeight() / 2);
        }
        numberDutySprite.setData(number);
        switch (transition) {
            case SLIDE:
                slide();
                break;
            case FLYING:
                fly();
                break;
            case FALLING:
                fall();
                break;
            default:
                showFast();
                break;
        }


    }

    public void hide() {
        reset();
        this.setVisible(false);
    }


    /**
     * Clearing this group's actions also cancels a pending delayed number reveal queued by slide,
     * fly or fall.
     */
    public void reset() {
        this.clearActions();
        numberDutySprite.hide();
        for (Label lb : nameDutyLbArr) {
            lb.remove();
        }
        nameDutyLbArr.clear();
    }

    private void showFast() {
        float startX = computeStartXNameDuty();

        for (Label lb : nameDutyLbArr) {
            lb.setX(startX);
            startX += lb.getWidth();
        }
        numberDutySprite.show(false);
    }

    /**
     * Each letter enters from the right edge and moves to its slot in 0.2 s, starting 0.1 s after
     * the previous letter. With three letters, the last one arrives at 0.4 s and the number
     * appears at 0.5 s.
     */
    private void slide() {
        float startX = computeStartXNameDuty();
        MoveToAction moveToAction;

        float delay = 0;

        for (Label lb : nameDutyLbArr) {
            lb.setX(ResolutionHelper.getVirtualWidth());
            moveToAction = Actions.moveTo(startX, lb.getY(), 0.2f, Interpolation.pow3Out);
            lb.addAction(Actions.delay(delay, moveToAction));

            startX += lb.getWidth();
            delay += 0.1f;
        }

        addAction(Actions.delay(delay + 0.2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                numberDutySprite.show(true);
            }
        })));
    }

    /**
     * Letters are first laid out at their final slots so each moveTo captures its target. Then all
     * are moved to one shared point at double size. Each scales to 1.5 over 0.8 s, then slides
     * home while shrinking to 1 in 0.2 s, with a 0.1 s stagger per letter. The number is shown 0.1
     * s per letter after the start.
     */
    private void fly() {
        float startX = computeStartXNameDuty();

        float delay = 0;

        for (Label lb : nameDutyLbArr) {
            lb.setX(startX);
            startX += lb.getWidth();
        }

        float startFlyY = startCenterY - 5;
        float startFlyX = nameDutyLbArr.first().getX() + (
                (nameDutyLbArr.peek().getWidth() - nameDutyLbArr.first().getX() + nameDutyLbArr.peek().getX()) / 2
        );

        for (Label lb : nameDutyLbArr) {
            ScaleToAction scaleto1 = Actions.scaleTo(1.5f, 1.5f, 0.8f);
            ScaleToAction scaleto2 = Actions.scaleTo(1f, 1f, 0.2f, Interpolation.pow3Out);
            MoveToAction moveto = Actions.moveTo(lb.getX(), lb.getY(), 0.2f, Interpolation.pow3Out);

            lb.setPosition(startFlyX, startFlyY - (lb.getHeight() / 2));
            lb.setScale(2);


            lb.addAction(Actions.delay(delay, Actions.sequence(scaleto1, Actions.parallel(
                            moveto,
                            scaleto2
                    ))
            ));
            delay += 0.1f;
        }

        addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                numberDutySprite.show(true);
            }
        })));
    }

    private void fall() {
        computeStartXNameDuty();


        float delay = 0;


        for (Label lb : nameDutyLbArr) {
        }

        addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                numberDutySprite.show(true);
            }
        })));
    }

    /**
     * The letters end one SPACING left of the sprite, which itself sits one SPACING from the right
     * edge. Example: with a width of 800, letters totalling 100 and a sprite 50 wide, the result
     * is 644. The letters then span 644 to 744 and the sprite starts at 747.
     */
    private float computeStartXNameDuty() {
        float totalWidthNameDuty = 0;
        for (Label lb : nameDutyLbArr) {
            totalWidthNameDuty += lb.getWidth();
        }
        return ResolutionHelper.getVirtualWidth() - totalWidthNameDuty
                - 2 * SPACING
                - numberDutySprite.getWidth();
    }

}
