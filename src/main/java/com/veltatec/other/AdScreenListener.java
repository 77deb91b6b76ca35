/*
 * Callbacks for when an ad screen is presented and when it is dismissed.
 */
package com.veltatec.other;

public interface AdScreenListener {

    void onPresentScreen();

    void onDismissScreen();
}
