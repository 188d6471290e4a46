/*
 * Base class for ad helpers: subclasses report the ad state, whether an ad is available, and load
 * it. showAd stores a follow-up action and runs it right away, when the ad closes or when it
 * fails, depending on the state the subclass reports. Every path that runs the action also asks
 * AdLoader to reload. A static receiver records a parcelable from Paused audio events while
 * audioPending is set.
 */
package com.mivorio.dev230101.app319116;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {

    public String getTag() {
        return "developer_forgot_about_this_one";
    }

    protected abstract void load();
    protected abstract boolean canShow(final Activity activity);
    protected abstract boolean isReady();
    protected abstract boolean isLoaded();
    protected abstract boolean hasAd();
    protected abstract int getState();

    /**
     * Holds at most one action; each showAd call replaces whatever was stored before.
     */
    private Runnable pendingAction = null;

    boolean enabled = true;
    static AudioItem pendingAudio;
    static boolean audioPending = false;
    static Context appContext;
    static LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioReceiver;

    /**
     * Runs the stored action only for the two close-related states, then always asks for a reload.
     */
    protected final void handleClosed() {
        if (getState() == AdConstants.RUN_ON_CLOSE ||
            getState() == AdConstants.RUN_ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }

        AdLoader.reload();
    }

    protected final void handleFailed() {
        // Only the close-or-fail state runs the stored action on failure; a reload is requested
        // either way.
        if (getState() == AdConstants.RUN_ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }

        AdLoader.reload();
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            // Cleared before run(), so an action that calls showAd again keeps its new action.
            Runnable action = pendingAction;
            pendingAction = null;
            action.run();
        }
    }

    /**
     * Stores an optional operation and runs it right away when the current state
     * asks for that or when no ad is available.
     *
     * @param doAfter an operation to run, if any
     * @return the value of {@link #hasAd()}
     */
    public final boolean showAd(final Runnable doAfter) {
        // Because runPendingAction clears the action, the second call below does nothing when the
        // first already ran it. For example, in the run-immediately state with no ad, the action
        // runs exactly once. With an ad and a run-on-close state, the action waits for
        // handleClosed.
        pendingAction = doAfter;
        if (getState() == AdConstants.RUN_IMMEDIATELY) {
            runPendingAction();
            AdLoader.reload();
        }

        boolean result = hasAd();
        if (!result || getState() == AdConstants.RUN_AFTER_SHOW) {
            runPendingAction();
            AdLoader.reload();
        }
        return result;
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && "".equals(intent.getAction())){
                final String actionString = intent.getStringExtra("");
                // valueOf needs the extra to match an Action constant name exactly.
                final AudioServiceEvents.Action action = AudioServiceEvents.Action.valueOf(actionString);
                switch (action) {
                    case Paused:
                        // The parcelable is stored only once per set flag, since the flag is
                        // cleared right after.
                        if (audioPending) {
                            pendingAudio = intent.getParcelableExtra("");
                            audioPending = false;
                        }
                        break;
                }
            }
        }
    }
}
