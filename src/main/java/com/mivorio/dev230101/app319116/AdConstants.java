package com.mivorio.dev230101.app319116;

/**
 * When the action held by an interstitial helper runs, as its getState() answers.
 */
public final class AdConstants {

    public static final int RUN_IMMEDIATELY = 0;
    public static final int RUN_AFTER_SHOW = 1;
    public static final int RUN_ON_CLOSE = 2;
    public static final int RUN_ON_CLOSE_OR_FAIL = 3;

    private AdConstants() {
    }

}
