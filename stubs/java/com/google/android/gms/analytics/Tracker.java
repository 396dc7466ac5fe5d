/*
 * Stand-in for Google Analytics' Tracker (play-services-analytics): not the real library. The
 * game only creates and caches trackers (card.tuquy.GoogleAnalyticApp), so it has no members.
 */
package com.google.android.gms.analytics;

/**
 * Empty, unlike the real Tracker, which has send and set.
 */
public class Tracker {
}
