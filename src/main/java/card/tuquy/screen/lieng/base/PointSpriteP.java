/*
 * Shows one of nine hand-type images, chosen by a point code, after a 1.9-second delay, with a
 * bounce from 3× to 1× scale. All images are stacked at the group's centre, so only the one made
 * visible is seen. Hiding the group also hides every image, which is what show relies on to reveal
 * just one.
 */
package card.tuquy.screen.lieng.base;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class PointSpriteP extends Group {

	Image mauthau, doi, thu, samco, sanh, thung, culu, tuquy, thungphasanh;

	public PointSpriteP() {
		// The group is 48 by 24 and each image is centred on (24, 12), so wider images extend past
		// the group's edges on both sides.
		setSize(48, 24);

		mauthau = new Image(AssetHelper.getInstance().cardAss.mau_thauTR);
		mauthau.setSize(52, 76 / 6.0f);
		mauthau.setPosition(getWidth() / 2.0f, getHeight() / 2.0f, Align.center);
		addActor(mauthau);

		doi = new Image(AssetHelper.getInstance().cardAss.doiTR);
		doi.setSize(118 / 6.0f, 58 / 6.0f);
		doi.setPosition(getWidth() / 2.0f, getHeight() / 2.0f, Align.center);
		addActor(doi);

		thu = new Image(AssetHelper.getInstance().cardAss.thuTR);
		thu.setSize(44 / 2.0f, 18 / 2.0f);
		thu.setPosition(getWidth() / 2.0f, getHeight() / 2.0f, Align.center);
		addActor(thu);

		samco = new Image(AssetHelper.getInstance().cardAss.sam_coTR);
		samco.setSize(112 / 3.0f, 28 / 3.0f);
		samco.setPosition(getWidth() / 2.0f, getHeight() / 2.0f, Align.center);
		addActor(samco);

		sanh = new Image(AssetHelper.getInstance().cardAss.sanhTR);
		sanh.setSize(80 / 3.0f, 29 / 3.0f);
		sanh.setPosition(getWidth() / 2.0f, getHeight() / 2.0f, Align.center);
		addActor(sanh);

		thung = new Image(AssetHelper.getInstance().cardAss.thungTR);
		thung.setSize(104.0f / 3.0f, 32.0f / 3.0f);
		thung.setPosition(getWidth() / 2.0f, getHeight() / 2.0f, Align.center);
		addActor(thung);

		culu = new Image(AssetHelper.getInstance().cardAss.cuLuTR);
		culu.setSize(86 / 3.0f, 27 / 3.0f);
		culu.setPosition(getWidth() / 2.0f, getHeight() / 2.0f, Align.center);
		addActor(culu);

		tuquy = new Image(AssetHelper.getInstance().cardAss.tu_quyTR);
		tuquy.setSize(120.0f / 3.0f, 33 / 3.0f);
		tuquy.setPosition(getWidth() / 2.0f, getHeight() / 2.0f, Align.center);
		addActor(tuquy);

		thungphasanh = new Image(AssetHelper.getInstance().cardAss.thung_pha_sanhTR);
		// At 317/3 ≈ 105.7 wide, this image overhangs the 48-wide group by about 28.8 on each
		// side.
		thungphasanh.setSize(317 / 3.0f, 51 / 3.0f);
		thungphasanh.setPosition(getWidth() / 2.0f, getHeight() / 2.0f, Align.center);
		addActor(thungphasanh);

	}

	/**
	 * Codes 5, 6 and 10 all show the same image; a code outside 1 to 11 makes the group visible
	 * with no image turned on.
	 */
	public void show(final int point) {

		// The reveal runs as a delayed action, so calling hide within the 1.9 seconds clears it
		// and nothing appears.
		this.addAction(Actions.delay(1.9f, Actions.run(new Runnable() {

			@Override
			public void run() {
				// Showing the group does not show its children, so any image left visible by an
				// earlier show stays on unless hide ran in between.
				setVisible(true);
				switch (point) {
				case 1:
					mauthau.setVisible(true);
					break;
				case 2:
					doi.setVisible(true);
					break;
				case 3:
					thu.setVisible(true);
					break;
				case 4:
					samco.setVisible(true);
					break;
				case 5:
					sanh.setVisible(true);
					break;
				case 6:
					sanh.setVisible(true);
					break;
				case 7:
					thung.setVisible(true);
					break;
				case 8:
					culu.setVisible(true);
					break;
				case 9:
					tuquy.setVisible(true);
					break;
				case 10:
					sanh.setVisible(true);
					break;
				case 11:
					thungphasanh.setVisible(true);
					break;

				}
				// Scaling pivots on the centre, so the badge shrinks from 3× to 1× over 0.35
				// seconds without drifting.
				setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
				addAction(Actions.scaleTo(3, 3));
				addAction(Actions.scaleTo(1, 1, 0.35f, Interpolation.bounceOut));
			}
		})));

	}

	public void hide() {
		clearActions();
		this.setVisible(false);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Only hiding is passed down to every image, which resets them so the next show turns on
		// just one.
		if (!visible) {
			for (Actor actor : this.getChildren()) {
				actor.setVisible(visible);
			}
		}

	}

}
