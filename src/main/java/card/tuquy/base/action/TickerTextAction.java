package card.tuquy.base.action;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Types a label's text out over the duration: the first fixedLength characters always show and
 * the rest appear one by one, e.g. the dots of "Chờ chủ bàn chia bài ...".
 */
public class TickerTextAction extends TemporalAction {
	private final String text;
	private final int fixedLength;

	public TickerTextAction(float duration, String text, int fixedLength) {
		super(duration);
		this.text = text;
		this.fixedLength = fixedLength;
	}

	@Override
	public void setActor(Actor actor) {
		// A null actor is let through because libGDX detaches an action by setting its actor to
		// null.
		if (actor != null && !(actor instanceof Label)) {
			throw new IllegalArgumentException("TickerTextAction uses only Label");
		}
		super.setActor(actor);
	}

	@Override
	protected void update(float percent) {
		// With a 10-character text, fixedLength 6 and percent 0.5, this shows 6 + round(4 × 0.5) =
		// 8 characters. The min caps it when fixedLength exceeds the text.
		int length = fixedLength + Math.round((text.length() - fixedLength) * percent);
		((Label) actor).setText(text.substring(0, Math.min(text.length(), length)));
	}
}
