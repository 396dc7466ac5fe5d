package card.tuquy.screen.poker;

import static card.tuquy.Harness.await;
import static card.tuquy.Harness.click;
import static card.tuquy.Harness.onRender;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import card.tuquy.Harness;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.element.CardSprite;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.lieng.base.ChipTableJobs;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;


/**
 * Poker's jobs (ChipTableJobs): the first round is heads-up with the player as the dealer, so he
 * is the small blind and acts first; he raises with the bar, then checks or calls.
 */
public class PokerJobsTest extends ChipTableJobs {
	private static PokerScreen screen() {
		return (PokerScreen) game().getScreen();
	}

	public PokerJobsTest() {
		super(15, PokerController.class);
	}

	@Override
	protected boolean myTurn() {
		// The self's turn is known from upBM being shown and touchable.
		return screen().upBM.isVisible() && screen().upBM.getTouchable() == Touchable.enabled;
	}

	@Override
	protected void act(int n) throws Exception {
		PokerScreen s = screen();
		// The first action raises with the bar when it is shown. Later actions check if xemBM is
		// touchable and call otherwise.
		if (n == 0 && onRender(() -> s.thanhto.isVisible())) {
			raiseWithTheBar(s.thanhto, s.thanhcuocBM, s.toBM);
		} else {
			click(onRender(() -> s.xemBM.getTouchable() == Touchable.enabled) ? s.xemBM : s.theoBM);
		}
	}

	@Override
	protected Array<CardSprite> ownCardSprites() {
		return ((PokerPlayerExtra) Tracker.findSelf(game().holderList).getExtras()).cardSpriteList;
	}

	/** The player's best five, sent by the server, are lit among his seven cards. */
	@Override
	protected void checkResult() throws Exception {
		PokerController c = (PokerController) Harness.controller();
		await("the best five lit", 10, () -> {
			// Every light must show before the five cards are checked.
			for (Image light : screen().light) if (!light.isVisible()) return false;
			return true;
		});
		assertEquals(5, (int) onRender(() -> c.endCard.size));
		assertTrue("each of the five is his or on the table", onRender(() -> {
			for (Card e : c.endCard) {
				boolean found = false;
				// A value matched in either list counts as found.
				for (Card o : c.selfCard) found |= o.serverValue == e.serverValue;
				for (Card o : c.mycard) found |= o.serverValue == e.serverValue;
				if (!found) return false;
			}
			return true;
		}));
	}

	/** "Xem/Úp" ticked while others bet: on the player's turn the client checks and stays closed. */
	@Override
	protected void finishRound() throws Exception {
		PokerScreen s = screen();
		preselectedCheckStaysClosed(s.xemupG, s.xemupBM, () -> s.dko);
		playToResult();
	}
}
