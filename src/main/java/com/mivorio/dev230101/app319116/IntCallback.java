/*
 * Receives a single int value from the code it is passed to.
 */
package com.mivorio.dev230101.app319116;

public interface IntCallback {

    void onIntValue(int value);

}
