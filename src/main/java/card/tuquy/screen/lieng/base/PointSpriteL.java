/*
 * Shows a score badge that is either a number with a label image or one of three fixed images,
 * picked by the point range. show makes the group visible, chooses what to show, then plays a
 * bounce from 2.5× scale down to 1×; hide stops that animation and hides everything.
 */
package card.tuquy.screen.lieng.base;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class PointSpriteL extends Group {
	/**
	 * The number and its label image sit in this inner group at 0.75 scale, separate from the
	 * three fixed images.
	 */
	private Group textGroup = new Group();
	private Label pointLb;
	private Image diemImg;
	private Image sapImg;
	private Image liengImg;
	private Image diImg;

	public PointSpriteL() {
		setTransform(true);
		pointLb = new Label("0", AssetHelper.getInstance().cardAss.pointLS);
		textGroup.addActor(pointLb);

		diemImg = new Image(AssetHelper.getInstance().cardAss.diemTR);
		textGroup.addActor(diemImg);
		diemImg.setSize(40, 23);
		textGroup.setScale(.75f);
		addActor(textGroup);

		sapImg = new Image(AssetHelper.getInstance().cardAss.diemSapTR);
		addActor(sapImg);
		sapImg.setSize(26, 17);

		liengImg = new Image(AssetHelper.getInstance().cardAss.diemLiengTR);
		addActor(liengImg);
		liengImg.setSize(41, 16);

		diImg = new Image(AssetHelper.getInstance().cardAss.diemDiTR);
		addActor(diImg);
		diImg.setSize(34, 16);

		setSize(50, 47);
		setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
		diImg.setPosition(getWidth() / 2.0f, getHeight() / 2.0f, Align.center);
		sapImg.setPosition(getWidth() / 2.0f, getHeight() / 2.0f, Align.center);
		liengImg.setPosition(getWidth() / 2.0f, getHeight() / 2.0f, Align.center);
	}

	/**
	 * Point 10 shows diImg, 11 to 10000 shows liengImg, above 10000 shows sapImg, and anything
	 * below 10 shows the number.
	 */
	public void show(int point) {
		this.setVisible(true);
		if (point == 10) {
			pointLb.setVisible(false);
			diemImg.setVisible(false);
			liengImg.setVisible(false);
			sapImg.setVisible(false);
			diImg.setVisible(true);
		} else if (point > 10 && point <= 10000) {
			pointLb.setVisible(false);
			diemImg.setVisible(false);
			sapImg.setVisible(false);
			diImg.setVisible(false);
			liengImg.setVisible(true);

		} else if (point > 10000) {
			pointLb.setVisible(false);
			diemImg.setVisible(false);
			liengImg.setVisible(false);
			diImg.setVisible(false);
			sapImg.setVisible(true);
		} else {
			pointLb.setVisible(true);
			diemImg.setVisible(true);
			diImg.setVisible(false);
			liengImg.setVisible(false);
			sapImg.setVisible(false);
			pointLb.setText("" + point);
			pointLb.pack();

			// Centres the number and its image as one block: a label 12 wide plus the 40-wide
			// image gives a total of 53, so fx is 25 − 26.5 = −1.5, the label goes at x 8.5 and
			// the image at 18.5.
			float total = pointLb.getWidth() + diemImg.getWidth() + (1);
			float fx = (getWidth() / 2.0f) - (total / 2.0f);

			pointLb.setX(fx + 10);
			pointLb.setY(getHeight() / 2.0f);

			diemImg.setPosition(pointLb.getWidth() + fx + 8,
					getHeight() / 2.0f - diemImg.getHeight() / 2.0f + 10);
		}
		// Pops in from 2.5× to 1× with a bounce over 0.3 seconds around the centre origin set in
		// the constructor.
		setScale(2.5f);
		addAction(Actions.scaleTo(1, 1, .3f, Interpolation.bounceOut));
	}

	public void hide() {
		clearActions();
		this.setVisible(false);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		// Showing the group also shows every direct child, so show's first call makes all images
		// visible before its branches hide the unused ones.
		for (Actor actor : this.getChildren()) {
			actor.setVisible(visible);
		}
	}
}
