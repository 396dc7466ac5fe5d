/*
 * Contract for drawing a transition between two screen textures at a given progress, plus its
 * length in time.
 */
package card.tuquy.base.transition;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface IScreenTransition {
	public void render(SpriteBatch batch, Texture currentTexture, Texture nextTexture, float progress);
	public float getDuration();
}
