package card.tuquy.screen.maubinh;

import static org.junit.Assert.assertEquals;

import card.tuquy.base.datamodel.Card;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Mậu binh's rules in MauBinhLogic. Cards are server values: 1..13 are A..K of the first suit,
 * 14..26 of the second, and so on.
 */
public class MauBinhLogicTest {

	@Test
	public void fiveCardChiRankFromStraightFlushDownToHighCard() {
		assertEquals(Chi.ROYAL_FLUSH, type(2, 3, 4, 5, 6));
		assertEquals(Chi.ROYAL_FLUSH, type(1, 2, 3, 4, 5));
		assertEquals(Chi.FOUR_OF_KIND, type(9, 22, 35, 48, 2));
		assertEquals(Chi.FULL_HOUSE, type(9, 22, 35, 10, 23));
		assertEquals(Chi.FLUSH, type(1, 3, 5, 7, 9));
		assertEquals(Chi.STRAIGHT, type(2, 16, 30, 44, 6));
		// A-2-3-4-5 is a straight, K-A-2-3-4 is not
		assertEquals(Chi.STRAIGHT, type(1, 15, 29, 43, 5));
		assertEquals(Chi.HIGH_CARD, type(13, 14, 2, 16, 30));
		assertEquals(Chi.THREE_OF_KIND, type(9, 22, 35, 2, 17));
		assertEquals(Chi.TWO_OF_PAIR, type(9, 22, 10, 23, 2));
		assertEquals(Chi.A_PAIR, type(9, 22, 2, 17, 32));
		assertEquals(Chi.HIGH_CARD, type(2, 17, 32, 47, 12));
	}

	@Test
	public void threeCardChiIsAThreeAPairOrHighCard() {
		assertEquals(Chi.THREE_OF_KIND, type(9, 22, 35));
		assertEquals(Chi.A_PAIR, type(9, 22, 2));
		assertEquals(Chi.HIGH_CARD, type(2, 3, 4));
	}

	/** The order a chi's cards come in: the compared cards first, kickers and high cards from low. */
	@Test
	public void chiCardsComeInTheOrderTheyAreCompared() {
		assertEquals(Arrays.asList(9, 9, 9, 10, 10), faces(9, 10, 22, 23, 35));
		assertEquals(Arrays.asList(10, 10, 9, 9, 2), faces(2, 9, 22, 10, 23));
		assertEquals(Arrays.asList(9, 9, 9, 2, 4), faces(17, 9, 22, 35, 2));
		assertEquals(Arrays.asList(9, 9, 2, 4, 6), faces(32, 9, 2, 22, 17));
		assertEquals(Arrays.asList(2, 4, 6, 8, 12), faces(12, 47, 2, 32, 17));
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), faces(5, 43, 1, 29, 15));
		assertEquals(Arrays.asList(2, 3, 4), faces(4, 3, 2));
	}

	@Test
	public void strongChiInTheSecondAndThirdChiHaveTheirOwnNames() {
		assertEquals(Chi.TU_QUY_CHI_HAI, special(2, 9, 22, 35, 48, 2));
		assertEquals(Chi.CU_LU_CHI_HAI, special(2, 9, 22, 35, 10, 23));
		assertEquals(Chi.THUNG_PHA_SANH_CHI_HAI, special(2, 2, 3, 4, 5, 6));
		assertEquals(Chi.FLUSH, special(2, 1, 3, 5, 7, 9));
		assertEquals(Chi.SAM_CHI_BA, special(3, 9, 22, 35));
		assertEquals(Chi.THUNG_PHA_SANH_CHI_BA, special(3, 2, 3, 4));
		assertEquals(Chi.THUNG_PHA_SANH_CHI_BA, special(3, 12, 13, 1));
		assertEquals(Chi.HIGH_CARD, special(3, 2, 16, 4));
		// A-2-3 of one suit: the A is put first
		ChiData aceLow = MauBinhLogic.getChiType(cards(1, 2, 3));
		assertEquals(Chi.THUNG_PHA_SANH_CHI_BA, MauBinhLogic.getSpecialCaseChi(aceLow, 3));
		assertEquals(Arrays.asList(1, 2, 3), faces(aceLow.list));
	}

	/** Of two flushes, the stronger goes to chi 1 whichever suit holds it. */
	@Test
	public void anArrangedHandPutsTheStrongerOfTwoFlushesInChiOne() {
		List<Integer> chi = faces(MauBinhLogic.getSolution(cards(41, 42, 43, 44, 46, 35, 37, 38, 39, 27, 6, 19, 21),
				Chi.ROYAL_FLUSH.getValue()).list);
		assertEquals(Arrays.asList(9, 11, 12, 13, 1), chi.subList(0, 5));
		assertEquals(Arrays.asList(2, 3, 4, 5, 7), chi.subList(5, 10));
	}

	private static Array<Card> cards(int... values) {
		Array<Card> out = new Array<Card>();
		for (int v : values) {
			out.add(new Card(v));
		}
		return out;
	}

	private static Chi type(int... values) {
		return MauBinhLogic.getChiType(cards(values)).type;
	}

	private static Chi special(int chi, int... values) {
		return MauBinhLogic.getSpecialCaseChi(MauBinhLogic.getChiType(cards(values)), chi);
	}

	/** The faces (A 1 ... K 13) of a chi as getChiType orders it. */
	private static List<Integer> faces(int... values) {
		return faces(MauBinhLogic.getChiType(cards(values)).list);
	}

	private static List<Integer> faces(Array<Card> list) {
		List<Integer> out = new ArrayList<>();
		for (Card c : list) {
			out.add((c.serverValue - 1) % 13 + 1);
		}
		return out;
	}
}
