/*
 * Base for grid screens. onCreate lays the items out in a GridLayoutManager, spaces them with
 * GridSpacingDecoration, fills them from the subclass's adapter and loads a content banner when
 * the subclass asks for it. The options menu adds a share action that sends text holding the app's
 * package name through a chooser.
 */
package com.mivorio.dev230101.app319116;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

/**
 * A screen that shows its items as cards in a grid and offers to share the app.
 */
public abstract class DashboardActivity extends MivorioActivity {

    protected boolean transitionsEnabled = true;

    protected abstract int getBackgroundImageDrawableId();

    protected abstract int getDecorationType();

    protected abstract float getDecorationSize();

    protected abstract int getLayoutColumns();

    protected abstract int getLayoutMinSpans();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract int getLayoutStyle();

    protected abstract float getLayoutMinSpanSize();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    protected abstract boolean getBackgroundImageEnabled();

    protected abstract boolean isHiddenActivity();

    protected abstract boolean isRootDashboard();

    protected abstract boolean getShowAdsOnDashboard();

    protected abstract boolean isShareActionEnabled();

    protected abstract DashboardAdapter createAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called first so MivorioActivity sets the content view, which the recycler lookup below
        // depends on.
        super.onCreate(savedInstanceState);

        RecyclerView recyclerView = findViewById(R.id.recycler);
        // Landscape takes getLayoutMaxSpansLandscape as the span count, and any other orientation
        // takes getLayoutColumns.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        recyclerView.setLayoutManager(new GridLayoutManager(this,
                landscape ? getLayoutMaxSpansLandscape() : getLayoutColumns()));
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, getDecorationSize()));
        // When attached, the adapter reads its class names, and each new cell measures its width
        // from this layout manager's span count.
        recyclerView.setAdapter(createAdapter());

        if (getShowAdsOnDashboard()) {
            // The banner goes into the layout's contentAdLayout view, which the layout must
            // contain whenever ads are on.
            AdLoader.load(this, findViewById(R.id.contentAdLayout));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isShareActionEnabled()) {
            // Added with the R.id.share id that onOptionsItemSelected checks for.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The share text is the share_app_text format filled with this app's package name.
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text, getPackageName()));
            startActivity(Intent.createChooser(share, getString(R.string.share_using)));
            return true;
        }
        // Other items, including the up arrow, fall through to MivorioActivity.
        return super.onOptionsItemSelected(item);
    }

}
