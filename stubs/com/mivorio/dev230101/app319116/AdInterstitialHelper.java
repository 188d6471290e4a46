package com.mivorio.dev230101.app319116;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial, which is not rebuilt here: it never has an ad, so
 * showAd runs its action at once.
 */
public class AdInterstitialHelper extends InterstitialHelperBase {

    @Override
    protected void load() {
    }

    @Override
    protected boolean canShow(Activity activity) {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean hasAd() {
        return false;
    }

    @Override
    protected int getState() {
        return AdConstants.RUN_ON_CLOSE_OR_FAIL;
    }

}
