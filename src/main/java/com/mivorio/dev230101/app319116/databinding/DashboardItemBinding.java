/*
 * Holds the card, image and title views of one inflated dashboard_item, each found by id once in
 * the constructor.
 */
package com.mivorio.dev230101.app319116.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivorio.dev230101.app319116.R;

/**
 * Binding of layout dashboard_item, written by hand as no binding compiler runs here.
 */
public class DashboardItemBinding extends ViewDataBinding {

    public final CardView itemRoot;
    public final ImageView itemImage;
    public final TextView itemTitle;

    private DashboardItemBinding(View root) {
        super(root);
        // A field is null when the layout lacks that id.
        itemRoot = root.findViewById(R.id.itemRoot);
        itemImage = root.findViewById(R.id.itemImage);
        itemTitle = root.findViewById(R.id.itemTitle);
    }

    public static DashboardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, the inflater returns the parent rather than the item, so
        // callers pass false.
        return new DashboardItemBinding(inflater.inflate(R.layout.dashboard_item, parent, attachToParent));
    }

}
