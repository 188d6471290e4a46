package com.mivorio.dev230101.app319116;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.mivorio.dev230101.app319116.ads.AdPlacement;

/**
 * Stand-in for the ad network, which is not rebuilt here: it has no ad to give, so banner layouts
 * stay empty and the interstitial helper runs its actions at once.
 */
public final class AdLoader {

    private AdLoader() {
    }

    /**
     * The network starts with the screen and calls it back once it is ready to load again.
     */
    static void start(final MivorioActivity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.onDelayedAdLoad();
                }
            }
        });
    }

    public static void load(Activity activity, LinearLayout layout) {
        loadBanner(activity, layout, AdPlacement.CONTENT);
    }

    public static void loadBanner(Activity activity, LinearLayout layout, AdPlacement placement) {
        // No banner to place.
        if (layout != null) {
            layout.removeAllViews();
        }
    }

    public static void reload() {
        if (ActivityLauncher.interstitialHelper != null) {
            ActivityLauncher.interstitialHelper.load();
        }
    }

}
