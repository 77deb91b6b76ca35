/*
 * Receives a page's HTML from JavaScript and reports the ad as loaded only when the HTML contains
 * onClickAD(). Anything else, null included, is reported to the listener as an error.
 */
package com.veltatec.a.ad;

import android.webkit.JavascriptInterface;

import com.veltatec.other.AdListener;

public class LoadSourceHandler {

	private AdListener listener = null;

	public LoadSourceHandler(AdListener listener) {
		this.listener = listener;
	}

	@JavascriptInterface
	public void show(String html) {
		if (html != null && html.contains("onClickAD()")) {
			listener.onAdLoaded();
		} else {
			listener.onAdError("WebView source error!");
		}
	}

}
