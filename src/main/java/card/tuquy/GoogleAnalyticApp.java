/*
 * Provides an Android Application that creates a Google Analytics Tracker for each TrackerName on
 * first request and caches it in mTrackers. Later calls return the cached tracker.
 */
package card.tuquy;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import tuquy.baionline.R;

public class GoogleAnalyticApp extends Application {

	// The following line should be changed to include the correct property id.
	private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

	public HashMap mTrackers = new HashMap();

	public static int GENERAL_TRACKER = 0;

	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	/**
	 * Synchronized so that two threads asking for the same name at once cannot both create and
	 * store a tracker.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t;
			// APP_TRACKER is built from the property id; GLOBAL_TRACKER and every other name use
			// the same XML configuration.
			if (trackerId == TrackerName.APP_TRACKER) {
				t = analytics.newTracker(PROPERTY_ID);
			} else if (trackerId == TrackerName.GLOBAL_TRACKER) {
				t = analytics.newTracker(R.xml.global_tracker);
			} else {
				t = analytics.newTracker(R.xml.global_tracker);
			}

			mTrackers.put(trackerId, t);
		}
		return (Tracker) mTrackers.get(trackerId);
	}
}
