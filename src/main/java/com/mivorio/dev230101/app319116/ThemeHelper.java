package com.mivorio.dev230101.app319116;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.TypedValue;

public final class ThemeHelper {

    private ThemeHelper() {
    }

    /**
     * The theme that the manifest gives the activity (the application's when it has none of its
     * own); an empty theme for a class that is no activity of this app.
     */
    public static Resources.Theme getThemeForActivity(Context context, String className) {
        Resources.Theme theme = context.getResources().newTheme();
        try {
            theme.applyStyle(context.getPackageManager()
                    .getActivityInfo(new ComponentName(context, className), 0).getThemeResource(), true);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return theme;
    }

    /**
     * The resource that the theme's attribute points at, or 0 when the theme does not set it.
     */
    public static int getResourceId(Resources.Theme theme, int attr) {
        TypedValue value = new TypedValue();
        return theme.resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }

}
