package card.tuquy.base.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

/**
 * Image button with a text drawn centred over its background. The background stays the Image's
 * drawable, so actions may swap it.
 */
public class TPTextBtn extends TPImageBtn {
	private final Label label;

	public TPTextBtn(String text, Label.LabelStyle style, Drawable background) {
		super(background);
		// The label has no parent. It is drawn by hand in draw(), so it gets no act() and no touch
		// events.
		label = new Label(text, style);
		label.setAlignment(Align.center);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Bounds follow the button every frame.
		label.setBounds(getX(), getY(), getWidth(), getHeight());
		// Only the alpha is copied, so fades reach the text while its own colour stays.
		label.getColor().a = getColor().a;
		label.draw(batch, parentAlpha);
	}
}
