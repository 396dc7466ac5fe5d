/*
 * Shows one hand-rank badge chosen from a point value, with a pop-in scale animation. The
 * constructor centres nine images on the 48x24 group, each sized for its texture. show() turns on
 * the image matching the value divided by 100, and hide() and the setVisible override switch every
 * child off again. Because show() only ever turns a child on, a hide() between calls keeps a
 * single badge visible.
 */
package card.tuquy.screen.lieng.base;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class PointSpriteX extends Group {
	Image mauthau, doi, thu, samco, sanh, thung, culu, tuquy, thungphasanh;

	public PointSpriteX() {
		setSize(48, 24);
		// init
		mauthau = new Image(AssetHelper.getInstance().cardAss.mau_thauTR);
		mauthau.setSize(52, 38 / 3f);
		mauthau.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		addActor(mauthau);

		doi = new Image(AssetHelper.getInstance().cardAss.doiTR);
		doi.setSize(59 / 3f, 29 / 3f);
		doi.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		addActor(doi);

		thu = new Image(AssetHelper.getInstance().cardAss.thuTR);
		thu.setSize(22, 9);
		thu.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		addActor(thu);

		samco = new Image(AssetHelper.getInstance().cardAss.sam_coTR);
		samco.setSize(112 / 3f, 28 / 3f);
		samco.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		addActor(samco);

		sanh = new Image(AssetHelper.getInstance().cardAss.sanhTR);
		sanh.setSize(80 / 3f, 29 / 3f);
		sanh.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		addActor(sanh);

		thung = new Image(AssetHelper.getInstance().cardAss.thungTR);
		thung.setSize(104 / 3f, 32 / 3f);
		thung.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		addActor(thung);

		culu = new Image(AssetHelper.getInstance().cardAss.cuLuTR);
		culu.setSize(86 / 3f, 9);
		culu.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		addActor(culu);

		tuquy = new Image(AssetHelper.getInstance().cardAss.tu_quyTR);
		tuquy.setSize(120 / 3f, 33 / 3f);
		tuquy.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		addActor(tuquy);

		thungphasanh = new Image(AssetHelper.getInstance().cardAss.thung_pha_sanhTR);
		thungphasanh.setSize(317 / 3f, 51 / 3f);
		thungphasanh.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		addActor(thungphasanh);
	}

	public void show(int point) {
		setVisible(true);
		// Integer division: 523 gives kind 5 (sanh) and 1105 gives 11; kinds 1, 6, 10 and any
		// other value match no branch and show nothing.
		int kind = point / 100;
		// Kind 0 needs a positive point, so 0 and -99 to -1, which also divide to 0, show no
		// badge.
		if (kind == 0 && point > 0) {
			mauthau.setVisible(true);
		} else if (kind == 2) {
			doi.setVisible(true);
		} else if (kind == 3) {
			thu.setVisible(true);
		} else if (kind == 4) {
			samco.setVisible(true);
		} else if (kind == 5) {
			sanh.setVisible(true);
		} else if (kind == 7) {
			thung.setVisible(true);
		} else if (kind == 8) {
			culu.setVisible(true);
		} else if (kind == 9) {
			tuquy.setVisible(true);
		} else if (kind == 11) {
			thungphasanh.setVisible(true);
		}

		setOrigin(getWidth() / 2, getHeight() / 2);
		// The zero-length scale to 3 runs first, so the timed action starts from 3 and bounces
		// back to normal size around the centre origin.
		addAction(Actions.scaleTo(3, 3));
		addAction(Actions.scaleTo(1, 1, 0.35f, Interpolation.bounceOut));

	}

	public void hide() {
		// Stops a running pop-in before the group is hidden.
		this.clearActions();
		setVisible(false);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Children are hidden along with the group but never re-shown by it; show() picks the one
		// to reveal.
		if (!visible) {
			for (Actor actor : getChildren()) {
				actor.setVisible(visible);
			}
		}
	}
}
