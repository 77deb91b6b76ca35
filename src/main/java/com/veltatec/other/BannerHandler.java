package com.veltatec.other;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veltatec.AdBanner;
import com.veltatec.a.ad.AdWebView;

/**
 * 101 reveals the ad view with the banner animation, 103 hides it.
 */
public class BannerHandler extends Handler {
	final AdBanner banner;

	public BannerHandler(AdBanner banner) {
		this.banner = banner;
	}

	@Override
	public void handleMessage(Message msg) {
		AdWebView webView = AdBanner.getWebView(banner);
		// Messages still queued after release find no web view.
		if (webView == null) {
			return;
		}
		if (msg.what == 101) {
			webView.setVisibility(View.VISIBLE);
			AdBanner.performStartAnimation(banner);
			webView.startAnimation(AdBanner.getAnimationSet(banner));
		} else if (msg.what == 103) {
			webView.setVisibility(View.INVISIBLE);
		}
	}
}
