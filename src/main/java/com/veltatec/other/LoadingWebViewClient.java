/*
 * Reports a WebView page load to a WebLoadListener as started, failed or finished. A flag is reset
 * at each page start, so a load reports at most one of failure or finish.
 */
package com.veltatec.other;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoadingWebViewClient extends WebViewClient {
	final WebLoadListener listener;

	private boolean failed;

	LoadingWebViewClient(WebLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		failed = false;
		listener.onLoadStarted();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Set before the listener call, so the onPageFinished that follows for the same load is
		// skipped.
		failed = true;
		listener.onLoadFailed();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// A failed load also ends here; it was already reported.
		if (!failed) {
			listener.onLoadFinished();
		}
	}
}
