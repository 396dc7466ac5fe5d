/*
 * Starts the unittest harness once with TestMain and checks the test-unit flag; before each test
 * the TestController screen is shown again. Each test then runs one fixture through onRender,
 * waits for that game's controller screen, and polls the self player's hand or the seat list until
 * the dealt state appears.
 */
package card.tuquy.unittest;

import static card.tuquy.Harness.awaitScreen;
import static card.tuquy.Harness.onRender;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import card.tuquy.Harness;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Player;
import card.tuquy.manager.ScreenManager;
import card.tuquy.screen.demla.DemLaController;
import card.tuquy.screen.demla.DemLaPlayerExtra;
import card.tuquy.screen.maubinh.MBPlayerExtra;
import card.tuquy.screen.maubinh.MauBinhController;
import card.tuquy.screen.phom.PhomController;
import card.tuquy.screen.phom.PhomPlayerExtra;
import card.tuquy.screen.poker.PokerController;
import card.tuquy.screen.sam.SamController;
import card.tuquy.screen.sam.SamPlayerExtra;
import card.tuquy.util.Util;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The unittest harness as the launcher's "test" argument starts it: TestScreen comes up, and
 * each fixture shows its table with the dealt cards.
 */
public class TestMainTest {

	/**
	 * Runs once for the whole class, so every test shares one harness and one TestMain instance.
	 */
	@BeforeClass
	public static void startHarness() throws Exception {
		Harness.start(new TestMain());
		awaitScreen(TestController.class, 30);
		// Both flags are read inside onRender, so the check sees the game's state as the render
		// thread holds it.
		assertTrue(onRender(() -> Util.TEST_UNIT && TestMain.getInstance().isTestUnit()));
	}

	/**
	 * Each fixture starts from TestScreen, so the table before it leaves under its own zone.
	 */
	@Before
	public void backToTestScreen() throws Exception {
		onRender(() -> ScreenManager.getInstance().showScreen(TestController.class, null));
		awaitScreen(TestController.class, 10);
	}

	/**
	 * May return null until the fixture has seated the player, which is why each wait tests self()
	 * != null before casting its extras.
	 */
	private static Player self() throws Exception {
		return onRender(() -> ((BaseGameController<?>) Harness.controller()).selfPlayerData);
	}

	@Test
	public void phomTableDealsTenCards() throws Exception {
		onRender(TestPhom::testGetPocker);
		awaitScreen(PhomController.class, 10);
		// self() is called twice per poll, and each call goes through onRender, so the hand is
		// read from the current controller each time.
		Harness.await("the Phỏm hand", 10, () -> self() != null
				&& ((PhomPlayerExtra) self().getExtras()).cardOnHandList.size() == 10);
		assertEquals(4, (int) onRender(() -> ((PhomController) Harness.controller()).playerList.size));
	}

	@Test
	public void demLaTableDealsThirteenCards() throws Exception {
		onRender(TestDemLa::testGetPockerStage);
		awaitScreen(DemLaController.class, 10);
		Harness.await("the Tiến lên hand", 10, () -> self() != null
				&& ((DemLaPlayerExtra) self().getExtras()).cardList.size == 13);
	}

	@Test
	public void samTableDealsTenCards() throws Exception {
		onRender(TestSam::testSamLogic);
		awaitScreen(SamController.class, 10);
		Harness.await("the Sâm hand", 10, () -> self() != null
				&& ((SamPlayerExtra) self().getExtras()).cardList.size == 10);
	}

	@Test
	public void mauBinhTableDealsThirteenCardsAndComparesRows() throws Exception {
		// The join fixture comes first and its screen is awaited before dealing; testGetPocker
		// runs only once MauBinhController is showing.
		onRender(TestMauBinh::testJoin);
		awaitScreen(MauBinhController.class, 10);
		onRender(TestMauBinh::testGetPocker);
		Harness.await("the Mậu Binh hand", 10, () -> self() != null
				&& ((MBPlayerExtra) self().getExtras()).cardDataList.size == 13);
		// The three row comparisons run in order; the test asserts only that the table is still
		// the Mậu Binh controller afterwards.
		onRender(TestMauBinh::testSoChi1);
		onRender(TestMauBinh::testSoChi2);
		onRender(TestMauBinh::testSoChi3);
		assertTrue(onRender(() -> Harness.controller() instanceof MauBinhController));
	}

	@Test
	public void pokerTableSeatsFourPlayers() throws Exception {
		onRender(TestPoker::testJoin);
		awaitScreen(PokerController.class, 10);
		Harness.await("four seated players", 10,
				() -> ((PokerController) Harness.controller()).playerList.size == 4);
	}
}
