/*
 * Routes every screen change through the interstitial helper. launch marks navigation as pending
 * and counts it, then hands the helper a Runnable that clears the pending flag and starts the
 * activity at whatever moment the helper's state chooses.
 */
package com.mivorio.dev230101.app319116;

import android.app.Activity;
import android.content.Intent;

/**
 * Every screen change goes through here, so that the interstitial helper decides when the next
 * screen opens.
 */
public final class ActivityLauncher {

    /**
     * Set to an AdInterstitialHelper by MivorioApplication.onCreate.
     */
    static InterstitialHelperBase interstitialHelper;

    private ActivityLauncher() {
    }

    public static void startActivity(Activity activity, String className, String title) {
        Intent intent = new Intent().setClassName(activity, className);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        launch(activity, intent);
    }

    public static void launch(final Activity activity, final Intent intent) {
        NavigationState.pending = true;
        NavigationState.counter++;

        interstitialHelper.showAd(new Runnable() {
            @Override
            public void run() {
                NavigationState.pending = false;
                activity.startActivity(intent);
            }
        });
    }

}
