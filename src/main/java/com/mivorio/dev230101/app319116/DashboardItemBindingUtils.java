/*
 * Inflates dashboard_item without attaching it, so its root gets layout params from the parent
 * that the adapter then resizes, and binds the title and image into that binding.
 */
package com.mivorio.dev230101.app319116;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mivorio.dev230101.app319116.databinding.DashboardItemBinding;

public class DashboardItemBindingUtils implements ItemBindingUtils {

    @Override
    public ViewDataBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return DashboardItemBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bind(ViewDataBinding binding, CharSequence title, Drawable image) {
        // The cast holds for bindings made by inflate above.
        DashboardItemBinding itemBinding = (DashboardItemBinding) binding;
        itemBinding.itemTitle.setText(title);
        itemBinding.itemImage.setImageDrawable(image);
    }

}
