/*
 * Host callbacks for AdBanner; only the receive outcomes are abstract.
 */
package com.veltatec;

public abstract class AdBannerListener {

	abstract public void onReceiveSucceed();

	abstract public void onReceiveFailed();

	public void onPresentScreen() {
	}

	public void onDismissScreen() {
	}
}
