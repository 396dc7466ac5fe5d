/*
 * An image that shows either a card back or the face of its Card, chosen from the card_2 texture
 * array. show maps serverValue n to slot n - 1 (1 maps to slot 0), and slot 52 is the default
 * back. The sprite also tracks flip, click toggle and dim state. draw lays crack and highlight
 * overlay textures over the card.
 */
package card.tuquy.base.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Card;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class CardSprite extends Image implements ICardSprite {

	private Card mData;
	private boolean mIsFlip;
	public int isDim = 0;
	private boolean isCrack;
	private boolean isHightLight;
	private Drawable backCardTR;
	private CardSpriteListener mListener;
	private boolean mIsClicked;

	public CardSprite() {
		// Slot 52 of card_2 serves as both the starting drawable and the stored back drawable.
		super(AssetHelper.getInstance().cardAss.card_2[52]);
		setSize(40, 52);
		backCardTR = AssetHelper.getInstance().cardAss.card_2[52];
		mIsFlip = false;
		mIsClicked = false;
	}

	/**
	 * backCardTR is not set here, so showBackCard uses only what setBackCardTR has stored.
	 */
	public CardSprite(TextureRegionDrawable style) {
		super(style);
		setSize(40, 52);
	}

	public void setListener(CardSpriteListener listener) {
		mListener = listener;
		// Each call adds another ClickListener, and every one of them toggles mIsClicked and
		// notifies the current mListener.
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The toggle and the callback are deferred with postRunnable, so they run on the
				// render thread before the next frame.
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						mIsClicked = !mIsClicked;
						if (mListener != null) {
							mListener.cardSpritePressed(CardSprite.this);
						}
					}
				});

			}
		});
	}

	public void setData(Card card) {
		mData = card;
	}

	public Card getData() {
		return mData;
	}

	public void show() {
		// With no data, or with serverValue 0, both the drawable and the flip state stay as they
		// were.
		if (mData == null || mData.serverValue == 0) {
			return;
		}
		setDrawable(AssetHelper.getInstance().cardAss.card_2[mData.serverValue - 1]);
		mIsFlip = true;
	}

	public boolean isFlip() {
		return mIsFlip;
	}

	public boolean isClicked() {
		return mIsClicked;
	}

	public void setClicked(boolean click) {
		mIsClicked = click;
	}

	/**
	 * Overlays are drawn at the sprite's bounds in parent coordinates, after the face, so they
	 * cover it and ignore rotation and scale.
	 */
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (isCrack) {
			AssetHelper.getInstance().cardAss.cardCrackTR.draw(batch, getX(), getY(), getWidth(),
					getHeight());
		}
		if (isHightLight) {
			AssetHelper.getInstance().cardAss.cardHighlightTR.draw(batch, getX(), getY(),
					getWidth(), getHeight());
		}
	}

	public void showBackCard() {
		mIsFlip = false;
		setDrawable(backCardTR);
	}

	public void dim() {
		// dim and highlight share the actor colour, so highlight(false) resets the tint to white
		// without clearing isDim.
		setColor(0.6f, 0.6f, 0.6f, 1f);
		isDim = 1;
	}

	public void resetDim() {
		setColor(1f, 1f, 1f, 1f);
		isDim = 0;
	}

	public void highlight(boolean ishighlight) {
		if (ishighlight) {
			// This tint is separate from the isHightLight overlay flag that draw uses.
			setColor(0.2f, 0.4f, 0.7f, 0.5f);
		} else {
			setColor(1f, 1f, 1f, 1f);
		}
	}

	public Drawable getBackCardTR() {
		return backCardTR;
	}

	public void setBackCardTR(Drawable backCardTR) {
		// The sprite switches to the back image, but mIsFlip is not cleared here.
		this.backCardTR = backCardTR;
		this.setDrawable(this.backCardTR);
	}

	public boolean isCrack() {
		return isCrack;
	}

	public void setCrack(boolean isCrack) {
		this.isCrack = isCrack;
	}

	public boolean isHightLight() {
		return isHightLight;
	}

	public void setHightLight(boolean isHightLight) {
		this.isHightLight = isHightLight;
	}
}
