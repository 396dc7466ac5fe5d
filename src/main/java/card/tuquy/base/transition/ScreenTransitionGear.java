/*
 * Slides two screen snapshots side by side. Both move by one offset that eases with pow2 from 0 to
 * a full window width, and the next screen sits one width beyond the current one, on the side it
 * enters from.
 */
package card.tuquy.base.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

/**
 * Slide: going forward the next screen pushes the current one out to the left, going back it
 * pushes it out to the right.
 */
public class ScreenTransitionGear implements IScreenTransition {
	/**
	 * A shared instance that init() reconfigures, so the last call sets the duration and direction
	 * for every holder.
	 */
	private static final ScreenTransitionGear instance = new ScreenTransitionGear();
	private float duration;
	private boolean forward;

	public static ScreenTransitionGear init(float duration, boolean forward) {
		instance.duration = duration;
		instance.forward = forward;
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
		// For example, going forward on an 800-wide window at progress 0.5, pow2 gives 0.5, so the
		// current screen is at x -400 and the next at 400. At progress 1 the next screen reaches
		// 0.
		float offset = Interpolation.pow2.apply(progress) * w * (forward ? -1 : 1);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		ScreenTransitionFade.draw(batch, currentTexture, offset, w, h);
		ScreenTransitionFade.draw(batch, nextTexture, offset + (forward ? w : -w), w, h);
		batch.end();
	}
}
