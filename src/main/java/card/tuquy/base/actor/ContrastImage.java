/*
 * Draws an image either as usual or, while the shader flag is on, through the shared contrast
 * shader with its two uniforms taken from the stored values. The setters only store values, and
 * the next draw applies them.
 */
package card.tuquy.base.actor;

import card.tuquy.util.ShaderUtil;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Image drawn through the contrast shader while ContrastAction runs; brightness and contrast 1
 * leave it as it is.
 */
public class ContrastImage extends Image implements IContrastActor {
	private float brightness = 1, contrast = 1;
	private boolean useShader;

	public ContrastImage(Drawable drawable) {
		super(drawable);
	}

	@Override
	public void setBrightness(float brightness) {
		this.brightness = brightness;
	}

	@Override
	public void setContrast(float contrast) {
		this.contrast = contrast;
	}

	@Override
	public void setUseShader(boolean useShader) {
		this.useShader = useShader;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!useShader) {
			super.draw(batch, parentAlpha);
			return;
		}
		// The shader goes on the batch before the uniforms are set, because setShader flushes the
		// batch and binds the new shader, and uniforms only reach a bound shader.
		batch.setShader(ShaderUtil.contrastShader);
		ShaderUtil.contrastShader.setUniformf("u_brightness", brightness);
		ShaderUtil.contrastShader.setUniformf("u_contrast", contrast);
		super.draw(batch, parentAlpha);
		// Null puts the batch back on its default shader, so actors drawn after this one are not
		// contrast-shaded.
		batch.setShader(null);
	}
}
