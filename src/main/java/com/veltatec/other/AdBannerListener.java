/*
 * Forwards present and dismiss screen callbacks to whatever listener AdBanner.getAdListener
 * returns for the wrapped banner, and drops each callback while that listener is null.
 */
package com.veltatec.other;

import com.veltatec.AdBanner;

public class AdBannerListener implements AdScreenListener {
	
	final AdBanner banner;
	
	public AdBannerListener(AdBanner banner) {
		this.banner = banner;
	}
	
	@Override
	public void onDismissScreen() {
		if (AdBanner.getAdListener(banner) != null) {
			AdBanner.getAdListener(banner).onDismissScreen();
		}
	}
	
	@Override
	public void onPresentScreen() {
		if (AdBanner.getAdListener(banner) != null) {
			AdBanner.getAdListener(banner).onPresentScreen();
		}
	}
}
