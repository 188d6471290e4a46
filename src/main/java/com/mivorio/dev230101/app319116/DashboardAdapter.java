/*
 * Builds one card per activity class name from the provider. The names are read when the adapter
 * is attached, and each new card's height is set from the cell width and the aspect ratio. Binding
 * looks the activity up in the package manager for its label and icon, and clicks go to the
 * listener.
 */
package com.mivorio.dev230101.app319116;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One card per activity class name of the provider, showing that activity's label and icon from
 * the manifest; the card keeps the given "width:height" aspect within its grid cell.
 */
public class DashboardAdapter extends RecyclerView.Adapter<BindingViewHolder> {

    private final DashboardItemProvider provider;
    private final DashboardItemListener listener;
    private final String aspectRatio;
    /**
     * Stays empty until onAttachedToRecyclerView, so the adapter reports no items before it is
     * attached.
     */
    private String[] classNames = new String[0];

    public DashboardAdapter(DashboardItemProvider provider, DashboardItemListener listener, String aspectRatio) {
        this.provider = provider;
        this.listener = listener;
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        classNames = provider.getClassNamesArray(recyclerView.getContext());
    }

    @Override
    public int getItemCount() {
        return classNames.length;
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = provider.getItemBindingUtils().inflate(LayoutInflater.from(parent.getContext()), parent);
        final BindingViewHolder holder = new BindingViewHolder(binding);

        RecyclerView recyclerView = (RecyclerView) parent;
        String[] aspect = aspectRatio.split(":");
        // Cell width is the recycler's measured width divided by the span count, so the layout
        // manager must be a GridLayoutManager.
        int width = recyclerView.getMeasuredWidth() / ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
        // Height is the width times the second part divided by the first: with "4:3", a 1080-pixel
        // recycler and 3 spans, 360 * 3 / 4 = 270 pixels. Both parts must parse as integers.
        binding.getRoot().getLayoutParams().height = width * Integer.parseInt(aspect[1]) / Integer.parseInt(aspect[0]);

        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the holder rather than a position, so it can ask for the
                // adapter position at click time.
                listener.onItemClick(view, holder);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        PackageManager packageManager = context.getPackageManager();
        try {
            ActivityInfo info = packageManager.getActivityInfo(new ComponentName(context, classNames[position]), 0);
            provider.getItemBindingUtils().bind(holder.binding, info.loadLabel(packageManager), info.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            // Not a screen of this app: the card stays empty.
        }
    }

}
