/*
 * Checks how Card turns a server value into rank and type, and how convertToCardTLMN,
 * convertToCardSam and MauBinhLogic.sortData re-rank cards. It also checks that copy and clone
 * carry value, rank and type.
 */
package card.tuquy.base.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import card.tuquy.screen.maubinh.MauBinhLogic;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

import org.junit.Test;

/**
 * The server's card values (1..52: four blocks of 13, A..K) against each game's own ranking.
 */
public class CardTest {

	@Test
	public void defaultRankIsTheFaceAndTypeTheBlock() {
		Card aceOfFirstBlock = new Card(1);
		Card kingOfLastBlock = new Card(52);
		// Rank is (value-1) mod 13 and type is (value-1)/13 plus 1: value 1 gives rank 0 and type
		// 1, 52 gives 12 and 4, and 14 gives type 2.
		assertEquals(0, aceOfFirstBlock.rank);
		assertEquals(1, aceOfFirstBlock.type);
		assertEquals(12, kingOfLastBlock.rank);
		assertEquals(4, kingOfLastBlock.type);
		assertEquals(2, new Card(14).type);
		// a face the player cannot see, and the sentinel, stay plain values
		assertEquals(0, new Card(0).serverValue);
		assertEquals(-1, new Card(-1).serverValue);
	}

	@Test
	public void tienLenRanksThreeLowestAndTwoHighest() {
		Array<Card> cards = cards(3, 13, 1, 2, 16);
		Util.convertToCardTLMN(cards);
		// Value 16 is the first card of block two, so it gets rank 0 like value 3, while value 2
		// ranks 13, above the ace at 11.
		assertEquals(0, cards.get(0).rank);
		assertEquals(10, cards.get(1).rank);
		assertEquals(11, cards.get(2).rank);
		assertEquals(13, cards.get(3).rank);
		assertEquals(0, cards.get(4).rank);
		assertTrue(cards.get(3).type < cards.get(4).type);
	}

	@Test
	public void samRanksAceAboveKingAndTwoAboveAce() {
		Array<Card> cards = cards(13, 1, 2, 3);
		Util.convertToCardSam(cards);
		assertEquals(13, cards.get(0).rank);
		assertEquals(14, cards.get(1).rank);
		assertEquals(15, cards.get(2).rank);
		assertEquals(3, cards.get(3).rank);
	}

	@Test
	public void rankAndTypeConstructorIsTheInverseOfMauBinhSort() {
		// Each of the 52 values goes through sortData on its own, and rebuilding a card from the
		// resulting rank and type must give back the same value.
		for (int value = 1; value <= 52; value++) {
			Array<Card> one = cards(value);
			MauBinhLogic.sortData(one);
			Card card = one.first();
			assertEquals(value, new Card(card.rank, card.type).serverValue);
		}
	}

	@Test
	public void copyAndCloneCarryTheFace() {
		Card a = new Card(5);
		Card b = new Card(40);
		// The clone is taken before the copy, so it keeps value 5 while a takes on 40.
		Card clone = a.clone();
		a.copy(b);
		assertEquals(40, a.serverValue);
		assertEquals(b.rank, a.rank);
		assertEquals(b.type, a.type);
		assertEquals(5, clone.serverValue);
	}

	private static Array<Card> cards(int... values) {
		Array<Card> list = new Array<Card>();
		for (int v : values) {
			list.add(new Card(v));
		}
		return list;
	}
}
