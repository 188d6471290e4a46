package com.mivorio.dev230101.app319116;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Configuration for Glide that defaults to
 * higher quality decoding
 */
public class GlideConfiguration implements GlideModule {

    /**
     * ARGB_8888 uses 4 bytes per pixel, twice the memory of RGB_565, but gives better quality.
     */
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Prefer higher quality images
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
