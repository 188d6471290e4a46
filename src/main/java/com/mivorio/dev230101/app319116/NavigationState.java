package com.mivorio.dev230101.app319116;

/**
 * Screen changes started through ActivityLauncher: pending while one waits for its interstitial,
 * and how many were started since the dashboard last reset the count.
 */
public final class NavigationState {

    public static boolean pending = false;
    public static int counter = 0;

    private NavigationState() {
    }

}
