/*
 * Draws a nine-patch whose border sizes shrink when the target rectangle is narrower or shorter
 * than the fixed borders together. The original sizes are restored right after drawing.
 */
package card.tuquy.base.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Nine-patch whose borders shrink in proportion when it is drawn smaller than they are.
 */
public class TPScalableNinePatch extends NinePatch {

	public TPScalableNinePatch(TextureRegion region, int left, int right, int top, int bottom) {
		super(region, left, right, top, bottom);
	}

	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		// For example, left 20 and right 20 drawn at width 30 give scaleX 0.75, so each border
		// becomes 15. Math.max(1, …) keeps a zero border total from dividing by zero.
		float scaleX = Math.min(1, width / Math.max(1, getLeftWidth() + getRightWidth()));
		float scaleY = Math.min(1, height / Math.max(1, getTopHeight() + getBottomHeight()));
		if (scaleX >= 1 && scaleY >= 1) {
			super.draw(batch, x, y, width, height);
			return;
		}
		// The patch keeps these sizes between draws, so they are written back afterwards and a
		// later, larger draw uses the full borders.
		float left = getLeftWidth(), right = getRightWidth(), top = getTopHeight(), bottom = getBottomHeight();
		setLeftWidth(left * scaleX);
		setRightWidth(right * scaleX);
		setTopHeight(top * scaleY);
		setBottomHeight(bottom * scaleY);
		super.draw(batch, x, y, width, height);
		setLeftWidth(left);
		setRightWidth(right);
		setTopHeight(top);
		setBottomHeight(bottom);
	}
}
