package card.tuquy.screen.lieng;

import static card.tuquy.Harness.await;
import static card.tuquy.Harness.click;
import static card.tuquy.Harness.onRender;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import card.tuquy.base.element.CardSprite;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.lieng.base.ChipTableJobs;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

/**
 * Liêng's jobs (ChipTableJobs): on his first turn the player turns up a card ("Lật") and raises
 * with the bar, then calls or checks ("Theo").
 */
public class LiengJobsTest extends ChipTableJobs {
	private static LiengScreen screen() {
		return (LiengScreen) game().getScreen();
	}

	public LiengJobsTest() {
		// Liêng is zone 9.
		super(9, LiengController.class);
	}

	@Override
	protected boolean myTurn() {
		// The turn-up button, open and touchable, marks the player's turn.
		return screen().upBM.isVisible() && screen().upBM.getTouchable() == Touchable.enabled;
	}

	@Override
	protected void act(int n) throws Exception {
		LiengScreen s = screen();
		if (n == 0) {
			click(s.showcardBM);
			// Waits for the turn-up dialog with its third card laid out before tapping that card.
			await("the cards to turn up", 5, () -> s.latbaiDialog.isVisible() && s.khoebai.get(2).getWidth() == 45);
			click(s.khoebai.get(2));
			await("the card raised", 5, () -> s.controller.luotC == 0);
		}
		// Only the first action raises, and only while the bar shows; every later one calls or
		// checks.
		if (n == 0 && onRender(() -> s.thanhto.isVisible())) {
			raiseWithTheBar(s.thanhto, s.thanhcuocBM, s.toBM);
		} else {
			click(s.theoBM);
		}
	}

	@Override
	protected Array<CardSprite> ownCardSprites() {
		return ((LiengPlayerExtra) Tracker.findSelf(game().holderList).getExtras()).cardSpriteList;
	}

	/** The player's three cards and his points show at the end. */
	@Override
	protected void checkResult() throws Exception {
		// All three own cards show their values at the end.
		assertEquals(3, (int) onRender(() -> ownCards().size()));
		assertTrue(onRender(() -> ((LiengPlayerExtra) Tracker.findSelf(game().holderList).getExtras()).pointSprite.isVisible()));
	}

	/** "Xem/Úp" ticked while others bet: on the player's turn the client checks and stays closed. */
	@Override
	protected void finishRound() throws Exception {
		LiengScreen s = screen();
		// dko is read inside the render thread's call, so it is passed as a Callable rather than
		// as a value.
		preselectedCheckStaysClosed(s.xemupG, s.xemupBM, () -> s.dko);
		playToResult();
	}
}
