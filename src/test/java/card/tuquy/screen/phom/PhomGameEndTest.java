package card.tuquy.screen.phom;

import static card.tuquy.Harness.awaitScreen;
import static card.tuquy.Harness.onRender;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import card.tuquy.Harness;
import card.tuquy.base.datamodel.Player;
import card.tuquy.response.phom.GameEndResponse;
import card.tuquy.unittest.TestController;
import card.tuquy.unittest.TestMain;
import card.tuquy.unittest.TestPhom;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * PhomController's reading of the game end, on the unittest harness's Phỏm table (self is 100,
 * with 1000 xu and ten cards).
 */
public class PhomGameEndTest {

	@BeforeClass
	public static void dealtTable() throws Exception {
		Harness.start(new TestMain());
		awaitScreen(TestController.class, 30);
		onRender(TestPhom::testGetPocker);
		awaitScreen(PhomController.class, 10);
		Harness.await("the Phỏm hand", 10, () -> self() != null && extra(self()).cardOnHandList.size() == 10);
	}

	@Test
	public void aWinnerWhoseRowHasNoCardsStillGetsPointsMoneyAndTheWin() throws Exception {
		// 100 wins with ù (type 1); its row carries no cards, 101's row carries two
		String content = "100\u00011\u00010\u0003"
				+ "100\u00010\u0001\u0001500\u00011500\u00010\u00010\u0002"
				+ "101\u000112\u00011#2\u0001-500\u00011500\u00010\u00010";
		final GameEndResponse end = (GameEndResponse) new GameEndResponse().parse("1114", true, content);
		onRender(() -> Harness.controller().receiveNotification(end));
		Player self = self();
		Player other = onRender(() -> controller().getPlayer(101, controller().playerList));
		assertTrue(extra(self).isWin);
		assertEquals(500, self.resultMoney);
		assertEquals(1500, self.money);
		assertFalse(extra(other).isWin);
		assertEquals(12, extra(other).point);
	}

	private static PhomController controller() {
		return (PhomController) Harness.controller();
	}

	private static Player self() throws Exception {
		return onRender(() -> controller().selfPlayerData);
	}

	private static PhomPlayerExtra extra(Player p) {
		return p.getExtras();
	}
}
