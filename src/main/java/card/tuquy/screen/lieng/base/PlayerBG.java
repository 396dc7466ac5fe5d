/*
 * Draws a player frame that is either the left or the right variant, placed by setData and
 * revealed with a vertical grow animation. Both frame images start hidden, so setData must pick
 * one before show makes anything appear.
 */
package card.tuquy.screen.lieng.base;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PlayerBG extends Group {

	Image khungR = new Image(AssetHelper.getInstance().cardAss.playerbgRTR);

	Image khungL;

	public PlayerBG() {

		khungR.setSize(108, 68);
		khungR.setY(-3f);
		addActor(khungR);

		khungL = new Image(AssetHelper.getInstance().cardAss.playerbgLTR);
		khungL.setSize(108, 68);
		khungL.setY(-3f);
		addActor(khungL);

		setSize(100, 68);
		// The pivot sits 3 units below mid-height, matching the frames' y offset of −3, so the
		// grow animation opens from the frame's visual middle.
		setOriginY(getHeight() / 2.0f - 3);
		setVisible(false);
		khungL.setVisible(false);
		khungR.setVisible(false);
	}

	public void show() {
		setVisible(true);
		// The instant scaleTo runs first in the same frame and flattens the height to 0, so the
		// timed one then grows it back to full height over 0.4 seconds.
		addAction(Actions.scaleTo(1, 0));
		addAction(Actions.scaleTo(1, 1, 0.4f));
	}

	/**
	 * Shows the frame on the side that is used and hides the other one.
	 */
	public void setData(int isleft, float x, float y) {
		// An isleft of 0 shows the right frame; any other value shows the left one.
		if (isleft == 0) {
			khungL.setVisible(false);
			khungR.setVisible(true);
		} else {
			khungL.setVisible(true);
			khungR.setVisible(false);
		}
		setPosition(x, y);
	}

	public void hide() {
		// Clearing actions stops a grow that is still running, so it cannot keep scaling after the
		// frame is hidden.
		clearActions();
		setVisible(false);
	}

}
