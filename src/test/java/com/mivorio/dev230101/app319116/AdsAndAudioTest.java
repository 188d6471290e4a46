/*
 * Robolectric tests of how screens, ads and audio fit together. They cover screen changes through
 * the application's interstitial helper, the moment each helper state runs its action, and the
 * delayed banner load. They also cover the audio receiver's paused handling and the screen-view
 * analytics logs.
 */
package com.mivorio.dev230101.app319116;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric starts the manifest's application, so MivorioApplication.onCreate has set up the
 * helper and the audio receiver before each test.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAndAudioTest {

    /** A helper whose state and ad are set by the test. */
    static class Helper extends InterstitialHelperBase {
        final int state;
        final boolean ad;

        Helper(int state, boolean ad) {
            this.state = state;
            this.ad = ad;
        }

        @Override protected void load() { }
        /**
         * Every availability check answers the same ad flag, so that one flag switches the helper
         * between having an ad and having none.
         */
        @Override protected boolean canShow(Activity activity) { return ad; }
        @Override protected boolean isReady() { return ad; }
        @Override protected boolean isLoaded() { return ad; }
        @Override protected boolean hasAd() { return ad; }
        @Override protected int getState() { return state; }
    }

    @Test
    public void screenChangesGoThroughTheProgramsHelperWhichRunsThemAtOnceWithoutAnAd() {
        assertTrue(ActivityLauncher.interstitialHelper instanceof AdInterstitialHelper);
        Activity activity = Robolectric.setupActivity(Gallery31844.class);
        // The launch completes at once: the started activity is already recorded, and pending is
        // false again right after.
        ActivityLauncher.launch(activity, new Intent(activity, Gallery31844_Content.class));
        assertEquals(Gallery31844_Content.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(NavigationState.pending);
    }

    @Test
    public void eachStateRunsTheActionOnceAtItsOwnMoment() {
        String[] expected = new String[4];
        expected[AdConstants.RUN_IMMEDIATELY] = "show";
        expected[AdConstants.RUN_AFTER_SHOW] = "show";
        expected[AdConstants.RUN_ON_CLOSE] = "close";
        expected[AdConstants.RUN_ON_CLOSE_OR_FAIL] = "fail";
        // Covers the four AdConstants states, whose values 0 to 3 index expected.
        for (int state = 0; state < 4; state++) {
            final StringBuilder runs = new StringBuilder();
            // moment is switched before each helper event, so runs records which event ran the
            // action. A single word proves it ran exactly once: RUN_ON_CLOSE_OR_FAIL gives "fail",
            // with nothing added at close.
            final String[] moment = {"show"};
            Helper helper = new Helper(state, true);
            // showAd answers true when there is an ad to show.
            assertTrue(helper.showAd(new Runnable() {
                @Override
                public void run() {
                    runs.append(moment[0]);
                }
            }));
            moment[0] = "fail";
            helper.handleFailed();
            moment[0] = "close";
            helper.handleClosed();
            assertEquals("state " + state, expected[state], runs.toString());

            // Without an ad the action runs at once, whatever the state.
            final int[] count = {0};
            // Without an ad, showAd answers false, and the count shows the action ran exactly
            // once.
            assertFalse(new Helper(state, false).showAd(new Runnable() {
                @Override
                public void run() {
                    count[0]++;
                }
            }));
            assertEquals(1, count[0]);
        }
    }

    @Test
    public void bannerLayoutsStayEmptyOnCreateAndOnTheDelayedLoad() {
        Gallery31844 gallery = Robolectric.buildActivity(Gallery31844.class).create().get();
        LinearLayout banner = gallery.findViewById(R.id.contentAdLayout);
        assertEquals(0, banner.getChildCount());

        // The ad stand-in calls back once it has started, and the screen loads its banner again.
        banner.addView(new View(gallery));
        // Idling the main looper runs the delayed callback; the added child is gone afterwards, so
        // that load empties the layout.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void pausedEventIsTakenOnlyWhileAudioIsPending() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // A Paused event in the form the application's receiver is registered for.
        Intent paused = new Intent("").putExtra("", AudioServiceEvents.Action.Paused.name());
        AudioItem kept = new AudioItem("kept");

        InterstitialHelperBase.pendingAudio = kept;
        InterstitialHelperBase.audioPending = false;
        // sendBroadcastSync delivers before returning, so the assertions right after see the
        // receiver's effect.
        manager.sendBroadcastSync(paused);
        // While no audio is pending, the event leaves pendingAudio as it was.
        assertSame(kept, InterstitialHelperBase.pendingAudio);

        InterstitialHelperBase.audioPending = true;
        manager.sendBroadcastSync(paused);
        // While audio is pending, the event clears the pending flag.
        assertFalse(InterstitialHelperBase.audioPending);
    }

    @Test
    public void screenViewsReachTheAnalyticsStandIn() {
        // setupActivity runs each screen's onCreate, where MivorioActivity tracks the view. The
        // entries are read back from the AnalyticsTracker log tag in the form type / View / title.
        Robolectric.setupActivity(Dashboard_000.class);
        Robolectric.setupActivity(Gallery31844_Content.class);
        String logs = ShadowLog.getLogsForTag("AnalyticsTracker").toString();
        assertTrue(logs, logs.contains("Dashboard / View / Wolf Wallpapers"));
        assertTrue(logs, logs.contains("Photo / View / Wolves"));
    }

}
