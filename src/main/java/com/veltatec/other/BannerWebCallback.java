package com.veltatec.other;

import android.os.Handler;

import com.veltatec.AdBanner;
import com.veltatec.AdBannerListener;

/**
 * Hears the check of the loaded ad page (from the JavaScript bridge) and shows or hides the banner.
 */
public class BannerWebCallback implements AdListener {
	final AdBanner banner;

	public BannerWebCallback(AdBanner banner) {
		this.banner = banner;
	}

	@Override
	public void onAdLoaded() {
		AdBanner.setReadyToShow(banner, true);
		// Without focus the show waits for AdBanner.onWindowFocusChanged.
		Handler handler = AdBanner.getHandler(banner);
		if (handler != null && AdBanner.isFocused(banner)) {
			handler.sendEmptyMessage(101);
		}
		AdBannerListener listener = AdBanner.getAdListener(banner);
		if (listener != null) {
			listener.onReceiveSucceed();
		}
	}

	@Override
	public void onAdError(String message) {
		Logger.warn("AdBanner", message);
		AdBanner.setReadyToShow(banner, false);
		AdBanner.performSendHideMessage(banner);
		AdBannerListener listener = AdBanner.getAdListener(banner);
		if (listener != null) {
			listener.onReceiveFailed();
		}
	}
}
