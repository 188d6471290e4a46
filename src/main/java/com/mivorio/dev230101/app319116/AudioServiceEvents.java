package com.mivorio.dev230101.app319116;

/**
 * Events that the audio service broadcasts.
 */
public final class AudioServiceEvents {

    public enum Action {
        Paused
    }

    private AudioServiceEvents() {
    }

}
