/*
 * Robolectric tests of the dashboard screen. Each test builds it through start. They check the
 * toolbar title and that one laid-out card appears per entry of the titles array. They check that
 * tapping card 0 starts Gallery31844 and leaves NavigationState idle, and that the share item
 * wraps a plain-text send in a chooser. The last test checks that only the two gallery screens
 * show an up arrow, and that it leads back to the dashboard.
 */
package com.mivorio.dev230101.app319116;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Creates, starts, resumes and shows the activity, then idles the main looper so that anything
     * posted during setup has run before any assertion.
     */
    private Dashboard_000 start() {
        Dashboard_000 dashboard = Robolectric.setupActivity(Dashboard_000.class);
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    @Test
    public void startsWithTitledToolbarAndOneCardPerEntry() {
        Dashboard_000 dashboard = start();
        assertEquals(dashboard.getString(R.string.Dashboard_000_activity_title), dashboard.toolbar.getTitle());

        String[] titles = dashboard.getResources().getStringArray(R.array.activity_000_titles);
        RecyclerView recycler = dashboard.findViewById(R.id.recycler);
        // getChildCount counts only attached children, so equality means every entry's card was
        // laid out on screen.
        assertEquals(titles.length, recycler.getChildCount());
        View card = recycler.getChildAt(0);
        assertEquals(titles[0], ((TextView) card.findViewById(R.id.itemTitle)).getText().toString());
        assertNotNull(((ImageView) card.findViewById(R.id.itemImage)).getDrawable());
        // A positive height shows the card went through a real layout pass, not just inflation.
        assertTrue(card.getHeight() > 0);
    }

    @Test
    public void tappingACardOpensTheScreenOfItsPosition() {
        Dashboard_000 dashboard = start();
        RecyclerView recycler = dashboard.findViewById(R.id.recycler);
        recycler.getChildAt(0).performClick();

        // getNextStartedActivity removes the intent it returns, so the later null check sees only
        // what the second click started.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery31844.class.getName(), next.getComponent().getClassName());
        // After the launch no navigation may be left pending, and the counter must be back at 0.
        assertFalse(NavigationState.pending);
        assertEquals(0, NavigationState.counter);

        // A position past the arrays does nothing.
        dashboard.onItemClick(recycler.getChildAt(0), 1, 1, null);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void shareItemSharesTheAppAsPlainText() {
        Dashboard_000 dashboard = start();
        assertTrue(dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.share)));

        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(dashboard.getPackageName()));
    }

    @Test
    public void upArrowGoesBackToTheDashboardFromBothGalleryScreens() {
        // The dashboard itself must show no up arrow.
        assertNull(start().toolbar.getNavigationIcon());

        // A raw Class array lets both MivorioActivity subclasses run through the same check.
        for (Class<? extends MivorioActivity> screen : new Class[] {Gallery31844.class, Gallery31844_Content.class}) {
            MivorioActivity activity = Robolectric.setupActivity(screen);
            assertNotNull(activity.toolbar.getNavigationIcon());
            assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            assertEquals(Dashboard_000.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Up must both start the dashboard and finish the gallery screen.
            assertTrue(activity.isFinishing());
        }
    }

}
