/*
 * Two-hook callback contract: one hook fires when a screen is presented, the other when it is
 * dismissed.
 */
package com.veltatec.other;

public interface AdConfig {

    void onPresentScreen();

    void onDismissScreen();
}
