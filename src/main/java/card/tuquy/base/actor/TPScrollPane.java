package card.tuquy.base.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * Scroll pane of the game's dialogs: no fling overscroll past the ends.
 */
public class TPScrollPane extends ScrollPane {

	public TPScrollPane(Actor widget, ScrollPaneStyle style) {
		super(widget, style);
		// Both axes off, so a fling or drag stops at the content's edges.
		setOverscroll(false, false);
	}
}
