/*
 * Cross-fades two screen snapshots. Each render clears to black, draws the current texture opaque
 * across the window, then draws the next one over it with an alpha that rises along the fade curve
 * as progress goes from 0 to 1.
 */
package card.tuquy.base.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

/**
 * Cross-fade: the next screen fades in over the current one.
 */
public class ScreenTransitionFade implements IScreenTransition {
	/**
	 * The single shared instance is reconfigured by init(), so every holder of it sees the latest
	 * duration.
	 */
	private static final ScreenTransitionFade instance = new ScreenTransitionFade();
	private float duration;

	public static ScreenTransitionFade init(float duration) {
		instance.duration = duration;
		return instance;
	}

	@Override
	public float getDuration() {
		return duration;
	}

	@Override
	public void render(SpriteBatch batch, Texture currentTexture, Texture nextTexture, float progress) {
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		draw(batch, currentTexture, 0, w, h);
		// At progress 0 the next screen is invisible, and at progress 1 it covers the current one
		// fully.
		batch.setColor(1, 1, 1, Interpolation.fade.apply(progress));
		draw(batch, nextTexture, 0, w, h);
		// Opaque white is restored so later drawing with this batch is not tinted.
		batch.setColor(1, 1, 1, 1);
		batch.end();
	}

	/**
	 * Frame buffer textures are upside down, so they are drawn flipped.
	 */
	static void draw(SpriteBatch batch, Texture texture, float x, float w, float h) {
		batch.draw(texture, x, 0, w, h, 0, 0, texture.getWidth(), texture.getHeight(), false, true);
	}
}
