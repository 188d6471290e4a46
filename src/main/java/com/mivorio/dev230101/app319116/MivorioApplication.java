package com.mivorio.dev230101.app319116;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The application: keeps the running instance for code without a context, and joins the
 * interstitial helper and the audio service receiver when the app starts.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        InterstitialHelperBase.appContext = this;
        InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(this);
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The receiver checks for the empty action, so it is registered for that action.
        InterstitialHelperBase.localBroadcastManager.registerReceiver(
                InterstitialHelperBase.audioReceiver, new IntentFilter(""));

        ActivityLauncher.interstitialHelper = new AdInterstitialHelper();
    }

}
