/*
 * Draws one card as a 40x52 image chosen from the card_2 texture array. Indices 0..51 are faces
 * for server values 1..52, and index 52 is the back. It can overlay a bobbing arrow, a pulsing
 * indicator and an animated frame overlay, each created lazily on first use and only toggled
 * visible afterwards. Clicks flip an isClick flag and are forwarded to one CardSpriteListener.
 * setyOrigin records a resting y position for callers.
 */
package card.tuquy.screen.phom;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.action.FrameAnimationAction;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.element.ICardSprite;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class PhomCardSprite extends Group implements ICardSprite {
    private Image cardSprite;
    private PhomCard card_2;
    private CardSpriteListener listener;
    private Image arrowImg;
    private Image eatIndicatorSprite;
    private Image takenImg;
    private float yOrigin;
    private boolean isClick;

    public PhomCardSprite() {
        setTransform(false);
        // Starts showing the back image until setData and show supply a face.
        cardSprite = new Image(AssetHelper.getInstance().cardAss.card_2[52]);
        cardSprite.setSize(40, 52);

        setSize(40, 52);
        addActor(cardSprite);

    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        // The two-argument form also scales the lazily created overlays, when they exist. The
        // single-argument form below only scales the card image.
        super.setScale(scaleX, scaleY);
        cardSprite.setScale(scaleX, scaleY);
        if (eatIndicatorSprite != null) {
            eatIndicatorSprite.setScale(scaleX, scaleY);
        }

        if (takenImg != null) {
            takenImg.setScale(scaleX, scaleY);
        }
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        cardSprite.setScale(scaleXY);
    }

    @Override
    public void clearActions() {
        super.clearActions();
    }

    @Override
    public void addAction(Action action) {
        super.addAction(action);
    }

    @Override
    public void setData(Card card) {
        // The cast throws ClassCastException if a Card that is not a PhomCard is passed.
        this.card_2 = (PhomCard) card;
    }

    @Override
    public PhomCard getData() {
        return card_2;
    }

    @Override
    public void show() {
        // Server value v in 1..52 selects index v - 1, so 1 maps to 0 and 52 maps to 51. A null
        // card or any other value leaves the current image unchanged.
        if (card_2 != null && card_2.serverValue >= 1 && card_2.serverValue <= 52) {
            cardSprite.setDrawable(AssetHelper.getInstance().cardAss.card_2[card_2.serverValue - 1]);
        }
    }

    @Override
    public void showBackCard() {
        cardSprite.setDrawable(AssetHelper.getInstance().cardAss.card_2[52]);
    }

    @Override
    public void setListener(CardSpriteListener listener) {
        this.listener = listener;

        // Removing before adding keeps repeated setListener calls from registering the click
        // handler twice.
        removeListener(internalListener);

        addListener(internalListener);
    }

    /**
     * Detaches the click handler as well as the listener, so clicked() never runs with a null
     * listener after this call.
     */
    public void removeListener() {
        removeListener(internalListener);
        this.listener = null;
    }

    private ClickListener internalListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);

            // The flag is toggled before the listener is notified, so cardSpritePressed sees the
            // new state.
            isClick = !isClick;

            listener.cardSpritePressed(PhomCardSprite.this);
        }
    };

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean isClick) {
        this.isClick = isClick;
    }

    public float getyOrigin() {
        return yOrigin;
    }

    /**
     * Moves the sprite to the given y and remembers it, so callers can read it back through
     * getyOrigin.
     */
    public void setyOrigin(float yOrigin) {
        this.yOrigin = yOrigin;
        setY(yOrigin);
    }

    public void showArrowIndicator() {
        if (arrowImg == null) {
            arrowImg = new Image(AssetHelper.getInstance().cardAss.arrowIndicatorTR);
            arrowImg.setSize(15f, 17f);
            addActor(arrowImg);
            // Uses the unscaled size times 0.6. For 40x52 this gives x = 12 - 7.5 = 4.5 and y =
            // 31.2.
            arrowImg.setPosition(getWidth() * (0.6f) / 2.0f - arrowImg.getWidth() / 2.0f, getHeight() * (0.6f));
            DelayAction delay1 = Actions.delay(0.1f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    arrowImg.setY(arrowImg.getY() + 3);
                }
            }));
            DelayAction delay2 = Actions.delay(0.1f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    arrowImg.setY(arrowImg.getY() - 3);
                }
            }));

            // Every 0.1 s the arrow moves up 3, then back down 3, so it returns to its start every
            // 0.2 s and never drifts.
            arrowImg.addAction(Actions.forever(Actions.sequence(delay1, delay2)));
        }

        arrowImg.setVisible(true);

    }

    public void hideArrowIndicator() {
        if (arrowImg != null) {
            arrowImg.setVisible(false);
        }
    }

    /**
     * Ensures both the pulsing indicator and the arrow exist, then shows both. When both are
     * created here, the arrow is added second and draws on top.
     */
    public void showEatSignal() {
        if (eatIndicatorSprite == null) {
            eatIndicatorSprite = new Image(AssetHelper.getInstance().cardAss.eatIndicatorTR);
            eatIndicatorSprite.setSize(24f, 31.2f);
            eatIndicatorSprite.setOrigin(eatIndicatorSprite.getWidth() / 2.0f,
                    eatIndicatorSprite.getHeight() / 2.0f);

            DelayAction delay1 = Actions.delay(0.2f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    eatIndicatorSprite.setScale(1.1f);
                }
            }));
            DelayAction delay2 = Actions.delay(0.2f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    eatIndicatorSprite.setScale(1.0f);
                }
            }));

            // Alternates scale 1.1 and 1.0 every 0.2 s around the centred origin.
            eatIndicatorSprite.addAction(Actions.forever(Actions.sequence(delay1, delay2)));
            addActor(eatIndicatorSprite);
        }

        if (arrowImg == null) {
            arrowImg = new Image(AssetHelper.getInstance().cardAss.arrowIndicatorTR);
            arrowImg.setSize(15f, 17f);
            addActor(arrowImg);
            arrowImg.setPosition(getWidth() * (0.6f) / 2.0f - arrowImg.getWidth() / 2.0f, getHeight() * (0.6f));
            DelayAction delay1 = Actions.delay(0.1f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    arrowImg.setY(arrowImg.getY() + 3);
                }
            }));
            DelayAction delay2 = Actions.delay(0.1f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    arrowImg.setY(arrowImg.getY() - 3);
                }
            }));

            arrowImg.addAction(Actions.forever(Actions.sequence(delay1, delay2)));
        }

        eatIndicatorSprite.setVisible(true);
        arrowImg.setVisible(true);
    }

    public void hideEatSignal() {
        if (eatIndicatorSprite != null) {
            eatIndicatorSprite.setVisible(false);
        }
        if (arrowImg != null) {
            arrowImg.setVisible(false);
        }
    }


    public void showTakenSignal() {
        if (takenImg == null) {
            // The overlay covers the whole card and copies only the current x scale. It loops
            // through takenIndicatorFrames indefinitely once created.
            takenImg = new Image(AssetHelper.getInstance().cardAss.takenIndicatorFrames.first());
            takenImg.setSize(getWidth(), getHeight());
            takenImg.setScale(getScaleX());
            addActor(takenImg);

            FrameAnimationAction frameAct = new FrameAnimationAction(1,
                    AssetHelper.getInstance().cardAss.takenIndicatorFrames);
            takenImg.addAction(Actions.forever(frameAct));
        }

        takenImg.setVisible(true);
    }

    public void hideTakenSignal() {
        if (takenImg != null) {
            takenImg.setVisible(false);
        }
    }

    public void dim() {
        // Multiplies the card image colour by 0.6 on RGB to darken it. resetDim restores white.
        cardSprite.setColor(0.6f, 0.6f, 0.6f, 1);
    }

    public void resetDim() {
        cardSprite.setColor(1, 1, 1, 1);
    }
}
