/*
 * Draws an image that can switch to a shared blur shader from ShaderUtil. When the flag set
 * through setBlur is on, draw installs that shader on the batch for this image only and resets the
 * batch afterwards; when it is off, the image draws like a plain Image.
 */
package card.tuquy.screen.demla.element;

import card.tuquy.util.ShaderUtil;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

public class FoldImage extends Image {
    /**
     * Off by default; read on every draw call, so toggling it takes effect on the next frame.
     */
    private boolean isBlur;

    public FoldImage() {
        super();
    }

    public FoldImage(Drawable drawable, Scaling scaling, int align) {
        super(drawable, scaling, align);
    }

    public FoldImage(Drawable drawable, Scaling scaling) {
        super(drawable, scaling);
    }

    public FoldImage(Drawable drawable) {
        super(drawable);
    }

    public FoldImage(NinePatch nine) {
        super(nine);
    }

    public FoldImage(Skin skin, String drawableName) {
        super(skin, drawableName);
    }

    public FoldImage(Texture texture) {
        super(texture);
    }

    public FoldImage(TextureRegion region) {
        super(region);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The blur shader is set before its uniform is written, so the uniform goes to the shader
        // the batch now uses; screenSize is fixed at 50 here.
        if (isBlur) {
            batch.setShader(ShaderUtil.blurShader);
            ShaderUtil.blurShader.setUniformf("screenSize", 50);
        }
        super.draw(batch, parentAlpha);
        // Passing null restores the batch's default shader, so sibling actors drawn after this one
        // are not blurred.
        if (isBlur)
            batch.setShader(null);
    }

    public boolean isBlur() {
        return isBlur;
    }

    public void setBlur(boolean blur) {
        isBlur = blur;
    }
}
