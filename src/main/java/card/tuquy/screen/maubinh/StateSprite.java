/*
 * Builds a 70x20 status badge: a half-transparent black one-pixel image stretched over the whole
 * group, with a centred label whose text switches between a sorting message and a finished
 * message.
 */
package card.tuquy.screen.maubinh;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class StateSprite extends Group {
	private Image bgImg;
	private Label stateLb;

	public StateSprite() {
		setTransform(false);
		setSize(70, 20);

		bgImg = new Image(AssetHelper.getInstance().commonAss.onePixel);
		bgImg.setSize(getWidth(), getHeight());
		bgImg.setColor(0, 0, 0, 0.5f);
		addActor(bgImg);

		stateLb = new Label("Dang xep...", AssetHelper.getInstance().commonAss.mediumLS);
		addActor(stateLb);
		stateLb.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
	}

	public void show(boolean isSorting) {
		String text = isSorting ? "Dang xep..." : "Xep xong";
		stateLb.setText(text);
		// The label is centred again using its current size, so the new text stays centred in the
		// 70x20 box after it changes.
		stateLb.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
	}
}
