package card.tuquy.screen.demla;

import org.junit.BeforeClass;

/**
 * Tiến lên's table jobs (zone 5) against the stand-in server.
 */
public class DemLaJobsTest extends TLMNTableJobs<DemLaController> {
	private static DemLaController game;

	@BeforeClass
	public static void atANewTable() throws Exception {
		game = createTable(5, DemLaController.class);
	}

	@Override
	protected DemLaController game() {
		return game;
	}
}
