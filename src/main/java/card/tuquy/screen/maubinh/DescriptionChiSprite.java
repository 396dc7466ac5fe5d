/*
 * Shows an 80 by 32 panel over a background image, with three left-aligned text rows, one per
 * numbered slot. A Table fills the group and stacks the rows with slot 3 on top and slot 1 at the
 * bottom. showDecription sets one row's text with its number prefixed, and clearText resets all
 * three rows to dashed placeholders.
 */
package card.tuquy.screen.maubinh;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class DescriptionChiSprite extends Group {

	private Image		bgImg;
	private Label		chi1TypeLb;
	private Label		chi2TypeLb;
	private Label		chi3TypeLb;
	private Table		table;

	public DescriptionChiSprite() {

		setTransform(false);
		setSize(80, 32);

		bgImg = new Image(AssetHelper.getInstance().cardAss.descriptionBgTR);
		// The group's size must already be set so the background covers the whole panel.
		bgImg.setSize(getWidth(), getHeight());
		addActor(bgImg);

		chi1TypeLb = new Label("", AssetHelper.getInstance().commonAss.smallLS);
		addActor(chi1TypeLb);
		chi2TypeLb = new Label("", AssetHelper.getInstance().commonAss.smallLS);
		addActor(chi2TypeLb);
		chi3TypeLb = new Label("", AssetHelper.getInstance().commonAss.smallLS);
		addActor(chi3TypeLb);
		
		chi1TypeLb.setAlignment(Align.left);
		chi2TypeLb.setAlignment(Align.left);
		chi3TypeLb.setAlignment(Align.left);

		table = new Table();
		table.setFillParent(true);
		table.align(Align.left);
		table.defaults().align(Align.left);
		table.padLeft(3);
		addActor(table);
		table.add(chi3TypeLb);
		table.row();
		table.add(chi2TypeLb);
		table.row();
		table.add(chi1TypeLb);
		
	}

	public void showDecription(int type, String str) {
		// Any type other than 1, 2 or 3 matches no case and changes no text.
		switch (type) {
			case 1:
				chi1TypeLb.setText("1. " + str);
				break;
			case 2:
				chi2TypeLb.setText("2. " + str);
				break;
			case 3:
				chi3TypeLb.setText("3. " + str);
				break;
		}
	}

	public void clearText() {
		chi1TypeLb.setText("1. ---------");
		chi2TypeLb.setText("2. ---------");
		chi3TypeLb.setText("3. ---------");
	}
}
