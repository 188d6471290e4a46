/*
 * Shows the top-level dashboard as a grid of items and launches the child activity behind
 * whichever item is tapped. Most methods are overrides returning fixed values that tell the base
 * activity how to lay out, decorate and label the grid. A tap passes through onItemClick(View,
 * BindingViewHolder) to the position-based overload. That overload looks up the child's class name
 * and title by position in two parallel string arrays. When transitions are on, it also prepares
 * shared-element transition names from the child theme's app bar layout, then launches the child
 * and resets the shared NavigationState.
 */
package com.mivorio.dev230101.app319116;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivorio.dev230101.app319116.databinding.DashboardItemBinding;

import java.util.ArrayList;
import java.util.List;

public class Dashboard_000 extends DashboardActivity
        implements DashboardItemProvider, DashboardItemListener {

    /**
     * Always true, so isParentReachable() always returns false for this dashboard.
     */
    private static final boolean rootDashboard = true;
    /**
     * Static, so it is shared by every instance; it stays null until the first
     * getItemBindingUtils() call creates it.
     */
    private static DashboardItemBindingUtils itemBindingUtils;
    private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();

    public static Intent createIntent(Context context) {

        Intent intent = new Intent(context, Dashboard_000.class);
        // CLEAR_TOP makes Android close the activities above an existing instance in the task
        // instead of stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;

    }

    private boolean sharedTransitionsEnabled = true, itemTransitionsEnabled = true;

    // Overridden to set activity title
    @Override
    protected String getActivityTitleForAnalytics() {

        return getString(R.string.Dashboard_000_activity_title);

    }

    @Override
    protected int getBackgroundImageDrawableId() {
        return 0;
    }

    @Override
    protected String getActivityTypeForAnalytics() {

        return "Dashboard";

    }

    public DashboardItemBinding getBinding(ViewDataBinding binding) {
        // Throws ClassCastException if the binding is not a DashboardItemBinding.
        return DashboardItemBinding.class.cast(binding);
    }

    public Class<DashboardItemBinding> getItemBindingClass() {
        return DashboardItemBinding.class;
    }

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        if (itemBindingUtils == null) {
            itemBindingUtils = new DashboardItemBindingUtils();
        }
        return itemBindingUtils;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Reads the same array that getClassNamesArray returns.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected float getDecorationSize() {
        return 4f;
    }

    @Override
    protected int getLayoutColumns() {
        return 4;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180f;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0f;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return true;
    }

    @Override
    public String[] getClassNamesArray(Context context) {
        return context.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getBackgroundImageEnabled() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isHiddenActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isRootDashboard() {
        return rootDashboard;
    }

    @Override
    protected boolean isParentReachable() {

        // The && short-circuits on the root check, so navigationHelper is never consulted while
        // rootDashboard is true.
        return !isRootDashboard() && navigationHelper.isReachable(this, "material");

    }

    @Override
    protected boolean getShowAdsOnDashboard() {
        return true;
    }

    @Override
    protected boolean isShareActionEnabled() {
        return true;
    }

    /**
     * Works depth first: each child is visited before removeAllViews empties the group, so every
     * descendant's background callback is cleared.
     */
    private void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    @Override
    protected DashboardAdapter createAdapter() {

        // Passes this activity both as the item provider and as the click listener.
        return new DashboardAdapter(this, this, "3:1");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Dashboard_000_activity_title);

    }

    @Override
    public void onItemClick(View view, BindingViewHolder holder) {

        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during a layout change; the
        // overload below ignores it.
        onItemClick(view, holder.getAdapterPosition(), holder.getItemId(), holder.binding);

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.material_dashboard_vertical_main);
    }

    public void onItemClick(View view, int position, long id, ViewDataBinding binding) {

        // The titles array is indexed by the same position as the class array, so it must be at
        // least as long; only the class array is bounds-checked.
        String[] activityTitlesArray = getResources().getStringArray(R.array.activity_000_titles);
        String[] activityClassNamesArray = getResources().getStringArray(R.array.activity_000_classes);

        // A position outside the class array is ignored and the navigation state is left untouched.
        if (position >= 0 && position < activityClassNamesArray.length) {

            String childActivityClassName = activityClassNamesArray[position];

            if (transitionsEnabled) {

                // Resolves the app bar layout from the child activity's theme, not this
                // activity's.
                int currentAppBarLayout = ThemeHelper.getResourceId(
                        ThemeHelper.getThemeForActivity(this, childActivityClassName), R.attr.app_bar_layout);

                final boolean striped = currentAppBarLayout == R.layout.standard_app_bar_no_image;
                final boolean collapsing = currentAppBarLayout == R.layout.collapsing_app_bar_no_image
                        || currentAppBarLayout == R.layout.collapsing_app_bar_with_image;
                // Worked cases: collapsing_app_bar_no_image gives collapsing and isBackground
                // true; collapsing_app_bar_with_image gives collapsing true and isBackground
                // false; standard_app_bar_no_image gives only striped.
                final boolean isBackground = collapsing && currentAppBarLayout != R.layout.collapsing_app_bar_with_image;

                final DashboardItemBinding itemBinding = ((DashboardItemBinding) binding);

                final CardView cardRoot = itemBinding.itemRoot;

                if (cardRoot != null) {
                    // Appending the item id keeps each card's transition name distinct within the
                    // grid.
                    ViewCompat.setTransitionName(cardRoot, "item_root_" + id);
                }

                final ImageView imageView = itemBinding.itemImage;

                if (imageView != null) {
                    ViewCompat.setTransitionName(imageView, "item_image_" + id);
                }

                final View statusBar = findViewById(android.R.id.statusBarBackground); // Default status bar
                final View navigationBar = findViewById(android.R.id.navigationBarBackground); // Default navigation bar
                final List<Pair> sharedElements = new ArrayList<>(8);

                if (imageView != null) {
                    // A color drawable or a background-style app bar maps to "app_bar_layout".
                    // Otherwise a striped bar also gives "app_bar_layout" and anything else gives
                    // "activity_image". For example, a bitmap image with
                    // collapsing_app_bar_with_image maps to "activity_image".
                    sharedElements.add(Pair.create(imageView, ((imageView.getDrawable() instanceof ColorDrawable) || isBackground) ?
                            "app_bar_layout" : !striped ? "activity_image" : "app_bar_layout"));
                }

                final TextView textView = itemBinding.itemTitle;

                if (textView != null) {
                    ViewCompat.setTransitionName(textView, "item_title_" + id);
                    // The title targets the collapsing toolbar only when the child uses a
                    // collapsing app bar layout.
                    sharedElements.add(Pair.create(textView, collapsing ? "collapsing_toolbar" : "toolbar"));
                }

                sharedElements.add(Pair.create(statusBar, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME));
                sharedElements.add(Pair.create(navigationBar, Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
                sharedElements.add(Pair.create(toolbar, "toolbar"));

                sharedElements.toArray(new Pair[sharedElements.size()]);

                // The launch takes the same class name and title in both branches; only the
                // transition setup above differs.
                ActivityLauncher.startActivity(this, activityClassNamesArray[position], activityTitlesArray[position]);

            } else {

                ActivityLauncher.startActivity(this, activityClassNamesArray[position], activityTitlesArray[position]);

            }

            // Reset only after a launch, since out-of-range positions skip this block.
            NavigationState.pending = false;
            NavigationState.counter = 0;

        }

    }

}
