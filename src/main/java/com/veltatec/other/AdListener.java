package com.veltatec.other;

/**
 * Told by the ad page check: onAdLoaded when the page carries the ad's onClickAD() hook.
 */
public interface AdListener {

	void onAdLoaded();

	void onAdError(String message);
}
