package com.veltatec.a.ad;

import com.veltatec.other.AdListener;

public class LoadSourceHandler {

	private AdListener listener = null;

	public LoadSourceHandler(AdListener listener) {
		this.listener = listener;
	}

	public void show(String html) {
		if (html != null && html.contains("onClickAD()")) {
			listener.onAdClicked();
		} else {
			listener.onAdError("WebView source error!");
		}
	}

}
