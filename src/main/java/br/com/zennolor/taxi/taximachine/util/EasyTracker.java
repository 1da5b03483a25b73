/*
 * Sends Google Analytics events, screen hits and activity start/stop reports through one lazily
 * built Tracker. The first getInstance call fixes the context and property id for the life of the
 * process. That call also builds the tracker and wires the user's opt-out preference to the global
 * analytics opt-out. Later calls return the same instance and ignore their Activity argument.
 */
package br.com.zennolor.taxi.taximachine.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.zennolor.taxi.taximachine.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

/**
 * Process-wide analytics wrapper, where the application context of the first Activity passed in
 * is kept for its whole life.
 */
public class EasyTracker {

    private static final String TRACKING_PREF_KEY = "trackingPreference";
    /**
     * Local dispatch period passed to GoogleAnalytics, in seconds.
     */
    private static final int GA_DISPATCH_PERIOD = 30;
    /**
     * With dry run off, hits are actually delivered.
     */
    private static final boolean DRY_RUN = false;

    private static EasyTracker instance;
    private Context context;
    private String propertyId;
    private Tracker tracker = null;
    // SharedPreferences keeps its listeners only weakly: this holds the opt-out listener
    private SharedPreferences.OnSharedPreferenceChangeListener trackingListener;

    /**
     * Must run before activityStart, activityStop or the send methods, because they rely on the
     * context stored here.
     */
    public static EasyTracker getInstance(Activity ctx) {
        if (instance == null) {
            instance = new EasyTracker();
            instance.context = ctx.getApplicationContext();
            instance.propertyId = ctx.getString(R.string.ga_trackingId);
            instance.getGoogleTracker();
        }

        return instance;
    }

    /**
     * Synchronized so that concurrent first uses build only one tracker and register only one
     * preference listener.
     */
    private synchronized Tracker getGoogleTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            analytics.setDryRun(DRY_RUN);
            analytics.setLocalDispatchPeriod(GA_DISPATCH_PERIOD);
            tracker = analytics.newTracker(propertyId);
            tracker.enableExceptionReporting(true);
            SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            // trackingPreference sets the global app opt-out, at start and on each change, and a
            // missing value means opted in.
            analytics.setAppOptOut(userPrefs.getBoolean(TRACKING_PREF_KEY, false));
            userPrefs
                    .registerOnSharedPreferenceChangeListener(trackingListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                        @Override
                        public void onSharedPreferenceChanged(
                                SharedPreferences sharedPreferences, String key) {
                            if (key.equals(TRACKING_PREF_KEY)) {
                                GoogleAnalytics.getInstance(context).setAppOptOut(
                                        sharedPreferences.getBoolean(key, false));
                            }
                        }
                    });
        }

        return tracker;
    }

    public void sendEvent(String action, String event, String screenName, long value) {
        Tracker t = getGoogleTracker();
        // The screen name is set on the shared tracker, so it also applies to later hits until
        // another call changes it.
        t.setScreenName(screenName);
        t.send(new HitBuilders.EventBuilder().setAction(action).setLabel(event).setValue(value).build());
    }

    public void sendView(String screenName) {
        Tracker t = getGoogleTracker();
        t.setScreenName(screenName);
        // Sends a hit from an EventBuilder with no action, label or value; only the screen name
        // just set distinguishes it.
        t.send(new HitBuilders.EventBuilder().build());
    }

    /**
     * Intended to be paired with activityStop from the activity's own start and stop callbacks.
     */
    public void activityStart(Activity activity) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        analytics.reportActivityStart(activity);
    }

    public void activityStop(Activity activity) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        analytics.reportActivityStop(activity);
    }

}
