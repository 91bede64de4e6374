/*
 * Provides one shared tracker that remembers the current screen name and writes screens and events
 * to the debug log; trackEvent, logEvent and sendEvent all end in the same log call.
 */
package net.renvolia.android.activities;

import android.app.Activity;
import android.content.Context;

import net.renvolia.android.utils.Logger;

public class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";

    private static AnalyticsTracker instance;

    /**
     * Not synchronized; an event logged from any thread reports whichever name was set last.
     */
    private String screenName;

    private AnalyticsTracker() {
    }

    /**
     * Created lazily on the first call, with the context argument unused; synchronized keeps two
     * threads from creating separate instances.
     */
    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public static AnalyticsTracker getTracker(Activity activity) {
        return getInstance(activity);
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void trackScreen(String screenName) {
        setScreenName(screenName);
        Logger.d(TAG, "screen: " + screenName);
    }

    public void trackEvent(String category, String action, String label) {
        Logger.d(TAG, "event: " + category + " / " + action + " / " + label + " on " + screenName);
    }

    public void logEvent(String category, String action, String label) {
        trackEvent(category, action, label);
    }

    public void sendEvent(String category, String action, String label) {
        trackEvent(category, action, label);
    }
}
