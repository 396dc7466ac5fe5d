/*
 * Checks DemLaLogic's play rules on hands built by cards(): isValidTurn decides whether a set of
 * cards forms a play, isValidFight whether the first set beats the second, and canFight whether a
 * hand holds an answer to a play. The log is quieted once before any test runs.
 */
package card.tuquy.screen.demla;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import card.tuquy.base.datamodel.Card;
import card.tuquy.screen.phom.PhomLogicTest;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tiến lên's rules as the client checks a play: 3 lowest, 2 highest, the higher suit wins at equal
 * rank; runs and pairs in a row hold no 2; bombs chop 2s.
 */
public class DemLaLogicTest {

	@BeforeClass
	public static void quietLog() {
		// the logic logs through Gdx.app
		PhomLogicTest.quietApplication();
	}

	@Test
	public void aPlayIsASingleASetARunOrPairsInARow() {
		assertTrue(DemLaLogic.isValidTurn(cards("9:2")));
		assertTrue(DemLaLogic.isValidTurn(cards("9:2", "9:4")));
		assertTrue(DemLaLogic.isValidTurn(cards("K:1", "K:2", "K:3", "K:4")));
		// The order given does not matter: 5, 3, 4 still counts as a run.
		assertTrue(DemLaLogic.isValidTurn(cards("5:1", "3:2", "4:4")));
		assertTrue(DemLaLogic.isValidTurn(cards("Q:1", "K:2", "A:3")));
		assertTrue(DemLaLogic.isValidTurn(cards("3:1", "3:2", "4:1", "4:3", "5:2", "5:4")));
		// K-A-2 is refused because a run may not hold a 2.
		assertFalse(DemLaLogic.isValidTurn(cards("K:1", "A:2", "2:3")));
		assertFalse(DemLaLogic.isValidTurn(cards("3:1", "5:2", "6:4")));
		assertFalse(DemLaLogic.isValidTurn(cards("9:2", "10:2")));
		// Two pairs in a row are too few; 462 fails because the pairs skip the 5.
		assertFalse(DemLaLogic.isValidTurn(cards("3:1", "3:2", "4:1", "4:3")));
		assertFalse(DemLaLogic.isValidTurn(cards("3:1", "3:2", "4:1", "4:3", "6:2", "6:4")));
	}

	@Test
	public void theSameKindAndSizeWithAHigherTopCardBeatsAPlay() {
		assertTrue(DemLaLogic.isValidFight(cards("8:1"), cards("7:4")));
		// At equal rank the higher type wins: 7 of type 4 beats 7 of type 2, and 469 is the same
		// pair reversed.
		assertTrue(DemLaLogic.isValidFight(cards("7:4"), cards("7:2")));
		assertFalse(DemLaLogic.isValidFight(cards("7:2"), cards("7:4")));
		assertTrue(DemLaLogic.isValidFight(cards("2:1"), cards("A:4")));
		assertTrue(DemLaLogic.isValidFight(cards("5:1", "5:4"), cards("5:2", "5:3")));
		assertTrue(DemLaLogic.isValidFight(cards("6:1", "6:2"), cards("5:3", "5:4")));
		assertTrue(DemLaLogic.isValidFight(cards("4:1", "5:1", "6:1"), cards("3:4", "4:4", "5:3")));
		// Both runs end on a 5, so the top card's type decides: 5:4 over 5:3.
		assertTrue(DemLaLogic.isValidFight(cards("3:1", "4:1", "5:4"), cards("3:2", "4:3", "5:3")));
		// A four-card run cannot answer a three-card run; 476 is a pair against a single.
		assertFalse(DemLaLogic.isValidFight(cards("4:1", "5:1", "6:1", "7:1"), cards("3:4", "4:4", "5:3")));
		assertFalse(DemLaLogic.isValidFight(cards("9:1", "9:2"), cards("8:1")));
	}

	@Test
	public void fourOfAKindAndPairsInARowChopTwosAndSmallerBombs() {
		Array<Card> four = cards("6:1", "6:2", "6:3", "6:4");
		assertTrue(DemLaLogic.isValidFight(four, cards("2:4")));
		assertTrue(DemLaLogic.isValidFight(cards("6:1", "6:2", "6:3", "6:4"), cards("2:1", "2:3")));
		assertTrue(DemLaLogic.isValidFight(cards("6:1", "6:2", "6:3", "6:4"), cards("3:1", "3:2", "4:1", "4:3", "5:2", "5:4")));
		// Four of a kind chops 2s and bombs, not an ace.
		assertFalse(DemLaLogic.isValidFight(cards("6:1", "6:2", "6:3", "6:4"), cards("A:4")));
		Array<Card> threePairs = cards("8:1", "8:2", "9:1", "9:3", "10:2", "10:4");
		assertTrue(DemLaLogic.isValidFight(threePairs, cards("2:4")));
		// Three pairs in a row chop a single 2 but not a pair of 2s.
		assertFalse(DemLaLogic.isValidFight(cards("8:1", "8:2", "9:1", "9:3", "10:2", "10:4"), cards("2:1", "2:3")));
		Array<Card> fourPairs = cards("3:1", "3:2", "4:1", "4:3", "5:2", "5:4", "6:1", "6:2");
		assertTrue(DemLaLogic.isValidFight(fourPairs, cards("K:1", "K:2", "K:3", "K:4")));
		assertTrue(DemLaLogic.isValidFight(cards("3:1", "3:2", "4:1", "4:3", "5:2", "5:4", "6:1", "6:2"), cards("2:1", "2:3")));
	}

	@Test
	public void aHandWithHigherFourPairsInARowCanBeatFourPairs() {
		// Only the 6-7-8-9 pairs top the 5-8 pairs; the 3:1 is a loose card, and a non-null result
		// means an answer was found.
		assertNotNull(DemLaLogic.canFight(cards("5:1", "5:2", "6:1", "6:2", "7:1", "7:2", "8:3", "8:4"),
				cards("6:3", "6:4", "7:3", "7:4", "8:1", "8:2", "9:1", "9:2", "3:1")));
	}

	/** "face:type", face A, 2 ... K and type 1..4, as the server's values come through the parsers. */
	public static Array<Card> cards(String... specs) {
		Array<Card> list = new Array<Card>();
		for (String s : specs) {
			String[] p = s.split(":");
			// Faces map to 0..12 by their place in the list; an unknown face gives -1.
			int face = Arrays.asList("A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K").indexOf(p[0]);
			// Value is (type - 1) * 13 + face + 1: "9:2" gives 1 * 13 + 8 + 1 = 22, and "K:4"
			// gives 52.
			list.add(new Card((Integer.parseInt(p[1]) - 1) * 13 + face + 1));
		}
		Util.convertToCardTLMN(list);
		return list;
	}
}
