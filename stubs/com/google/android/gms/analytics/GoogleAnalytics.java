/*
 * Stand-in for Google Analytics, a service that is not rebuilt here. It sends nothing: the
 * trackers write their hits to Android's log, and nothing once the app has opted out.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
    static final String TAG = "GoogleAnalytics";
    private static GoogleAnalytics instance;
    private Logger logger = new Logger();
    private boolean appOptOut;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context ctx) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * Ignored here; the library's dry run keeps hits from being sent.
     */
    public void setDryRun(boolean dryRun) {
    }

    public void setLocalDispatchPeriod(int seconds) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    boolean getAppOptOut() {
        return appOptOut;
    }

    public void reportActivityStart(Activity activity) {
        log("activity start: " + activity.getClass().getName());
    }

    public void reportActivityStop(Activity activity) {
        log("activity stop: " + activity.getClass().getName());
    }

    void log(String msg) {
        if (!appOptOut) {
            Log.i(TAG, msg);
        }
    }
}
