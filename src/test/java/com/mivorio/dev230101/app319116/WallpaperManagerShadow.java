package com.mivorio.dev230101.app319116;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;

/**
 * Robolectric 4.18.1's own wallpaper manager shadow needs an SDK 36 class and fails on SDK 35;
 * this one takes the stream and allows setting the wallpaper.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    @Implementation
    protected void setStream(InputStream stream) {
    }

    @Implementation
    protected boolean isSetWallpaperAllowed() {
        return true;
    }

}
