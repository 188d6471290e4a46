package com.mivorio.dev230101.app319116;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

/**
 * How a photo becomes the wallpaper when the wallpaper manager can't take it directly.
 */
public final class WallpaperUtils {

    private WallpaperUtils() {
    }

    /**
     * A device policy blocks this app from setting the wallpaper (Android 7 on), so only the "set
     * as" chooser is tried.
     */
    public static boolean isWallpaperBlocked() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
    }

    /**
     * Without a chooser, a blocked wallpaper can't be set directly either.
     */
    public static boolean needsFallback() {
        return isWallpaperBlocked();
    }

    public static void showFallback(Context context) {
        Toast.makeText(context, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    }

}
