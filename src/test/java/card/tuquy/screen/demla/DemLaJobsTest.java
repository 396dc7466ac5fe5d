package card.tuquy.screen.demla;

import org.junit.BeforeClass;

/**
 * Tiến lên's jobs (zone 5) against the stand-in server.
 */
public class DemLaJobsTest extends TLMNTableJobs<DemLaController> {

	public DemLaJobsTest() {
		super(DemLaController.class);
	}

	@BeforeClass
	public static void logIn() throws Exception {
		// Tiến lên's zone, entered once for the whole class.
		startInZone(5);
	}
}
