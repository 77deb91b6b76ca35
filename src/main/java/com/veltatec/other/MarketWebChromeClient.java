/*
 * Mirrors the web view's loading progress in the market activity's progress bar.
 */
package com.veltatec.other;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.veltatec.activity.shdbMarketActivity;

public class MarketWebChromeClient extends WebChromeClient {

	final shdbMarketActivity activity;

	public MarketWebChromeClient(shdbMarketActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 0 and 100 the bar is hidden. Values in between update and show the bar and record the
		// view's current URL as the session URL.
		if (newProgress == 0 || newProgress == 100) {
			activity.progressBar.setVisibility(View.INVISIBLE);
		} else {
			activity.progressBar.setProgress(newProgress);
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.setSessionUrl(view.getUrl());
		}
		Logger.debug(activity.TAG, "onProgressChanged--newProgress=" + newProgress+"---url="+view.getUrl());
		super.onProgressChanged(view, newProgress);
	}

}
