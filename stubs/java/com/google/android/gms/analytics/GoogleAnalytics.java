/*
 * Stand-in for Google Analytics (play-services-analytics): not the real library, which no
 * registry here serves. It has only what card.tuquy.GoogleAnalyticApp calls: one instance per
 * process, and a new Tracker for each newTracker call. Nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/**
	 * A tracker for a property id, e.g. "UA-XXXXXXXX-X".
	 */
	public Tracker newTracker(String trackingId) {
		// The id is ignored, unlike the real library, whose tracker reports to that property.
		return new Tracker();
	}

	/**
	 * A tracker configured by an XML resource, e.g. R.xml.global_tracker.
	 */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
