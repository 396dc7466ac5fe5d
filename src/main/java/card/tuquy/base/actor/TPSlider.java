package card.tuquy.base.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;

/**
 * Slider of the bet and table-setting dialogs.
 */
public class TPSlider extends Slider {

	/**
	 * Slider rejects min above max and a step size of zero or less.
	 */
	public TPSlider(float min, float max, float stepSize, boolean vertical, SliderStyle style) {
		super(min, max, stepSize, vertical, style);
	}
}
