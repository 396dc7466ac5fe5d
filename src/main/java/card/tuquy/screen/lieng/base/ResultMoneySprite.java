/*
 * Shows a money result as a label: zero or more in the win style with a leading plus, negative
 * amounts in the lose style. update() sets the style and text, then sizes the group to the text
 * and scales it to two thirds around its centre.
 */
package card.tuquy.screen.lieng.base;

import card.tuquy.asset.AssetHelper;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ResultMoneySprite extends Group {
	private Label lb;

	public ResultMoneySprite() {
		lb = new Label("1000", AssetHelper.getInstance().cardAss.loseLabelStyle);
		addActor(lb);
		setHeight(lb.getHeight());
	}

	public void update(long money) {
		setVisible(true);
		if (money > -1) {
			lb.setStyle(AssetHelper.getInstance().cardAss.winLabelStyle);
			lb.setText("+" + Util.formMoney(money, false, 55, lb.getStyle().font));
		} else {
			lb.setStyle(AssetHelper.getInstance().cardAss.loseLabelStyle);
			lb.setText(Util.formMoney(money, false, 50, lb.getStyle().font));
		}

		// Measuring with the label's current font gives the real text size, so the centre origin
		// for the scale matches the text.
		GlyphLayout gly = new GlyphLayout();
		gly.setText(lb.getStyle().font, lb.getText());
		setSize(gly.width, gly.height);
		setOrigin(getWidth() / 2, getHeight() / 2);
		setScale(2 / 3f);
	}

	public void hide() {
		setVisible(false);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		for (Actor actor : getChildren()) {
			actor.setVisible(visible);
		}

	}

}
