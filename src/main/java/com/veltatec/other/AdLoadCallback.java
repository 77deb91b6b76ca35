package com.veltatec.other;

import android.os.Handler;

import com.veltatec.AdBanner;

/**
 * Takes the ad address from AdManager and loads it into a new ad view, still hidden until the
 * page passes the check in BannerWebCallback.
 */
public class AdLoadCallback implements Callback {
	final AdBanner banner;

	public AdLoadCallback(AdBanner banner) {
		this.banner = banner;
	}

	@Override
	public void onData(byte[] data) {
		final String url = new String(data);
		Handler handler = AdBanner.getHandler(banner);
		if (handler == null) {
			return;
		}
		// The fetch may answer on a worker thread; views are touched on the banner's handler.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (AdBanner.getHandler(banner) == null) {
					return;
				}
				AdBanner.setAdUrl(banner, url);
				AdBanner.performAddAdView(banner);
				AdBanner.getWebView(banner).loadUrl(url);
			}
		});
	}
}
