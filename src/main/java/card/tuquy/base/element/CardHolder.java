/*
 * Shows a small card back with a hand-count badge centred on it, built from a card sprite, a badge
 * image and a count label stacked in one group. show and hide switch the whole stack on or off.
 * The label can be moved onto a separate text layer, where it is placed in stage coordinates.
 */
package card.tuquy.base.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.manager.SmartLogger;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class CardHolder extends Group {

	private CardSprite backCard;
	private Image numCardBgImg;
	private Label numHandLb;

	public CardHolder() {
		// With transform off, the group skips pushing its own matrix when drawing, so it must not
		// be rotated or scaled.
		setTransform(false);
		backCard = new CardSprite(AssetHelper.getInstance().commonAss.backCardTR);
		addActor(backCard);
		backCard.setSize(24, 31.2f);
		// The holder takes the 24 x 31.2 size of the card back, and the badge is centred against
		// that size.
		setSize(backCard.getWidth(), backCard.getHeight());
		numCardBgImg = new Image(AssetHelper.getInstance().commonAss.numHandBgTR);
		addActor(numCardBgImg);
		numCardBgImg.setSize(18, 18);
		// The 18 x 18 badge is centred at x = 12 - 9 = 3 and y = 15.6 - 9 = 6.6.
		numCardBgImg.setPosition(getWidth() / 2 - numCardBgImg.getWidth() / 2,
				getHeight() / 2 - numCardBgImg.getHeight() / 2);

		numHandLb = new Label("13", AssetHelper.getInstance().commonAss.mediumLS);
		numHandLb.setColor(Color.WHITE);
		numHandLb.setSize(numCardBgImg.getWidth(), numCardBgImg.getHeight());
		numHandLb.setPosition(numCardBgImg.getX(), numCardBgImg.getY());
		numHandLb.setAlignment(Align.center);
		addActor(numHandLb);
		// The children are ordered card back 0, badge 1, label 2, so the count is drawn on top.
		numHandLb.setZIndex(2);
		backCard.setZIndex(0);
	}

	// -2 leaves the holder untouched; -1 (or below -2) shows the card back without a count
	public void show(int num) {
		if (num == -2) {
			return;
		}
		SmartLogger.getInstance().info(this, "Show num hand: " + num);
		setVisible(true);
		backCard.setVisible(true);
		if (num == -1) {
			numHandLb.setVisible(false);
		} else {
			numHandLb.setVisible(true); 
			numHandLb.setText("" + num);
		}
		// A value below -2 went through the else branch and set its text (for example "-5"); this
		// line then hides the label again.
		if (num < -2) {
			numHandLb.setVisible(false);
		}
	}

	public void hide() {
		setVisible(false);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		for (Actor child : getChildren()) {
			child.setVisible(visible);
		}
		// After addLabelToTextLayer the label is no longer a child, so the loop above does not
		// reach it.
		numHandLb.setVisible(visible);
	}

	/**
	 * The label's new position is in stage coordinates, so it lines up only if textLayer's
	 * coordinates match the stage's. Call updateLabelPosition again whenever the holder moves.
	 */
	public void addLabelToTextLayer(Group textLayer) {
		updateLabelPosition();
		textLayer.addActor(numHandLb);
	}

	public void updateLabelPosition() {
		Vector2 v = localToStageCoordinates(new Vector2(numCardBgImg.getX(), numCardBgImg.getY()));
		numHandLb.setPosition(v.x, v.y);
	}
}
