/*
 * Start or ready button for a card table, with a countdown ring. The ring lives on a separate
 * polygon layer and is added there through addProgressCircle. setType chooses the start or ready
 * image. show decides visibility from the saved "ready" preference or whether the local player is
 * master. For a master, start runs the ring and then blinks it. Clicking stops the countdown and
 * reports to the listener, which must be set before clicking or calling setType(false).
 */
package card.tuquy.base.element;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.action.ProgressCircleAction;
import card.tuquy.base.actor.TPProgressCircle;
import card.tuquy.manager.PreferenceManager;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.Tracker;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class StartGameSprite extends Group {
    private Image mStartBtn;
    private TPProgressCircle progressPc;
    /**
     * isStarted makes start do nothing while a countdown is already running. isMaster is set only
     * through setType.
     */
    private boolean isStarted = false, isMaster;
    /**
     * Counts finished fade-out/fade-in blinks. stop resets it to 0, so every countdown gets a
     * fresh count.
     */
    private int blindCounter = 0;
    private StartGameSpriteListener mListener;
    private ProgressCircleAction progressCircleAction;


    public interface StartGameSpriteListener {
        void startGameBtnPressed(StartGameSprite sprite);
        void autoReady();
    }

    public void setListener(StartGameSpriteListener listener) {
        mListener = listener;
    }

    public StartGameSprite() {
        setTransform(false);
        // add main object
        mStartBtn = new Image(AssetHelper.getInstance().cardAss.startBtnTR);
        addActor(mStartBtn);
        mStartBtn.setSize(50.0f, 51.0f);
        setSize(50.0f, 51.0f);
        // The pivot is floored to whole pixels (25, 25 for 50x51), so the press scale shrinks the
        // button about its center.
        mStartBtn.setOrigin((float) Math.floor(mStartBtn.getWidth() / 2.0f), (float) Math.floor(mStartBtn.getHeight() / 2.0f));
        mStartBtn.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Pressing halves the button's alpha and scales it to 0.9; touchUp puts both back.
                mStartBtn.setColor(mStartBtn.getColor().r, mStartBtn.getColor().g, mStartBtn.getColor().b, 0.5f);
                mStartBtn.setScale(0.9f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                mStartBtn.setColor(mStartBtn.getColor().r, mStartBtn.getColor().g, mStartBtn.getColor().b, 1);
                mStartBtn.setScale(1.0f);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // There is no fallback for a missing listener, so clicking fails fast with this
                // exception.
                if (mListener == null) {
                    throw new IllegalStateException("StartGameSpriteListener must not null");
                }
                // Stopping first clears the countdown before the listener reacts to the press.
                stop();
                mListener.startGameBtnPressed(StartGameSprite.this);
            }
        });
        progressPc = new TPProgressCircle(AssetHelper.getInstance().cardAss.progressStartTR, GameMain.getInstance().getPolygonSpriteBatch());
        // The ring is sized, and later positioned, in the scene's units multiplied by
        // ResolutionHelper.getScale(), because it is drawn on the separate polygon layer rather
        // than inside this group.
        progressPc.setSize(50.0f * ResolutionHelper.getScale(), 51.0f * ResolutionHelper.getScale());
        progressCircleAction = new ProgressCircleAction(5.0f);
        progressPc.setVisible(false);
        progressPc.setTouchable(Touchable.disabled);
    }

    /**
     * Visibility comes first; start still runs even if show left the button hidden.
     */
    public void showAndStart() {
        show();
        start();
    }

    public void show() {
        if (PreferenceManager.getInstance().get("ready", Boolean.class) || Tracker.getInstance().self.isMaster) {
            setVisible(true);
        } else {
            setVisible(false);
        }
    }


    public void hide() {
        stop();
        setVisible(false);
    }

    public void start() {
        // Only a master starts the ring. The action object is reused, so restart() must run before
        // it is queued again.
        if (isMaster && !isStarted) {
            isStarted = true;
            progressPc.setVisible(true);
            progressPc.clearActions();
            progressCircleAction.restart();
            progressPc.getColor().a = 1.0f;
            // after the progress runs out, blink until the fifth blink stops it
            progressPc.addAction(Actions.sequence(progressCircleAction,
                            Actions.forever(
                            Actions.sequence(
                                    Actions.fadeOut(0.5f),
                                    Actions.fadeIn(0.5f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Each blink takes 1 s (0.5 s out and 0.5 s in), so
                                            // the fifth blink calls stop about 5 s after the ring
                                            // runs out.
                                            blindCounter++;
                                            if (blindCounter == 5) {
                                                stop();
                                            }
                                        }
                                    })
                            )
                    )
            ));
        }
    }

    /**
     * Hides the ring and drops its queued actions. The button itself stays visible; hide is the
     * call that also hides the group.
     */
    public void stop() {
        isStarted = false;
        progressPc.setVisible(false);
        progressPc.clearActions();
        blindCounter = 0;
    }

    /**
     * Choosing the ready image when the "ready" preference is false calls the listener's autoReady
     * at once, so setListener must be called first.
     */
    public void setType(boolean isStartBtn) {
        isMaster = isStartBtn;
        if (isStartBtn) {
            mStartBtn.setDrawable(AssetHelper.getInstance().cardAss.startBtnTR);
        } else {
            mStartBtn.setDrawable(AssetHelper.getInstance().cardAss.readyBtnTR);
            if (!PreferenceManager.getInstance().get("ready", Boolean.class)) {
                mListener.autoReady();
            }
        }
    }

    /**
     * Only this two-argument overload moves the ring too; other position setters move the button
     * alone. The ring's coordinates are multiplied by the same scale factor used for its size.
     */
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        progressPc.setPosition(x * ResolutionHelper.getScale(), y * ResolutionHelper.getScale());
    }

    /**
     * The ring is added to the given polygon layer and kept hidden until start shows it.
     */
    public void addProgressCircle(Group polygonLayer) {
        polygonLayer.addActor(progressPc);
        progressPc.setVisible(false);
    }
}
