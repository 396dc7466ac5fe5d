/*
 * Checks SamLogic.isValidFight on plays built by DemLaLogicTest.cards from labels whose first part
 * is the rank; the first list is the play and the second the play it must beat, with null when
 * nothing is on the table.
 */
package card.tuquy.screen.sam;

import static card.tuquy.screen.demla.DemLaLogicTest.cards;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import card.tuquy.screen.phom.PhomLogicTest;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sâm's rules as the client checks a play: suits never count, runs may hold the ace low (A-2-3)
 * or high (Q-K-A) but never turn the corner (K-A-2), and four of a kind chops a single 2.
 */
public class SamLogicTest {

	/**
	 * Installs PhomLogicTest's no-op Gdx.app, so any call made on it during the checks returns
	 * null and does nothing.
	 */
	@BeforeClass
	public static void quietLog() {
		PhomLogicTest.quietApplication();
	}

	@Test
	public void runsHoldTheAceLowOrHighButNeverTurnTheCorner() {
		// With null to beat, only the play's own shape counts: ace-low and ace-high runs pass.
		assertTrue(SamLogic.isValidFight(cards("A:1", "2:2", "3:3"), null));
		assertTrue(SamLogic.isValidFight(cards("2:1", "3:2", "4:3"), null));
		assertTrue(SamLogic.isValidFight(cards("Q:1", "K:2", "A:3"), null));
		assertTrue(SamLogic.isValidFight(cards("J:4", "Q:1", "K:2", "A:3"), null));
		// K-A-2 turns the corner, 3-4-6 has a gap, and two cards make no run, so all three fail.
		assertFalse(SamLogic.isValidFight(cards("K:1", "A:2", "2:3"), null));
		assertFalse(SamLogic.isValidFight(cards("3:1", "4:2", "6:3"), null));
		assertFalse(SamLogic.isValidFight(cards("3:1", "4:2"), null));
	}

	@Test
	public void theSameKindAndSizeWithAHigherRankBeatsAPlayAndSuitsNeverCount() {
		// 3-4-5 beats A-2-3, so the ace-low run ranks below it and the play's suits do not help.
		assertTrue(SamLogic.isValidFight(cards("3:1", "4:1", "5:1"), cards("A:2", "2:3", "3:4")));
		assertFalse(SamLogic.isValidFight(cards("A:2", "2:3", "3:4"), cards("3:1", "4:1", "5:1")));
		assertTrue(SamLogic.isValidFight(cards("Q:1", "K:2", "A:3"), cards("J:1", "Q:2", "K:3")));
		// A single 2 beats an ace, while an equal rank never beats another whatever the suits.
		assertTrue(SamLogic.isValidFight(cards("2:1"), cards("A:4")));
		assertFalse(SamLogic.isValidFight(cards("7:4"), cards("7:1")));
		assertFalse(SamLogic.isValidFight(cards("5:3", "5:4"), cards("5:1", "5:2")));
		assertTrue(SamLogic.isValidFight(cards("9:1", "9:2", "9:3"), cards("8:2", "8:3", "8:4")));
		// Both plays must be the same size: a higher pair does not beat three of a kind.
		assertFalse(SamLogic.isValidFight(cards("9:1", "9:2"), cards("8:2", "8:3", "8:4")));
	}

	@Test
	public void fourOfAKindChopsASingleTwo() {
		// Four 6s beat a single 2 but neither an ace nor a pair of 2s.
		assertTrue(SamLogic.isValidFight(cards("6:1", "6:2", "6:3", "6:4"), cards("2:4")));
		assertFalse(SamLogic.isValidFight(cards("6:1", "6:2", "6:3", "6:4"), cards("A:4")));
		assertFalse(SamLogic.isValidFight(cards("6:1", "6:2", "6:3", "6:4"), cards("2:1", "2:3")));
	}
}
