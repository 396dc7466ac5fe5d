/*
 * A chat bubble made of a nine-patch box and a wrapped label. setText sizes the box to the text,
 * limited between the minimum and maximum sizes. It then animates the bubble: it rotates from ±45°
 * to 0 while fading in, holds for 3 s, rotates back while fading out, and hides. setBoxStyle sets
 * the direction that setText reads, so it must be called first for the tilt to match. Transform is
 * turned on only while rotating.
 */
package card.tuquy.base.element;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

public class CardStyleChatSprite extends Group {

	public static final int CHAT_MAX_WIDTH = 100;
	public static final int CHAT_MAX_HEIGHT = 50;
	public static final int CHAT_MIN_HEIGHT = 24;
	public static final int CHAT_MIN_WIDTH = 50;
	public static final int CHAT_PADDING_HORIZONAL = 6;
	public static final int CHAT_PADDING_VERTICAL = 5;
	
	private boolean isLeft;
	private Image boxImg;
	private Label chatLb;
	private SequenceAction seqAction;
	private GlyphLayout maxTextBounds;

	public CardStyleChatSprite() {
		setTransform(true);
		boxImg = new Image(AssetHelper.getInstance().commonAss.chatBoxLeftBgNPD);
		boxImg.setSize(CHAT_MIN_WIDTH, CHAT_MIN_HEIGHT);
		addActor(boxImg);
		setSize(boxImg.getWidth(), boxImg.getHeight());

		chatLb = new Label("", AssetHelper.getInstance().commonAss.smallLS);
		addActor(chatLb);
		chatLb.setWrap(true);
		chatLb.setEllipsis(true);

		maxTextBounds = new GlyphLayout();
		// The GlyphLayout here only holds the maximum text area: 100 - 12 = 88 wide and 50 - 10 =
		// 40 high.
		maxTextBounds.width = CHAT_MAX_WIDTH - CHAT_PADDING_HORIZONAL * 2;
		maxTextBounds.height = CHAT_MAX_HEIGHT - CHAT_PADDING_VERTICAL * 2;
		chatLb.setBounds(0, 0, maxTextBounds.width, maxTextBounds.height);
	}

	public void setBoxStyle(NinePatchDrawable boxStyle, boolean isLeft) {
		boxImg.setDrawable(boxStyle);
		this.isLeft = isLeft;
	}

	public void setText(String content) {
		// Clearing actions cancels any running animation, so a new message restarts the cycle.
		clearActions();
		setVisible(true);
		chatLb.setText(content);

		GlyphLayout gly = new GlyphLayout();
		// The text is laid out wrapped at 88 px to measure it; for example, a width of 30 gives 30
		// + 12 = 42, which is below 50, so the box is 50 wide.
		gly.setText(chatLb.getStyle().font, chatLb.getText(), Color.WHITE, maxTextBounds.width, Align.left, true);
		// The box width is the text width, wrapped to the maximum text area, plus 12, and never less than 50.
		if (gly.width + CHAT_PADDING_HORIZONAL * 2 > CHAT_MIN_WIDTH) {
			boxImg.setWidth(gly.width + CHAT_PADDING_HORIZONAL * 2);
		} else {
			boxImg.setWidth(CHAT_MIN_WIDTH);
		}
		setWidth(boxImg.getWidth());
		float curHeight = gly.height + CHAT_PADDING_VERTICAL * 2;
		if (curHeight > CHAT_MIN_HEIGHT) {
			// If the text plus 10 is over 50, the label height is capped at 40 and the box at 50;
			// for example, a glyph height of 60 gives a label of 40 in a box of 50.
			if (curHeight > CHAT_MAX_HEIGHT) {
				curHeight = maxTextBounds.height;
				boxImg.setHeight(CHAT_MAX_HEIGHT);
			} else {
				boxImg.setHeight(gly.height + CHAT_PADDING_VERTICAL * 2);
				setHeight(boxImg.getHeight());
			}
		} else {
			boxImg.setHeight(CHAT_MIN_HEIGHT);
		}
		setHeight(boxImg.getHeight());

		setTransform(true);
		chatLb.setSize(gly.width, curHeight);
		// This centres the label in the box; for example, text 88 wide in a box 100 wide sits at x
		// = 6.
		chatLb.setPosition(getWidth() / 2 - gly.width / 2, getHeight() / 2 - curHeight / 2);
		setColor(getColor().r, getColor().g, getColor().b, 0);
		// The group's origin is never set here, so it pivots on whatever origin it already has,
		// which is (0,0) by default.
		setRotation(isLeft ? 45 : -45);

		RotateToAction rotateInTo = Actions.rotateTo(0, 0.4f, Interpolation.bounceOut);
		AlphaAction alphaInTo = Actions.alpha(1, 0.2f);
		RotateToAction rotateOutTo = Actions.rotateTo(isLeft ? 45 : -45, 0.4f, Interpolation.exp5);
		AlphaAction alphaOutTo = Actions.alpha(0, 0.3f);
		// Transform is turned back on before rotating out, because rotation is only drawn when
		// transform is true.
		DelayAction delayOut = Actions.delay(3f, Actions.sequence(Actions.run(new Runnable() {
			@Override
			public void run() {
				setTransform(true);
			}
		}), Actions.parallel(rotateOutTo, alphaOutTo)));
		// The sequence rotates in over 0.4 s with a 0.2 s fade, drops transform once upright,
		// waits 3 s, rotates out, and then hides through the overridden setVisible.
		seqAction = Actions.sequence(Actions.sequence(Actions.parallel(rotateInTo, alphaInTo),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						setTransform(false);
					}
				})), delayOut, Actions.visible(false));
		addAction(seqAction);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		this.chatLb.setVisible(visible);
		this.boxImg.setVisible(visible);
	}

	public void hide() {
		clearActions();
		setVisible(false);
	}
}
