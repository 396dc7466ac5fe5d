/*
 * Holds one player's seat visuals: five card sprites plus the background, point, result-money,
 * anhtc and anhtt sprites, and lays them out around the player's position. initSprite must run
 * first, because it sets mPlayer and creates every sprite that the other methods read, while
 * initData separately creates the card data list. Many show and state-changing methods end by
 * calling updatePosition, which recomputes every sprite's place from mPlayer.location and the two
 * lifted-card indices. The layer classes in this package add these sprites to the stage; this
 * class only changes their state, positions and actions.
 */
package card.tuquy.screen.xito;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.IExtraData;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardSprite;
import card.tuquy.manager.SoundManager;
import card.tuquy.screen.lieng.base.PlayerBG;
import card.tuquy.screen.lieng.base.PointSpriteX;
import card.tuquy.screen.lieng.base.ResultMoneySprite;
import card.tuquy.screen.lieng.base.tiencuocBM;
import card.tuquy.screen.lieng.base.trangthai;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class XitoPlayerExtra implements IExtraData {
	public PlayerBG playerbg;
	public int point;
	public Array<Card> cardDataList;
	public Array<CardSprite> cardSpriteList;
	public ResultMoneySprite resultMoneySprite;
	public PointSpriteX pointSprite;
public tiencuocBM anhtc;
public trangthai anhtt;
	public Player mPlayer;

	/**
	 * Plays the deal animation for card slot i. The card jumps off-screen, waits j*k2 + y2*k*k2
	 * seconds (for example j=2, k2=0.1, y2=1, k=5 gives 0.2+0.5 = 0.7s), snaps so its scaled
	 * centre sits on (x, y), then slides over 0.3s back to the position it had when this was
	 * called. updatePosition must therefore have placed the card before this runs.
	 */
	public void chia(final float x, final float y, int i, final int j,
			int k, final float k2, final int y2) {
		cardSpriteList.get(i).showBackCard();
		cardSpriteList.get(i).setVisible(true);
		cardSpriteList
				.get(i)
				.addAction(
						sequence(moveTo(-100, -100),
								delay(j * k2 + y2 * k * k2),
								moveTo(x - cardSpriteList.get(i).getWidth() / 2
										* cardSpriteList.get(i).getScaleX(), y
										- cardSpriteList.get(i).getHeight() / 2
										* cardSpriteList.get(i).getScaleX()),
								moveTo(cardSpriteList.get(i).getX(),
										cardSpriteList.get(i).getY(), 0.3f)));
		// A second action with the same delay plays the sound at the moment the card starts
		// moving.
		cardSpriteList.get(i).addAction(
				sequence(delay(j * k2 + y2 * k * k2), Actions.run(new Runnable() {
					@Override
					public void run() {
						SoundManager.getInstance().phomSfx
								.playBocBai();
					}
				})));

	}

	/**
	 * With a == 0 every card is turned white again; with a == 1 it greys card 1 when b is 0 and
	 * card 0 otherwise. Any other a changes nothing.
	 */
	public void LightPocker(int a, int b) {
		if (a == 0) {
			for (CardSprite c : cardSpriteList) {
				c.setColor(Color.WHITE);
			}
		}
		if (a == 1) {
			if (b == 0) {
				cardSpriteList.get(1).setColor(Color.GRAY);
			} else {
				cardSpriteList.get(0).setColor(Color.GRAY);
			}
		}
	}

	public void hienHU(long tien, int lat) {
		// Players with an id of zero or below show nothing here and keep their isUp value.
		if (mPlayer.id <= 0)
			return;
		anhtc.show(tien);
		anhtt.show(lat);
		updatePosition();
		// isUp is set to 1 only when lat is -1; hideAllSprite sets it back to 0.
		if (lat == -1) {
			isUp = 1;
		} else {
			isUp = 0;
		}
	}

	public void endshowP() {
		pointSprite.hide();
	}

	public void showbailat(Card bai, int i) {
		if (bai != null) {
			// A card whose serverValue is 0 is skipped, and so is a null card, leaving the slot as
			// it was.
			if (bai.serverValue == 0)
				return;
			cardSpriteList.get(i).setVisible(true);
			cardSpriteList.get(i).setData(bai);
			cardSpriteList.get(i).show();
			updatePosition();
		}

	}

	/**
	 * Slot indices of raised cards, with -1 meaning none; updatePosition raises them by 7 px, but
	 * only for the BOTTOM seat.
	 */
	int liftedCard1 = -1;
	int liftedCard2 = -1;
	int isUp;

	// a == -2 lowers both raised cards
	public void caolen(int a, int b) {
		// a selects which lifted slot to set (0 or 1). Any a other than 0, 1 or -2 changes nothing
		// but still re-lays out the cards.
		if (a == 0)
			liftedCard1 = b;
		else if (a == 1)
			liftedCard2 = b;
		else if (a == -2) {
			liftedCard1 = -1;
			liftedCard2 = -1;
		}
		updatePosition();
	}

	@Override
	public void reset() {
		// Only the point is reset; the sprites and the lifted indices are left as they are.
		point = -1;
	}

	@Override
	public void initSprite(Player player) {
		mPlayer = player;

		cardSpriteList = new Array<CardSprite>();
		// Always five slots, so every index passed to the other methods must be between 0 and 4.
		for (int i = 0; i < 5; i++) {
			CardSprite a = new CardSprite();
			cardSpriteList.add(a);
		}

		playerbg = new PlayerBG();
		anhtc = new tiencuocBM();
		anhtt = new trangthai();
		pointSprite = new PointSpriteX();
		resultMoneySprite = new ResultMoneySprite();
		// Updating the position needs mPlayer.position and location to be set, since both are read
		// here.
		hideAllSprite();
		updatePosition();
	}

	@Override
	public void initData() {
		cardDataList = new Array<Card>();
	}

	@Override
	public void hideAllSprite() {
		isUp = 0;
		pointSprite.hide();
		resultMoneySprite.hide();
		anhtc.setVisible(false);
		anhtt.setVisible(false);
		playerbg.hide();

		for (CardSprite c : cardSpriteList) {
			// Clearing actions cancels pending deal or result animations so hidden cards do not
			// move or play sounds later.
			c.clearActions();
			c.setVisible(false);
		}

	}

	
	@Override
	public void updatePosition() {

		// Anchor point offset from the player position; every sprite below is placed relative to
		// it.
		float xC = mPlayer.position.x + 17;
		float yC = mPlayer.position.y + 26;

		
		switch (mPlayer.location) {
		case BOTTOM: {
			
			// Left-side seats start the cards at xC + 20.33 and step each card 40*0.46/2 = 9.2 px
			// right. For example, with position.x = 100, xC = 117, card 0 sits at 137.33 and card
			// 4 at 174.13.
			float xTmp = xC - 26.666666f + 47;
			float yTmp = yC - 17.333334f + 5;
			for (int i = 0; i < cardSpriteList.size; i++) {
				CardSprite c = cardSpriteList.get(i);
				
				// Scale 0.8/1.2 is about 0.667 for every seat.
				c.setScale(0.8f / 1.2f);
				c.setPosition(xTmp + i * 40 * 0.46f / 2, yTmp);
			}
			if(liftedCard1!=-1) {
				cardSpriteList.get(liftedCard1).setY(7+yTmp);
			}
			if(liftedCard2!=-1) {
				cardSpriteList.get(liftedCard2).setY(7+yTmp);
			}
			
			playerbg.setData(0, xC - 21, yC - 36);
			anhtc.setPosition(xC, yC - 32, Align.center, 8);
			anhtt.setPosition(xC + 47, yC - 28, Align.center);
			pointSprite.setPosition(xC + 47, yC, Align.center);
			resultMoneySprite.setPosition(xC , yC, Align.center);
			

			break;
		}
		case LEFT: {
			float xTmp = xC - 26.666666f + 47;
			float yTmp = yC - 17.333334f + 5;
			for (int i = 0; i < cardSpriteList.size; i++) {
				CardSprite c = cardSpriteList.get(i);
				
				c.setScale(0.8f / 1.2f);
				c.setPosition(xTmp + i * 40 * 0.46f / 2, yTmp);
			}

			playerbg.setData(0, xC - 21, yC - 36);

			anhtc.setPosition(xC , yC - 32, Align.center, 3);
			anhtt.setPosition(xC + 47, yC - 28, Align.center);
			pointSprite.setPosition(xC + 47, yC, Align.center);
			resultMoneySprite.setPosition(xC + 5, yC, Align.center);

			break;
		}
		case TOP_LEFT: {
			float xTmp = xC - 26.666666f + 47;
			float yTmp = yC - 17.333334f + 5;
			for (int i = 0; i < cardSpriteList.size; i++) {
				CardSprite c = cardSpriteList.get(i);
				
				c.setScale(0.8f / 1.2f);
				c.setPosition(xTmp + i * 40 * 0.46f / 2, yTmp);
			}

			playerbg.setData(0, xC - 21, yC - 36);

			anhtc.setPosition(xC , yC - 32, Align.center, 1);
			anhtt.setPosition(xC + 47, yC - 28, Align.center);
			pointSprite.setPosition(xC + 47, yC, Align.center);
			resultMoneySprite.setPosition(xC , yC, Align.center);

			break;
		}
		case TOP_RIGHT: {

			// Right-side seats start the cards at xC - 82.67, so the fan lies to the left of the
			// player, and the background and labels mirror to the left as well.
			float xTmp = xC - 26.666666f - 56;
			float yTmp = yC - 17.333334f + 5;
			for (int i = 0; i < cardSpriteList.size; i++) {
				CardSprite c = cardSpriteList.get(i);
				c.setScale(0.8f / 1.2f);
				c.setPosition(xTmp + i * 40 * 0.46f / 2, yTmp);
			}

			playerbg.setData(1, xC - 85, yC - 36);

			anhtc.setPosition(xC , yC - 32, Align.center, 2);
			anhtt.setPosition(xC - 47, yC - 28, Align.center);
			pointSprite.setPosition(xC - 47, yC, Align.center);
			resultMoneySprite.setPosition(xC, yC, Align.center);

			break;
		}
		case RIGHT: {

			float xTmp = xC - 26.666666f - 56;
			float yTmp = yC - 17.333334f + 5;
			for (int i = 0; i < cardSpriteList.size; i++) {
				CardSprite c = cardSpriteList.get(i);
				c.setScale(0.8f / 1.2f);
				c.setPosition(xTmp + i * 40 * 0.46f / 2, yTmp);
			}

			playerbg.setData(1, xC - 85, yC - 36);

			anhtc.setPosition(xC , yC - 32, Align.center, 4);
			anhtt.setPosition(xC - 47, yC - 28, Align.center);
			pointSprite.setPosition(xC - 47, yC, Align.center);
			resultMoneySprite.setPosition(xC -5, yC, Align.center);

			break;
		}
		// For any other location nothing is moved, so sprites keep their previous positions.
		default:
			break;
		}

	}

	public void showBackCardList() {
		for (int i = 0; i < cardSpriteList.size; i++) {
			showBackCardList(i);
		}
	}

	public void showBackCardList(int index) {
		cardSpriteList.get(index).setVisible(true);
		cardSpriteList.get(index).showBackCard();
	}

	public void showCardList(Array<Card> dataList) {
		showCardList(dataList, 0);
	}

	public void showCardList(Array<Card> dataList, int firstIndex) {
		if (dataList == null)
			return;
		for (int i = 0; i < dataList.size; i++) {
			// The first card with serverValue 0 stops the loop by returning, which also skips
			// clearing the lifted indices and updating positions; slots after it keep their old
			// state.
			if (dataList.get(i).serverValue == 0)
				return;
			// i + firstIndex must stay below five, the size of cardSpriteList, or Array.get
			// throws.
			cardSpriteList.get(i + firstIndex).setVisible(true);
			cardSpriteList.get(i + firstIndex).setData(dataList.get(i));
			cardSpriteList.get(i + firstIndex).show();
		}
		liftedCard1 = -1;
		liftedCard2 = -1;
		updatePosition();
	}

	public void showPoint(int point) {
		pointSprite.show(point);
		updatePosition();
	}

	public void showResult(long moneyResult) {
		resultMoneySprite.update(moneyResult);
		updatePosition();
		// The sprite starts fully transparent, and the move target is captured from the position
		// that updatePosition just gave it.
		resultMoneySprite.getColor().a = 0.0f;
		resultMoneySprite.addAction(delay(2f,
				parallel(fadeIn(0.3f), moveTo(resultMoneySprite.getX(),
						resultMoneySprite.getY() , 0.5f, Interpolation.pow3Out))));
		// Lowering the sprite by 30 px after building the action makes it slide up 30 px while
		// fading in, once the 2 s delay has passed.
		resultMoneySprite.setY(resultMoneySprite.getY() - 30);
	}

	@Override
	public void update(IExtraData extras) {
		XitoPlayerExtra eLieng = (XitoPlayerExtra) extras;
		point = eLieng.point;
		// The list reference is shared, not copied, so both extras then drive the same sprite
		// objects.
		cardSpriteList = eLieng.cardSpriteList;
	}

	@Override
	public IExtraData copy() {
		// The copy gets only point and the shared cardSpriteList; mPlayer and the other sprites
		// stay null, so layout methods cannot run on it.
		XitoPlayerExtra lien = new XitoPlayerExtra();
		lien.point = point;
		lien.cardSpriteList = cardSpriteList;
		return lien;
	}

}
