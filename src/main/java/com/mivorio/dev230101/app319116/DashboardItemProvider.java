package com.mivorio.dev230101.app319116;

import android.content.Context;

/**
 * Gives a dashboard's adapter its items, one per activity class name, and how to bind them.
 */
public interface DashboardItemProvider {

    String[] getClassNamesArray(Context context);

    ItemBindingUtils getItemBindingUtils();

}
