/*
 * Draws up to eight coin stacks and animates coins flying into and out of them. show() fills the
 * next stack in a two-row grid, CoinFly() sends three loose coins to the stack shown last, and
 * End() sends one stack's coins to a target point, in the order the stacks were shown. stt and
 * sttEnd count stacks shown and sent off; clean() resets both and drops every coin for a new
 * round.
 */
package card.tuquy.screen.lieng.base;

import card.tuquy.asset.AssetHelper;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class StackCoin extends Group {
	long memoryMoney;
	int stt = 0, sttEnd = 0;
	Array<Image> flyCoin = new Array<Image>();

	Group flyCoinG = new Group();

	float scX, scY, scRange;

	coctien ct[];

	public StackCoin(float Xcenter, float y, float range) {
		scX = Xcenter;
		scY = y;
		scRange = range;
		ct = new coctien[8];
		for (int i = 0; i < 8; i++) {
			ct[i] = new coctien(Xcenter - 111 / 2f - 3 * range / 2 + i * (37 + range), y);
			addActor(ct[i]);
		}
		stt = 0;
		addActor(flyCoinG);
	}

	public void show(long money, long min) {
		if (stt < 8) {
			// stacks are laid out in rows of four
			int yT = stt / 4;
			int xT = stt - yT * 4;
			// Stack 5 gives yT 1 and xT 1: second column, 20 units below the first row.
			ct[stt].setPosition(scX - 111 / 2f - 3 * scRange / 2 + xT * (35 + scRange), scY - yT * 20, Align.center);
			ct[stt].show(money, min);
			stt++;
			memoryMoney = money;
		}
	}

	public void End(float x, float y, float t) {
		// Stops once sttEnd has run past stt or all eight stacks have been sent.
		if (stt < sttEnd || sttEnd >= 8)
			return;
		int k = 0;
		for (Image bm : ct[sttEnd].listxu) {
			// Coins leave 0.1 s apart after a 1 s lead plus t; the target subtracts the stack's
			// position because the coins move in the stack's own coordinates.
			bm.addAction(
					Actions.sequence(Actions.delay(1 + t + k * (0.1f)),
							Actions.moveTo(17 + x - ct[sttEnd].getX(), (26 + y) - ct[sttEnd].getY() - 22, 0.6f),
							Actions.fadeOut(0.5f)));
			k++;
		}
		ct[sttEnd].nentext.addAction(Actions.sequence(Actions.delay(2.3f + t), Actions.fadeOut(0.3f)));
		ct[sttEnd].text.addAction(Actions.sequence(Actions.delay(2.3f + t), Actions.fadeOut(0.3f)));
		sttEnd++;
	}

	public void End(float x, float y) {
		End(x, y, 0);
	}

	public void clean() {
		stt = 0;
		sttEnd = 0;
		for (int i = 0; i < 8; i++) {
			ct[i].setVisible(false);
			// Dropping the coins lets the next show() build exactly 15 again, from index 0.
			ct[i].listxu.clear();
			ct[i].xuG.clear();
		}
		flyCoinG.clear();
		flyCoin.clear();
	}

	public void CoinFly(float x, float y) {
		// Needs a show() since the last clean(), because the target is stack stt - 1. A zero last
		// amount sends no coins; sent coins stay faded in flyCoinG until clean().
		int n = 3;
		if (memoryMoney == 0)
			n = 0;
		for (int i = 0; i < n; i++) {
			Image im = new Image(AssetHelper.getInstance().cardAss.xu2TR);
			im.setSize(9, 9);
			im.setPosition(x, y);
			flyCoin.add(im);
			flyCoinG.addActor(flyCoin.get(flyCoin.size - 1));
			flyCoin.get(flyCoin.size - 1)
					.addAction(
							Actions.sequence(Actions.delay(i * 0.1f),
									Actions.moveTo(ct[stt - 1].getX(Align.center) - 5,
											ct[stt - 1].getY() + 15, 0.5f),
							Actions.fadeOut(0.1f)));
			
		}
	}

	/**
	 * One stack: a backing strip with the amount label, plus 15 coin images that fade in as up to
	 * three columns.
	 */
	private class coctien extends Group {
		Group xuG = new Group();
		Array<Image> listxu = new Array<Image>();
		Image nentext;
		Label text;

		public coctien(float x, float y) {
			setSize(37, 40);
			setPosition(x, y, Align.center);
			nentext = new Image(AssetHelper.getInstance().cardAss.nencocTR);
			nentext.setSize(37, 10);

			addActor(nentext);
			text = new Label(0 + "", AssetHelper.getInstance().commonAss.smallLS);
			text.setColor(Color.WHITE);
			addActor(text);
			text.setAlignment(Align.center);
			text.setX(getWidth() / 2 - text.getWidth() / 2);
			addActor(xuG);
			this.setVisible(false);
		}

		public void show(long money, long min) {
			this.setVisible(true);
			// Zero-length fade-ins undo the fade-out End() leaves on the label and backing.
			nentext.addAction(Actions.fadeIn(0));
			text.addAction(Actions.fadeIn(0));
			text.setText(Util.formShortMoney(money, false) + "");
			text.setX(getWidth() / 2 - text.getWidth() / 2);
			// With money 1000 and min 100, sl is 5; min must not be zero.
			int sl = (int) (money / min / 2);
			int i;
			// Every coin starts faded out, so coins not placed below stay invisible.
			for (i = 0; i < 15; i++) {
				TaoXu(AssetHelper.getInstance().cardAss.xu2TR);
			}
			float delayStart = 0.5f;
			// one column for small stakes, up to three columns for large ones
			if (sl < 7) {
				// A nonzero amount shows at least the two bottom coins, even when sl is 0.
				if (money != 0) {
					listxu.get(0).setPosition(getWidth() / 2, 13, Align.center);
					listxu.get(0).addAction(Actions.sequence(Actions.delay(delayStart), Actions.fadeIn(0)));

					listxu.get(1).setPosition(getWidth() / 2, 14, Align.center);
					listxu.get(1).addAction(Actions.sequence(Actions.delay(delayStart), Actions.fadeIn(0.15f)));
				}
				// Coin i sits i units higher and fades in over i times 0.15 s, so sl 5 stacks
				// coins 0 to 5 from 13 to 18.
				for (i = 1; i <= sl; i++) {
					listxu.get(i).setPosition(getWidth() / 2, 13 + i * (1f), Align.center);
					listxu.get(i).addAction(Actions.sequence(Actions.delay(delayStart), Actions.fadeIn(i * (0.15f))));
				}
			} else if (sl >= 7 && sl < 35) {
				for (i = 0; i <= 6; i++) {
					listxu.get(i).setPosition(getWidth() / 2, 13 + i * (1f), Align.center);
					listxu.get(i).addAction(Actions.sequence(Actions.delay(delayStart), Actions.fadeIn(i * (0.15f))));
				}
				// Coin 6 is placed again here and ends in the left column; sl 14 puts coins 6 to 8
				// there.
				for (i = 0; i <= sl / 7; i++) {
					listxu.get(i + 6).setPosition(getWidth() / 2 - 8, 13 + i * (1f), Align.center);
					listxu.get(i + 6).addAction(Actions.sequence(Actions.delay(delayStart), Actions.fadeIn(i * (0.15f))));
				}
			} else {
				for (i = 0; i <= 6; i++) {
					listxu.get(i).setPosition(getWidth() / 2, 13 + i * (1f), Align.center);
					listxu.get(i).addAction(Actions.sequence(Actions.delay(delayStart), Actions.fadeIn(i * (0.15f))));
				}
				for (i = 0; i <= 4; i++) {
					listxu.get(i + 6).setPosition(getWidth() / 2 - 8, 13 + i * (1f), Align.center);
					listxu.get(i + 6).addAction(Actions.sequence(Actions.delay(delayStart), Actions.fadeIn(i * (0.15f))));
				}
				// From sl 35 up the columns are capped: coins 0 to 5 centre, 6 to 10 left, 11 to
				// 13 right.
				for (i = 0; i <= 2; i++) {
					listxu.get(i + 11).setPosition(getWidth() / 2 + 8, 13 + i * (1f), Align.center);
					listxu.get(i + 11).addAction(Actions.sequence(Actions.delay(delayStart), Actions.fadeIn(i * (0.15f))));
				}
			}
		}

		public void TaoXu(TextureRegionDrawable trd) {
			Image xu = new Image(trd);
			xu.setSize(9, 9);
			listxu.add(xu);
			xuG.addActor(listxu.get(listxu.size - 1));
			listxu.get(listxu.size - 1).addAction(Actions.fadeOut(0));
		}

	}

}
