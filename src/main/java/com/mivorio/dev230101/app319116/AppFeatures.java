package com.mivorio.dev230101.app319116;

public final class AppFeatures {

    private AppFeatures() {
    }

    /**
     * Set in resources (bool wallpaper_disabled): when true, no screen offers to set a wallpaper.
     */
    public static boolean isWallpaperDisabled() {
        return MivorioApplication.getInstance().getResources().getBoolean(R.bool.wallpaper_disabled);
    }

}
