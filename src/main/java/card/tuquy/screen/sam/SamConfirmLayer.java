/*
 * A full-width strip, 240 units tall, that asks a player to confirm or decline a declaration: a
 * spinning dialog backdrop, a bar, an x25 stamp, a countdown timer, and two buttons that report
 * clicks through SamConfirmLayerListener. Callers set the timeout with setup, reveal and start the
 * countdown with showAndStart, and later dismiss the strip either instantly with hide() or with
 * the animated hide(boolean). hideFuncBtn collapses the buttons early and sets a flag that
 * hide(boolean) reads to skip the buttons' slide-out. reset restores the button positions recorded
 * at construction, along with alpha and scale, so the layer can be shown again.
 */
package card.tuquy.screen.sam;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPImageButton;
import card.tuquy.base.element.TimerText;
import card.tuquy.manager.ResolutionHelper;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class SamConfirmLayer extends Group {

    /**
     * May be null; clicks are then ignored.
     */
    private SamConfirmLayerListener listener;

    private Image bgDialogImg;
    private Image bgImg;
    private Image x25Img;
    private TPImageButton baoBtn;
    private TPImageButton thoiBtn;
    private TimerText timerText;

    /**
     * Button X positions after layout, which reset restores once hide(boolean) has slid the
     * buttons off-screen.
     */
    private float xBaoOrigin;
    private float xThoiOrigin;

    /**
     * Set by hideFuncBtn and cleared by reset; while true, hide(boolean) leaves the already
     * collapsed buttons where they are.
     */
    private boolean isHideFuncBtn;

    public SamConfirmLayer() {
        setTransform(false);
        // Only children receive touches, so the empty area of the wide strip does not block input
        // beneath it.
        setTouchable(Touchable.childrenOnly);
        setSize(ResolutionHelper.getVirtualWidth(), 240f);

        bgDialogImg = new Image(AssetHelper.getInstance().cardAss.baoSamBgDialogTR);
        addActor(bgDialogImg);
        bgDialogImg.setSize(221f, 213f);
        bgDialogImg.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        bgDialogImg.setOrigin(Align.center);
        bgDialogImg.setVisible(false);
        // One full turn every 8 seconds for as long as the layer exists; nothing here clears this
        // action.
        bgDialogImg.addAction(Actions.forever(Actions.rotateBy(360f, 8f)));

        bgImg = new Image(AssetHelper.getInstance().cardAss.baoSamBgTR);
        bgImg.setSize(115f, 23f);
        addActor(bgImg);
        // The bar is centred horizontally at y 108, and the timer, stamp and buttons are placed
        // relative to it.
        bgImg.setPosition(getWidth() / 2f - bgImg.getWidth() / 2f, 108f);

        timerText = new TimerText(AssetHelper.getInstance().cardAss.timerLS);
        timerText.setup(18, TimerText.Animation.FADE);
        addActor(timerText);
        // With a 23-unit bar this puts the timer 10 above the bar's centre, at y 108 + 11.5 + 10 =
        // 129.5.
        timerText.setPosition(bgImg.getX() + bgImg.getWidth() / 2f - timerText.getWidth() / 2f, bgImg.getY() + bgImg.getHeight() / 2f + 10f);

        x25Img = new Image(AssetHelper.getInstance().cardAss.x25TR);
        x25Img.setSize(33f, 33f);
        addActor(x25Img);
        x25Img.setOrigin(x25Img.getWidth() / 2f, x25Img.getHeight() / 2f);
        x25Img.setPosition(bgImg.getX(), bgImg.getY() + 10f);

        baoBtn = new TPImageButton(AssetHelper.getInstance().cardAss.baoSamIBS);
        baoBtn.setSize(60f, 25f);
        addActor(baoBtn);
        // Left-aligned with the bar and 10 below it: y = 108 − 10 − 25 = 73.
        baoBtn.setPosition(bgImg.getX(), bgImg.getY() - 10f - baoBtn.getHeight());
        baoBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (listener != null) {
                    listener.samConfirmBtnPressed(SamConfirmLayer.this, baoBtn);
                }
            }
        });

        thoiBtn = new TPImageButton(AssetHelper.getInstance().cardAss.huySamIBS);
        thoiBtn.setSize(60f, 25f);
        addActor(thoiBtn);
        // 5 units to the right of the bao button, so the pair spans 125 units against the 115-unit
        // bar.
        thoiBtn.setPosition(baoBtn.getX() + baoBtn.getWidth() + 5f, baoBtn.getY());
        thoiBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (listener != null) {
                    listener.samConfirmBtnPressed(SamConfirmLayer.this, thoiBtn);
                }
            }
        });

        // These decorative pieces ignore touches, so clicks on them are not taken by those actors.
        bgImg.setTouchable(Touchable.disabled);
        x25Img.setTouchable(Touchable.disabled);
        timerText.setTouchable(Touchable.disabled);

        this.xBaoOrigin = baoBtn.getX();
        this.xThoiOrigin = thoiBtn.getX();

        baoBtn.setPressEffect(TPImageButton.PressEffect.FADE);
        thoiBtn.setPressEffect(TPImageButton.PressEffect.FADE);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * With animation, the buttons and timer stay hidden until the x25 stamp lands; then the timer
     * starts from the last value given to setup(). Without, it starts at once.
     */
    public void showAndStart(Stage stage, boolean isAniamte) {
        setVisible(true);
        // Drops a stamp animation still pending from an earlier call, so repeated calls do not
        // stack.
        x25Img.clearActions();

        if (isAniamte) {
            timerText.setVisible(false);
            baoBtn.setVisible(false);
            thoiBtn.setVisible(false);
            bgDialogImg.setVisible(true);

            timerText.stop();
            // The stamp begins at double size and lands on its resting spot; the reveal takes 0.3
            // + 0.4 + 8 × 0.01 = 0.78 s.
            x25Img.setScale(2f);
            x25Img.setPosition(bgImg.getX(), bgImg.getY() + 10f);

            float delayVibrate = 0.01f;
            // The moveTo targets are computed once, from the position set just above, so the final
            // step leaves the stamp 1 unit above it.
            x25Img.addAction(Actions.delay(0.3f, Actions.sequence(
                    Actions.scaleTo(1f, 1f, 0.4f, Interpolation.pow5In),
                    Actions.moveTo(x25Img.getX() + 1f, x25Img.getY() + 1f, delayVibrate),
                    Actions.moveTo(x25Img.getX() - 2f, x25Img.getY() - 1f, delayVibrate),
                    Actions.moveTo(x25Img.getX() + 1f, x25Img.getY() + 1f, delayVibrate),
                    Actions.moveTo(x25Img.getX(), x25Img.getY() - 1f, delayVibrate),
                    Actions.moveTo(x25Img.getX() + 1f, x25Img.getY() + 1f, delayVibrate),
                    Actions.moveTo(x25Img.getX() - 2f, x25Img.getY() - 1f, delayVibrate),
                    Actions.moveTo(x25Img.getX() + 1f, x25Img.getY() - 1f, delayVibrate),
                    Actions.moveTo(x25Img.getX(), x25Img.getY() + 1f, delayVibrate),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            baoBtn.setVisible(true);
                            thoiBtn.setVisible(true);
                            // Undoes the transform, and below it the disabled touch, that
                            // hideFuncBtn applies.
                            baoBtn.setTransform(false);
                            thoiBtn.setTransform(false);
                            baoBtn.setTouchable(Touchable.enabled);
                            thoiBtn.setTouchable(Touchable.enabled);

                            timerText.setVisible(true);
                            timerText.start();
                            bgDialogImg.setVisible(true);
                        }
                    })
            )));
        } else {
            // Same end state as the animated branch, reached immediately.
            timerText.setVisible(true);
            baoBtn.setVisible(true);
            thoiBtn.setVisible(true);
            baoBtn.setTransform(false);
            thoiBtn.setTransform(false);
            baoBtn.setTouchable(Touchable.enabled);
            thoiBtn.setTouchable(Touchable.enabled);
            bgDialogImg.setVisible(true);
            timerText.start();
        }
    }

    /**
     * Immediate dismissal; reset cancels any exit animation still in flight.
     */
    public void hide() {
        setVisible(false);
        reset();
    }

    /**
     * Mirrors the flag onto five children, so setVisible(true) reveals the buttons and timer too,
     * which is why the animated branch of showAndStart hides them again. bgDialogImg is not
     * included and keeps its own flag.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        baoBtn.setVisible(visible);
        thoiBtn.setVisible(visible);
        x25Img.setVisible(visible);
        bgImg.setVisible(visible);
        timerText.setVisible(visible);
    }

    /**
     * baoSam picks the exit: false makes the stamp burst to triple size while fading and hides the
     * layer at 0.6 s; true fades the bar first and hides the layer at 0.5 s, at which point reset
     * clears the stamp's fade, which started at 0.4 s, and restores its alpha.
     */
    public void hide(boolean baoSam) {

        timerText.setVisible(false);

        if (!isHideFuncBtn) {
            // The bao button leaves past the left edge (x = −60) and the thoi button past the
            // right edge at the virtual width.
            baoBtn.addAction(Actions.moveTo(-baoBtn.getWidth(), baoBtn.getY(), 0.3f, Interpolation.exp10Out));
            thoiBtn.addAction(Actions.moveTo(ResolutionHelper.getVirtualWidth(), thoiBtn.getY(), 0.3f, Interpolation.exp10Out));
        }

        if (!baoSam) {
            x25Img.addAction(Actions.delay(0.2f, Actions.parallel(
                    Actions.fadeOut(0.3f, Interpolation.exp5Out),
                    Actions.scaleTo(3f, 3f, 0.3f, Interpolation.pow3Out)
            )));

            bgImg.addAction(Actions.delay(0.4f, Actions.fadeOut(0.2f, Interpolation.exp5Out)));

            // Scheduled on the layer rather than on a child, so reset's clearActions on the
            // children cannot cancel this step.
            addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    reset();
                    setVisible(false);
                }
            })));
        } else {
            bgImg.addAction(Actions.delay(0.2f, Actions.fadeOut(0.3f, Interpolation.pow2Out)));

            x25Img.addAction(Actions.delay(0.4f, Actions.alpha(0f, 0.3f)));

            addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    reset();
                    setVisible(false);
                }
            })));
        }
    }

    /**
     * Replaces the FADE animation set in the constructor with BOUNCE; call this before
     * showAndStart for the new timeout to take effect.
     */
    public void setup(int timeout) {
        timerText.setup(timeout, TimerText.Animation.BOUNCE);
    }

    /**
     * Reverses everything hideFuncBtn and hide(boolean) change and cancels their pending actions,
     * so none of them can alter the restored values later. The buttons are left hidden until
     * showAndStart shows them.
     */
    private void reset() {
        baoBtn.setVisible(false);
        thoiBtn.setVisible(false);
        baoBtn.setScaleY(1f);
        thoiBtn.setScaleY(1f);
        baoBtn.setX(xBaoOrigin);
        thoiBtn.setX(xThoiOrigin);

        isHideFuncBtn = false;
        bgImg.getColor().a = 1f;
        x25Img.getColor().a = 1f;
        x25Img.setScale(1f);

        baoBtn.clearActions();
        thoiBtn.clearActions();
        bgImg.clearActions();
        x25Img.clearActions();
    }

    /**
     * Collapses both buttons vertically to nothing over 0.3 s and makes them untouchable at once,
     * without changing their visible flag; the transform switched on here is switched off again
     * when the buttons are next shown.
     */
    public void hideFuncBtn() {
        baoBtn.clearActions();
        thoiBtn.clearActions();

        baoBtn.setTouchable(Touchable.disabled);
        thoiBtn.setTouchable(Touchable.disabled);

        baoBtn.setTransform(true);
        thoiBtn.setTransform(true);

        // Starts from full height, in case an earlier collapse was cut off partway.
        baoBtn.setScale(1f);
        thoiBtn.setScale(1f);

        baoBtn.addAction(Actions.scaleTo(1f, 0f, 0.3f, Interpolation.exp10In));
        thoiBtn.addAction(Actions.scaleTo(1f, 0f, 0.3f, Interpolation.exp10In));

        isHideFuncBtn = true;
    }

    public TPImageButton getBaoBtn() {
        return baoBtn;
    }

    public TPImageButton getThoiBtn() {
        return thoiBtn;
    }

    public void setListener(SamConfirmLayerListener listener) {
        this.listener = listener;
    }

    /**
     * The button passed in can be matched against getBaoBtn or getThoiBtn to tell which choice was
     * made.
     */
    public interface SamConfirmLayerListener {

        void samConfirmBtnPressed(SamConfirmLayer layer, TPImageButton btn);

    }
}
