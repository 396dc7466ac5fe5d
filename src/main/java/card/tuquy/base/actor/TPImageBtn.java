/*
 * An Image that acts as a button. Every constructor attaches the same PressEffectListener, which
 * plays the chosen press effect and the click sound, and setSize keeps the origin centred for
 * scaling.
 */
package card.tuquy.base.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

/**
 * Image used as a button, with TPTextButton's press effect and click sound.
 */
public class TPImageBtn extends Image {
	/**
	 * Each button has one listener, built with this actor so its actions run on it. Its effect
	 * field starts at 0, the ordinal of BUBBLE, so a button with no setPressEffect call bubbles.
	 */
	private final PressEffectListener pressListener = new PressEffectListener(this);

	public TPImageBtn() {
		super();
		addListener(pressListener);
	}

	public TPImageBtn(Drawable drawable, Scaling scaling, int align) {
		super(drawable, scaling, align);
		addListener(pressListener);
	}

	public TPImageBtn(Drawable drawable, Scaling scaling) {
		super(drawable, scaling);
		addListener(pressListener);
	}

	public TPImageBtn(Drawable drawable) {
		super(drawable);
		addListener(pressListener);
	}

	public TPImageBtn(NinePatch patch) {
		super(patch);
		addListener(pressListener);
	}

	public TPImageBtn(Skin skin, String drawableName) {
		super(skin, drawableName);
		addListener(pressListener);
	}

	public TPImageBtn(Texture texture) {
		super(texture);
		addListener(pressListener);
	}

	public TPImageBtn(TextureRegion region) {
		super(region);
		addListener(pressListener);
	}

	/**
	 * The listener switches on the ordinal: 1 fades, 2 tints and any other value scales. The order
	 * of PressEffect's constants must therefore stay BUBBLE, FADE, COLORIZE.
	 */
	public void setPressEffect(PressEffect pressEffect) {
		pressListener.effect = pressEffect.ordinal();
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// Centred so the bubble grows evenly around the middle.
		setOrigin(width / 2, height / 2);
	}

	public enum PressEffect {
		BUBBLE, FADE, COLORIZE
	}
}
