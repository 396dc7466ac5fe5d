package card.tuquy.screen.sam;

import static card.tuquy.Harness.await;
import static card.tuquy.Harness.click;

import card.tuquy.screen.demla.TLMNTableJobs;

import org.junit.BeforeClass;

/**
 * Sâm's jobs (zone 37) against the stand-in server; after each deal the player answers báo sâm
 * with "Thôi".
 */
public class SamJobsTest extends TLMNTableJobs<SamController> {

	public SamJobsTest() {
		super(SamController.class);
	}

	@BeforeClass
	public static void logIn() throws Exception {
		startInZone(37);
	}

	@Override
	protected void afterDeal(SamController game) throws Exception {
		SamConfirmLayer layer = game.getScreen().samConfirmLayer;
		// This waits until the layer is on stage with the báo button shown, so "Thôi" answers a
		// visible question.
		await("the báo sâm question", 20, () -> layer.getStage() != null && layer.getBaoBtn().isVisible());
		click(layer.getThoiBtn());
		// The round has begun once a turn id is set and the discard button shows.
		await("the first turn", 25, () -> game.currentTurnPlayerId > 0 && game.getScreen().fightBtn.isVisible());
	}
}
