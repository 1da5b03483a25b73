/*
 * Stand-in for Google Analytics' Tracker (see GoogleAnalytics): writes each hit, with the screen
 * name set, to Android's log.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private GoogleAnalytics analytics;
    private String trackingId;
    private String screenName;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    /**
     * Ignored here; the library reports uncaught exceptions.
     */
    public void enableExceptionReporting(boolean enable) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        analytics.log(trackingId + " screen=" + screenName + " " + hit);
    }
}
