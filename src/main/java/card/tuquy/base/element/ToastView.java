/*
 * Shows a short message as one shared overlay: a half-transparent black strip 40 units high at y
 * 40 across the virtual width, with a centered, wrapped label on top and touch disabled. Callers
 * chain the calls, as in ToastView.text(msg).duration(2).show(stage). text builds the instance on
 * demand and fills the label, duration queues the fade, and show attaches the overlay to the
 * stage.
 */
package card.tuquy.base.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.SmartLogger;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class ToastView extends Group {
    private static ToastView instance = new ToastView();

    private Image bgImg;
    private Label contentLb;

    private ToastView() {
        this.setTransform(false);
        setSize(ResolutionHelper.getVirtualWidth(), 240);
        if (AssetHelper.getInstance().commonAss.onePixel != null
                && AssetHelper.getInstance().commonAss.mediumLS != null) {
            bgImg = new Image(AssetHelper.getInstance().commonAss.onePixel);
            bgImg.setSize(ResolutionHelper.getVirtualWidth(), 40);

            this.setTouchable(Touchable.disabled);

            bgImg.setPosition(0, 40);
            bgImg.setColor(0, 0, 0, 0.5f);
            addActor(bgImg);

            contentLb = new Label("", AssetHelper.getInstance().commonAss.mediumLS);
            contentLb.setWrap(true);
            contentLb.setSize(getWidth(), bgImg.getHeight());
            contentLb.setAlignment(Align.center);
            contentLb.setPosition(bgImg.getX(), bgImg.getY());
            addActor(contentLb);
        }
    }

    public static ToastView getInstance() {
        if (instance == null) instance = new ToastView();
        return instance;
    }

    /**
     * Only drops the static reference. The next text or getInstance call then builds a fresh view
     * from the current assets.
     */
    public void dispose() {
        instance = null;
    }

    public static ToastView text(String text) {
        if (instance == null) instance = new ToastView();
        instance.contentLb.setText(text);
        return instance;
    }

    /**
     * Timeline: alpha set to 0, fade in over 0.3 s, hold for the given seconds, fade out over 0.2
     * s, then removal from the stage. duration(2) therefore keeps the toast up for 2.5 s in total.
     */
    public ToastView duration(float second) {
        instance.animate(second);
        return instance;
    }

    public ToastView show(Stage stage) {
        if (stage == null) {
            SmartLogger.getInstance().error(this, "Stage must not null");
            return instance;
        }
        // addActor places the toast last among the stage root's children, so it draws above actors
        // added before it.
        instance.toFront();
        stage.addActor(instance);
        return instance;
    }

    private void animate(float duration) {
        // Cancels any pending fade or removal, so a toast shown while the previous one is still up
        // restarts the timeline from alpha 0.
        this.clearActions();
        AlphaAction alphaTo = Actions.alpha(1, 0.3f);
        DelayAction delayTo = Actions.delay(duration, Actions.alpha(0, 0.2f));
        RemoveActorAction remove = Actions.removeActor();
        this.setColor(getColor().r, getColor().g, getColor().b, 0);
        this.addAction(Actions.sequence(alphaTo, delayTo, remove));
    }

}
