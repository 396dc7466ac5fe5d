/*
 * Checks that GoogleAnalyticApp.getTracker caches trackers by name: each name gives the same
 * object on every call, and the three names give three distinct objects.
 */
package card.tuquy;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import card.tuquy.GoogleAnalyticApp.TrackerName;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleAnalyticAppTest {

	@Test
	public void theManifestsApplicationKeepsOneTrackerPerName() {
		// android/AndroidManifest.xml names GoogleAnalyticApp as the application.
		GoogleAnalyticApp app = (GoogleAnalyticApp) RuntimeEnvironment.getApplication();

		Tracker appTracker = app.getTracker(TrackerName.APP_TRACKER);
		Tracker global = app.getTracker(TrackerName.GLOBAL_TRACKER);
		Tracker ecommerce = app.getTracker(TrackerName.ECOMMERCE_TRACKER);

		// A second call for each name returns the first object, not a new tracker.
		assertSame(appTracker, app.getTracker(TrackerName.APP_TRACKER));
		assertSame(global, app.getTracker(TrackerName.GLOBAL_TRACKER));
		assertSame(ecommerce, app.getTracker(TrackerName.ECOMMERCE_TRACKER));
		// Checked pairwise, so no two names share a tracker.
		assertNotSame(appTracker, global);
		assertNotSame(global, ecommerce);
		assertNotSame(appTracker, ecommerce);
	}
}
