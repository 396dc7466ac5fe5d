/*
 * A ProgressBar that passes every argument to the libGDX constructor and adds no behaviour.
 */
package card.tuquy.base.actor;

import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;

/**
 * Progress bar of the splash screen.
 */
public class TPProgressBar extends ProgressBar {

	public TPProgressBar(float min, float max, float stepSize, boolean vertical, ProgressBarStyle style) {
		super(min, max, stepSize, vertical, style);
	}
}
