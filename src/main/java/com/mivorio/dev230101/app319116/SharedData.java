package com.mivorio.dev230101.app319116;

import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * What the viewer's pages share: the screen's Glide requests, which follow the screen's life.
 */
public final class SharedData {

    final RequestManager glide;

    private SharedData(RequestManager glide) {
        this.glide = glide;
    }

    public static SharedData from(FragmentActivity activity) {
        return new SharedData(Glide.with(activity));
    }

}
