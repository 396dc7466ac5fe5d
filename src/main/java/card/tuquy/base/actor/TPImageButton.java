/*
 * An ImageButton that attaches a PressEffectListener when it is built, so it plays the chosen
 * press effect and the click sound, and it keeps its origin centred on every resize.
 */
package card.tuquy.base.actor;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * ImageButton with TPTextButton's press effect and click sound.
 */
public class TPImageButton extends ImageButton {
	private final PressEffectListener pressListener = new PressEffectListener(this);

	public TPImageButton(ImageButtonStyle style) {
		super(style);
		addListener(pressListener);
	}

	public TPImageButton(Drawable imageUp) {
		super(imageUp);
		addListener(pressListener);
	}

	/**
	 * The listener reads only the ordinal, so this enum must keep the same order as TPImageBtn's.
	 */
	public void setPressEffect(PressEffect pressEffect) {
		pressListener.effect = pressEffect.ordinal();
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// With the origin centred, the bubble scale grows evenly about the middle.
		setOrigin(width / 2, height / 2);
		// A group only shows its scale while transformed.
		setTransform(true);
	}

	public enum PressEffect {
		BUBBLE, FADE, COLORIZE
	}
}
