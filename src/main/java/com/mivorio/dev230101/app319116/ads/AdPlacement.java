package com.mivorio.dev230101.app319116.ads;

/**
 * Where on a screen a banner is placed.
 */
public enum AdPlacement {
    CONTENT
}
