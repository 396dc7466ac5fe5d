package card.tuquy.screen.sam;

import static card.tuquy.Harness.await;
import static card.tuquy.Harness.click;
import static card.tuquy.Harness.onRender;

import card.tuquy.GameMain;
import card.tuquy.Harness;
import card.tuquy.base.element.TimerText;
import card.tuquy.screen.demla.TLMNTableJobs;

import org.junit.BeforeClass;
import org.junit.Test;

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

	/**
	 * The question shown at once, without its entrance, as a screen drawn from scratch during báo
	 * sâm shows it: the time left counts down.
	 */
	@Test
	public void theBaoSamQuestionShownAtOnceCountsTheTimeLeftDown() throws Exception {
		SamConfirmLayer question = onRender(() -> {
			SamConfirmLayer layer = new SamConfirmLayer();
			GameMain.getInstance().getCurScreen().stage.getRoot().addActor(layer);
			layer.hide();
			layer.setup(10);
			layer.showAndStart(layer.getStage(), false);
			return layer;
		});
		TimerText count = onRender(() -> Harness.find(question, TimerText.class, t -> true));
		await("the count going down", 5, () -> count.getCurTime() < 10);
		onRender(() -> question.remove());
	}

	@Override
	protected void afterDeal(SamController game) throws Exception {
		SamConfirmLayer layer = game.getScreen().samConfirmLayer;
		await("the báo sâm question", 20, () -> layer.getStage() != null && layer.getBaoBtn().isVisible());
		click(layer.getThoiBtn());
		await("the first turn", 25, () -> game.currentTurnPlayerId > 0 && game.getScreen().fightBtn.isVisible());
	}
}
