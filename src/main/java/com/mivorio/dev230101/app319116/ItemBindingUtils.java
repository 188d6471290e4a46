package com.mivorio.dev230101.app319116;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Inflates a dashboard item's layout and binds its title and image.
 */
public interface ItemBindingUtils {

    ViewDataBinding inflate(LayoutInflater inflater, ViewGroup parent);

    void bind(ViewDataBinding binding, CharSequence title, Drawable image);

}
