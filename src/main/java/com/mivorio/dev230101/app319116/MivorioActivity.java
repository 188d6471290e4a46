package com.mivorio.dev230101.app319116;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Template of every screen: applies the detail style, sets the content view and the toolbar with
 * an up arrow when the parent screen is reachable, reports the screen and starts the ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        if (isToolbarEnabled()) {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }

        AnalyticsTracker.trackEvent(getActivityTypeForAnalytics(), "View", getActivityTitleForAnalytics());
        AdLoader.start(this);
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    /**
     * Called back once the ad network has started, so that screens can load their banners again.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The parent screen comes back over this one, which closes.
            startActivity(NavUtils.getParentActivityIntent(this).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Whether the activity's parent screen, as the manifest names it, is reachable by up
     * navigation in the given style.
     */
    public static class NavigationHelper {

        public boolean isReachable(Activity activity, String style) {
            return NavUtils.getParentActivityName(activity) != null;
        }

    }

    public static class ParentChecker extends NavigationHelper {
    }

    public static class FeatureChecker extends NavigationHelper {

        public boolean isEnabled(Activity activity, String style) {
            return isReachable(activity, style);
        }

    }

}
