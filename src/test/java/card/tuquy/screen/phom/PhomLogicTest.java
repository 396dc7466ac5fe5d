package card.tuquy.screen.phom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.LongArray;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Phỏm's rules in PhomLogic: melds, eating, discarding, sending. Cards are server values: 1..13
 * are A..K of the first suit, 14..26 of the second, and so on.
 */
public class PhomLogicTest {

	/** anBai logs through Gdx.app; nothing else of the application is used. */
	@BeforeClass
	public static void quietApplication() {
		// Every method of this proxy returns null, so only void calls such as logging are usable.
		// A method returning a primitive would throw.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
				new Class<?>[] {Application.class}, (proxy, method, args) -> null);
	}

	@Test
	public void findPhomTakesSetsAndSameSuitRunsFromAceUp() {
		// A-2-3 of the first suit, three 9s, and K of the first suit with A of the second (no
		// run goes round from K to A): sets come first
		ArrayList<PhomObj> melds = PhomLogic.findPhom(hand(1, 2, 3, 9, 22, 35, 13, 14));
		// The set of 9s is listed before the run.
		assertEquals(Arrays.asList(Arrays.asList(9, 22, 35), Arrays.asList(1, 2, 3)), values(melds));
		// the 6 fits the set of 6s or the run 3-6: the set wins and the run keeps 3-4-5
		melds = PhomLogic.findPhom(hand(3, 4, 5, 6, 19, 32));
		assertEquals(Arrays.asList(Arrays.asList(6, 19, 32), Arrays.asList(3, 4, 5)), values(melds));
		// runs of mixed suits and a lone pair are no meld
		assertNull(PhomLogic.findPhom(hand(1, 15, 3, 9, 22)));
	}

	@Test
	public void aSevenCardRunWithTwoTakenCardsSplitsSoEachMeldHoldsOne() {
		// 3..9 of the first suit, 6 and 8 eaten, and three loose cards
		ArrayList<PhomCard> hand = hand(3, 4, 5, 6, 7, 8, 9, 20, 37, 52);
		// With 6 and 8 taken, each meld may hold only one taken card, so 3..9 splits into 3-6 and
		// 7-9.
		taken(hand, 6, 8);
		ArrayList<PhomObj> melds = PhomLogic.findPhom(hand);
		assertNotNull(melds);
		assertEquals(Arrays.asList(Arrays.asList(3, 4, 5, 6), Arrays.asList(7, 8, 9)), values(melds));
	}

	@Test
	public void aCardIsEatenOnlyIntoAMeldAndEatenCardsMustStayInMelds() {
		ArrayList<PhomCard> hand = hand(4, 5, 17, 30, 11);
		// The 6 completes 4-5-6 of the first suit. 43 is the fourth suit's 4 and joins 4, 17 and
		// 30 into a set.
		assertTrue(PhomLogic.anBai(new PhomCard(6), hand));
		assertTrue(PhomLogic.anBai(new PhomCard(43), hand));
		// 12 with 11 is only a pair, so the Q cannot be eaten.
		assertFalse(PhomLogic.anBai(new PhomCard(12), hand));

		// after eating the 6: the 6 itself, and the 4 or 5 it needs, cannot be discarded
		PhomCard six = new PhomCard(6);
		six.isTakenCard = true;
		hand.add(six);
		assertFalse(PhomLogic.delete(six, hand));
		// The first-suit 4 is needed by 4-5-6 and cannot be discarded.
		assertFalse(PhomLogic.delete(hand.get(0), hand));
		// 17, the second suit's 4, is outside the meld with the eaten 6, and so can go.
		assertTrue(PhomLogic.delete(hand.get(2), hand));
		assertTrue(PhomLogic.delete(hand.get(4), hand));
	}

	@Test
	public void cardsAreSentOntoASetOfTheirRankAndBothEndsOfARun() {
		PhomObj set = meld(7, 100, 0, 9, 22, 35);
		PhomObj run = meld(8, 200, 1, 16, 17, 18);
		List<PhomObj> laid = new ArrayList<>(Arrays.asList(set, run));
		// 48 is a 9 for the set. 15, 19 and 20 are the second suit's 2, 6 and 7, which extend the
		// 3-4-5 run at both ends. 1 fits nowhere.
		ArrayList<PhomCard> hand = hand(48, 15, 19, 20, 1);
		Map<PhomCard, LongArray> sent = PhomLogic.guiBai(laid, hand);
		assertEquals(4, sent.size());
		// Each sent card maps to a pair: the owner's player id, then the meld id.
		assertEquals(100, sent.get(hand.get(0)).get(0));
		assertEquals(7, sent.get(hand.get(0)).get(1));
		for (int i = 1; i < 4; i++) {
			assertEquals(200, sent.get(hand.get(i)).get(0));
			assertEquals(8, sent.get(hand.get(i)).get(1));
		}
		assertFalse(sent.containsKey(hand.get(4)));
	}

	private static ArrayList<PhomCard> hand(int... values) {
		ArrayList<PhomCard> hand = new ArrayList<>();
		for (int v : values) {
			hand.add(new PhomCard(v));
		}
		return hand;
	}

	private static void taken(ArrayList<PhomCard> hand, int... values) {
		for (PhomCard c : hand) {
			for (int v : values) {
				if (c.serverValue == v) {
					c.isTakenCard = true;
				}
			}
		}
	}

	private static PhomObj meld(int id, long playerId, int unused, int... values) {
		PhomObj meld = new PhomObj(hand(values), CardListType.SERIAL);
		meld.setId(id);
		meld.setPlayerId(playerId);
		return meld;
	}

	private static List<List<Integer>> values(List<PhomObj> melds) {
		List<List<Integer>> out = new ArrayList<>();
		for (PhomObj m : melds) {
			List<Integer> one = new ArrayList<>();
			for (PhomCard c : m.getCardList()) {
				one.add(c.serverValue);
			}
			out.add(one);
		}
		return out;
	}
}
