/*
 * Counts down whole seconds by drawing the number in two overlapping label groups and animating
 * each new value into whichever group is not current, which curG tracks. setup must run before
 * start or startFrom, because every tick switches on the stored style. reallyStart queues a
 * repeating one-second action on this group. Each run lowers curTime, calls onTick and animates.
 * When a run finds curTime at 1, it calls onTimeExpire instead, restores maxTime and, by default,
 * hides the timer.
 */
package card.tuquy.base.element;

import card.tuquy.manager.SmartLogger;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class TimerText extends Group {

    public enum Animation {
        FADE,
        BOUNCE,
        SLIDE_VERTICAL,
        SLIDE_HORIZONAL
    }

    public interface TimerTextListener {
        void onTimeExpire(TimerText tt);

        /**
         * Called after curTime has been lowered, so getCurTime already returns the value about to
         * be animated in.
         */
        void onTick(TimerText tt);
    }

    private int curTime;
    private Group curG;
    private Animation animation;

    private int maxTime;

    private TimerTextListener listener;

    private boolean autoHideWhenExpire = true;

    private Label lb1;
    private Group g1;

    private Label lb2;
    private Group g2;

    /**
     * Each label starts with two-digit text and a width of 20, so each wrapper group gets its size
     * before any time is set. The centered origins set below make the scale actions work about the
     * number's middle.
     */
    public TimerText(Label.LabelStyle labelStyle) {
        setTransform(false);

        lb1 = new Label("10", labelStyle);
        lb1.setWidth(20);
        g1 = new Group();
        g1.addActor(lb1);
        g1.setSize(lb1.getWidth(), lb1.getHeight());
        addActor(g1);

        lb2 = new Label("10", labelStyle);
        lb2.setWidth(20);
        g2 = new Group();
        g2.addActor(lb2);
        g2.setSize(lb2.getWidth(), lb2.getHeight());
        addActor(g2);

        setSize(g2.getWidth(), g2.getHeight());

        g1.setTransform(true);
        g2.setTransform(true);
        g1.setOrigin(g1.getWidth() / 2, g1.getHeight() / 2);
        g2.setOrigin(g2.getWidth() / 2, g2.getHeight() / 2);

        lb1.setAlignment(Align.center);
        lb2.setAlignment(Align.center);
    }

    public void setup(int correctTime, Animation animationStyle) {
        maxTime = correctTime;
        curTime = correctTime;
        animation = animationStyle;
    }

    /**
     * Colors go to both labels rather than to this group, so the group alphas that the start, fade
     * and bounce steps drive are left alone.
     */
    public void setColor(Color color) {
        lb1.setColor(color);
        lb2.setColor(color);
    }

    public void setColor(float r, float g, float b, float a) {
        lb1.setColor(r, g, b, a);
        lb2.setColor(r, g, b, a);
    }

    /**
     * reset runs first and restores maxTime, so cur applies only to this run. After it expires,
     * the timer counts from maxTime again.
     */
    public void startFrom(int cur) {
        reset();
        curTime = cur;
        SmartLogger.getInstance().info(this, "TimerText will start from " + curTime + "s");
        reallyStart();
    }

    public void start() {
        reset();
        reallyStart();
    }

    private void reallyStart() {
        lb1.setText("" + curTime);
        curG = g1;
        curG.setVisible(true);
        g1.getColor().a = 1;
        g1.setScale(1);

        g2.getColor().a = 0;
        g2.setScale(2);

        // Example: setup(3, FADE) and then start shows 3. One second later the value drops to 2,
        // then to 1. At the third second the run sees 1 and fires onTimeExpire, so 0 is never
        // shown.
        addAction(Actions.forever(Actions.delay(1, Actions.run(new Runnable() {
            @Override
            public void run() {
                if (curTime == 1) {
                    if (listener != null) {
                        listener.onTimeExpire(TimerText.this);
                    }
                    reset();
                    if (autoHideWhenExpire)
                        setVisible(false);
                } else {
                    if (curTime < 1) {
                        clearActions();
                        setVisible(false);
                    }
                    --curTime;
                    if (listener != null) {
                        listener.onTick(TimerText.this);
                    }
                    switch (animation) {
                        case FADE:
                            fade();
                            break;
                        case BOUNCE:
                            bounce();
                            break;
                        case SLIDE_VERTICAL:
                            slideVertical();
                            break;
                        case SLIDE_HORIZONAL:
                            slideHorizonal();
                            break;
                        default:
                            fade();
                            break;
                    }
                }
            }
        }))));
    }


    public void stop() {
        clearActions();
    }

    /**
     * clearActions removes the repeating tick from this group only. Fade or bounce actions already
     * queued on g1 and g2 keep running.
     */
    public void reset() {
        curTime = maxTime;
        clearActions();
    }

    /**
     * bonus and seek change only the counter. The label shows the change at the next tick, after
     * its usual decrement. For example, curTime 3 plus bonus(5) gives 8, and the next tick shows
     * 7.
     */
    public void bonus(int bonusSecond) {
        curTime += bonusSecond;
    }

    public void seek(int time) {
        curTime = time;
    }


    public void setListener(TimerTextListener listener) {
        this.listener = listener;
    }

    public int getCurTime() {
        return curTime;
    }

    public int getMaxTime() {
        return maxTime;
    }

    /**
     * The outgoing group fades out over one second. The incoming group starts invisible at triple
     * scale, shrinks back to normal in half a second and fades in over one second, so the two
     * numbers cross-fade.
     */
    private void fade() {
        if (curG == g1) {
            lb2.setText("" + curTime);

            g2.getColor().a = 0;
            g2.setScale(3);

            curG.addAction(Actions.fadeOut(1));
            g2.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.5f), Actions.fadeIn(1)));
            curG = g2;
        } else {
            lb1.setText("" + curTime);

            g1.getColor().a = 0;
            g1.setScale(3);

            curG.addAction(Actions.fadeOut(1));
            g1.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.5f), Actions.fadeIn(1)));
            curG = g1;
        }
    }

    /**
     * Both alphas are forced to 1 first, because bounce swaps visibility rather than alpha and
     * reallyStart or a fade may have left one at 0. The incoming group drops any lingering actions
     * and settles from 1.5 to 1 with a bounce in 0.4 seconds.
     */
    private void bounce() {
        g1.getColor().a = 1;
        g2.getColor().a = 1;
        if (curG == g1) {
            lb2.setText("" + curTime);
            g2.setVisible(true);
            g1.setVisible(false);
            g2.setScale(1.5f);
            curG = g2;
            curG.clearActions();
            curG.addAction(Actions.scaleTo(1, 1, 0.4f, Interpolation.bounceOut));
        } else {
            lb1.setText("" + curTime);
            g1.setVisible(true);
            g2.setVisible(false);
            g1.setScale(1.5f);
            curG = g1;
            curG.clearActions();
            curG.addAction(Actions.scaleTo(1, 1, 0.4f, Interpolation.bounceOut));
        }

    }

    private void slideVertical() {

    }

    private void slideHorizonal() {

    }

    public boolean isAutoHideWhenExpire() {
        return autoHideWhenExpire;
    }

    /**
     * Set default is true. If you don't want timer hide when expire. Call setAutoHideWhenExpire(false).
     *
     * @param autoHideWhenExpire
     */
    public void setAutoHideWhenExpire(boolean autoHideWhenExpire) {
        this.autoHideWhenExpire = autoHideWhenExpire;
    }
}
