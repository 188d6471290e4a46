package com.mivorio.dev230101.app319116;

import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt here: it logs each event under the tag
 * "AnalyticsTracker" and sends nothing.
 */
public final class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";

    private AnalyticsTracker() {
    }

    public static void trackEvent(String category, String action) {
        Log.i(TAG, category + " / " + action);
    }

    public static void trackEvent(String category, String action, String label) {
        Log.i(TAG, category + " / " + action + " / " + label);
    }

}
