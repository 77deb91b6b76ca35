package com.veltatec.other;

/**
 * Told by the ad page check: onAdClicked when the page carries the ad's onClickAD() hook.
 */
public interface AdListener {

	void onAdClicked();

	void onAdError(String message);
}
