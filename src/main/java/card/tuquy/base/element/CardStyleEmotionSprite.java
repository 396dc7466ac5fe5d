/*
 * A 45 x 45 emotion image placed around a centre point given by setOriginPosition. show resets the
 * image and runs an animation picked by effect codes 1 to 4; any other code just waits 3 s, and
 * every branch ends hidden. show reads originPosition, so setOriginPosition must come before it.
 */
package card.tuquy.base.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Player;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CardStyleEmotionSprite extends Image {

	Vector2 originPosition;
	Player.Location location;

	public CardStyleEmotionSprite() {
		setSize(45f, 45f);
		// A centred origin makes scaling grow and shrink around the middle.
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	public void show(final AssetHelper.EmotionDescription ed) {
		setVisible(true);
		setDrawable(ed.drawable);

		clearActions();
		// Position, scale and colour are reset so an interrupted earlier animation leaves no
		// trace.
		setPosition(originPosition.x, originPosition.y);
		setScale(1);
		setColor(Color.WHITE);
		switch (ed.effect) {
		case 1:
			// After 0.4 s the image jumps 15 px up and bounces back over 0.6 s, while it squashes
			// to 0.9 x 1.1 and rescales over 0.4 s; four rounds take about 4 s.
			DelayAction delayAction = Actions.delay(0.4f,
					Actions.parallel(Actions.sequence(Actions.run(new Runnable() {
						@Override
						public void run() {
							setPosition(originPosition.x, originPosition.y + 15);
						}
					}), Actions.moveTo(originPosition.x, originPosition.y, 0.6f,
							Interpolation.bounceOut)), Actions.sequence(Actions.run(new Runnable() {
						@Override
						public void run() {
							setScale(0.9f, 1.1f);
						}
					}), Actions.scaleTo(1f, 1f, 0.4f, Interpolation.bounceOut))));
			addAction(Actions.sequence(Actions.repeat(4, delayAction), Actions.run(new Runnable() {
				@Override
				public void run() {
					setVisible(false);
				}
			})));
			break;

		case 2:
			// Three pulses of 0.7 s up and 0.7 s down take 4.2 s.
			addAction(Actions.sequence(
					Actions.repeat(
							3,
							Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.7f),
									Actions.scaleTo(1, 1, 0.7f))), Actions.visible(false)));
			break;

		case 3:
			// A red flash and a scale pulse run together for 1 s, repeated three times.
			SequenceAction seqColorAction = Actions.sequence(Actions.color(Color.RED, 0.5f),
					Actions.color(Color.WHITE, 0.5f));
			SequenceAction seqScaleAction = Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.5f),
					Actions.scaleTo(1, 1, 0.5f));
			addAction(Actions.sequence(Actions.repeat(3, Actions.parallel(seqColorAction,
					seqScaleAction)), Actions.run(new Runnable() {
				@Override
				public void run() {
					setVisible(false);
				}
			})));
			break;
		case 4:
			ScaleToAction scaleToAction1 = Actions.scaleTo(0.9f, 1, 0.5f);
			DelayAction delayAction1 = Actions.delay(0.5f, scaleToAction1);
			ScaleToAction scaleToAction2 = Actions.scaleTo(1.1f, 0.8f, 0.3f, Interpolation.exp5Out);
			DelayAction delayAction2 = Actions.delay(0.6f,
					Actions.scaleTo(0.9f, 1, 0.2f, Interpolation.exp5Out));
			// Each round takes 0.5 + 0.5 + 0.3 + 0.6 + 0.2 = 2.1 s, so three rounds take 6.3 s.
			addAction(Actions.sequence(Actions.repeat(3,
					Actions.sequence(delayAction1, scaleToAction2, delayAction2)), Actions
					.run(new Runnable() {
						@Override
						public void run() {
							setVisible(false);
						}
					})));
			break;
		default:
			addAction(Actions.delay(3, Actions.visible(false)));
			break;
		}
	}

	public void hide() {
		clearActions();
		setVisible(false);
	}

	public void updateLocation(Player.Location loc) {
		location = loc;
	}

	public Vector2 getOriginPosition() {
		return originPosition;
	}

	/**
	 * The centre is turned into a bottom-left position; for example, a centre of (100, 200) gives
	 * (77.5, 177.5).
	 */
	public void setOriginPosition(float xCenter, float yCenter) {
		if (originPosition == null) {
			originPosition = new Vector2();
		}
		originPosition.x = xCenter - getWidth() / 2;
		originPosition.y = yCenter - getHeight() / 2;
		setPosition(originPosition.x, originPosition.y);
	}
}
