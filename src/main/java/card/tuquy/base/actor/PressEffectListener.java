package card.tuquy.base.actor;

import card.tuquy.manager.SoundManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * The press effect of TPImageBtn and TPImageButton, as TPTextButton plays it: the effect runs
 * while a pressed pointer is over the actor and reverts when it leaves; every touch up clicks.
 * effect is the ordinal of their PressEffect (BUBBLE, FADE, COLORIZE).
 */
class PressEffectListener extends ClickListener {
	/**
	 * The COLORIZE tint: grey at 0.8 alpha.
	 */
	private static final Color PRESSED_COLOR = new Color(0.6f, 0.6f, 0.6f, 0.8f);
	private final Actor actor;
	private boolean effectIn;
	/**
	 * 1 is FADE, 2 is COLORIZE; 0 and any other value fall to the bubble.
	 */
	int effect;

	PressEffectListener(Actor actor) {
		this.actor = actor;
	}

	@Override
	public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
		super.enter(event, x, y, pointer, fromActor);
		// Disabled actors get no effect, and nothing plays unless the pointer is already pressed.
		if (actor.getTouchable() == Touchable.enabled && isPressed()) {
			play(true);
		}
	}

	@Override
	public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
		super.exit(event, x, y, pointer, toActor);
		// Reverts only what enter() played, so a bare exit adds no action.
		if (effectIn) {
			play(false);
		}
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		super.touchUp(event, x, y, pointer, button);
		// Played on every touch up, also when the pointer is released off the actor and no click
		// fires.
		SoundManager.getInstance().commonSfx.playBtnPressedSfx();
	}

	private void play(boolean in) {
		effectIn = in;
		switch (effect) {
		case 1:
			actor.addAction(Actions.alpha(in ? 0.6f : 1f, 0.1f));
			break;
		case 2:
			actor.addAction(Actions.color(in ? PRESSED_COLOR : Color.WHITE, 0.1f));
			break;
		default:
			// Scales about the actor's origin, which TPImageBtn and TPImageButton centre in
			// setSize().
			actor.addAction(Actions.scaleTo(in ? 1.2f : 1f, in ? 1.2f : 1f, 0.1f, Interpolation.elastic));
			break;
		}
	}
}
