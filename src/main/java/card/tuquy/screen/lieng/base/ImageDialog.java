/*
 * Shows a dialog with three tappable slots in a row, each with a logo drawn over it, and a
 * highlight image that marks the chosen slot. Each slot's touch listener moves the highlight onto
 * that slot and stores its index in carrier, which getCarrier reads back. The highlight starts on
 * the centre slot, matching the default carrier of 0. The centre slot gives 0, the left slot gives
 * 1 and the right slot gives 2.
 */
package card.tuquy.screen.lieng.base;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.dialog.ConfirmDialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ImageDialog extends ConfirmDialog {

	Image gmobi, vn;
	public int loai;
	/**
	 * Holds the last tapped slot: 0 for unselect1 (centre), 1 for unselect2 (left), 2 for
	 * unselect3 (right).
	 */
	int carrier = 0;
	Group imgG;
	Image unselect1, unselect2, unselect3;
	Image viettel, mobi, vina, selectBM;

	public ImageDialog(String title) {
		super(title);
		setText("\n\n\n\n");
		imgG = new Group();

		unselect1 = new Image(AssetHelper.getInstance().userHomeAss.unselectT);
		dialogContainer.addActor(unselect1);
		unselect1.setSize(46.5f, 46f);
		// Align value 1 is libGDX's center, so the slot's centre, not its corner, sits on the
		// container's centre point.
		unselect1.setPosition(dialogContainer.getWidth() / 2.0f, dialogContainer.getHeight() / 2.0f, 1);

		unselect1.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// x and y are in the slot's own coordinates, so a press that is dragged off the
				// slot before release changes nothing.
				if (x >= 0 && x <= unselect1.getWidth() && y >= 0 && y < unselect1.getHeight()) {
					// selectBM is only assigned further down in the constructor, but this runs on
					// a touch after construction, so it is set by then.
					selectBM.setPosition(unselect1.getX(1), unselect1.getY(1), 1);
					carrier = 0;
				}
			}
		});
		unselect2 = new Image(AssetHelper.getInstance().userHomeAss.unselectT);
		dialogContainer.addActor(unselect2);
		unselect2.setSize(46.5f, 46f);
		// The slot centres are 52.5 apart, so with 46.5-wide slots there is a 6-unit gap between
		// neighbours.
		unselect2.setPosition(dialogContainer.getWidth() / 2.0f - 52.5f, dialogContainer.getHeight() / 2.0f, 1);
		unselect2.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (x >= 0 && x <= unselect2.getWidth() && y >= 0 && y < unselect2.getHeight()) {
					selectBM.setPosition(unselect2.getX(1), unselect2.getY(1), 1);
					carrier = 1;
				}
			}
		});

		unselect3 = new Image(AssetHelper.getInstance().userHomeAss.unselectT);
		dialogContainer.addActor(unselect3);
		unselect3.setSize(46.5f, 46f);
		unselect3.setPosition(dialogContainer.getWidth() / 2.0f + 52.5f, dialogContainer.getHeight() / 2.0f, 1);
		unselect3.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (x >= 0 && x <= unselect3.getWidth() && y >= 0 && y < unselect3.getHeight()) {
					selectBM.setPosition(unselect3.getX(1), unselect3.getY(1), 1);
					carrier = 2;
				}
			}
		});

		// The logos are created after the slots because they are centred on the slots' centres,
		// and touches are disabled on them so a tap falls through to the slot underneath.
		viettel = new Image(AssetHelper.getInstance().userHomeAss.viettel);
		dialogContainer.addActor(viettel);
		viettel.setSize(39.5f, 21.5f);
		viettel.setPosition(unselect1.getX(1), unselect1.getY(1), 1);
		viettel.setTouchable(Touchable.disabled);
		mobi = new Image(AssetHelper.getInstance().userHomeAss.mobifone);
		dialogContainer.addActor(mobi);
		mobi.setSize(42.5f, 8.5f);
		mobi.setPosition(unselect3.getX(1), unselect3.getY(1), 1); // carrier 2: Mobifone to every caller
		mobi.setTouchable(Touchable.disabled);
		vina = new Image(AssetHelper.getInstance().userHomeAss.vinaphone);
		dialogContainer.addActor(vina);
		vina.setSize(42.5f, 11f);
		vina.setPosition(unselect2.getX(1), unselect2.getY(1), 1);
		vina.setTouchable(Touchable.disabled);
		// The highlight is added last, so it draws above the logos; it stays touchable, so a tap
		// on the already highlighted slot lands on it and leaves carrier unchanged.
		selectBM = new Image(AssetHelper.getInstance().userHomeAss.selectT);
		dialogContainer.addActor(selectBM);
		selectBM.setSize(47f, 47f);
		selectBM.setPosition(unselect1.getX(1), unselect1.getY(1), 1);

		button("OK", "done");

	}

	/**
	 * Returns 0, 1 or 2 for the slot last tapped, or 0 if none was tapped.
	 */
	public int getCarrier() {
		return carrier;
	}
}
