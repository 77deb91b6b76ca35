/*
 * Links page events from the WebView to the shdbMarketActivity's webView, titleView and error
 * view. The failed flag is shared by three callbacks: onPageStarted clears it, onReceivedError
 * sets it, and onPageFinished reads it to keep the page hidden behind the error view. A URL ending
 * in "/a/action=1" makes the activity call loadValidSessionUrl. For other URLs a SessionUrlTask is
 * started, from onPageStarted below API 14 and from shouldOverrideUrlLoading on API 14 and above.
 */
package com.veltatec.other;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltatec.activity.shdbMarketActivity;

public class MarketWebViewClient extends WebViewClient {

	final shdbMarketActivity activity;

	/** Set when the page now loading failed, so onPageFinished leaves the error view in front. */
	private boolean failed;

	public MarketWebViewClient(shdbMarketActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		Logger.debug("onFormResubmission", "onFormResubmission");
		// The form data is always sent again, without asking the user.
		resend.sendToTarget();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (!failed) {
			activity.webView.setVisibility(View.VISIBLE);
		}
		// The page title is used unless it is empty or starts with "404". In those cases the fixed
		// title is shown instead.
		if (!TextUtils.isEmpty(view.getTitle())&&!view.getTitle().startsWith("404")) {
			activity.titleView.setText(view.getTitle());
		} else {
			activity.titleView.setText("应用市场");
		}

		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		failed = false;
		Logger.debug(activity.TAG, "onPageStarted  url=" + url);
		// Below API 14 the visibility is set here. The session-check URL keeps the page hidden,
		// and any other URL shows it.
		if (Build.VERSION.SDK_INT < 14) {
			activity.new SessionUrlTask(activity.webView, url).start();
			if (!url
					.endsWith("/a/action=1")) {
				Logger.debug(activity.TAG, "mWebView.setVisibility(View.VISIBLE);  url=" + url);
				activity.webView.setVisibility(View.VISIBLE);
			} else {
				Logger.debug(activity.TAG, "mWebView.setVisibility(View.INVISIBLE)  url=" + url);
				activity.webView.setVisibility(View.INVISIBLE);
			}
		}
		//check sessionid valid
		if (url
				.endsWith("/a/action=1")) {
			Logger.debug(activity.TAG, "onPageStarted  invlid sessionid   url=" + url);
			activity.loadValidSessionUrl();
		} 
		
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// The activity's webView is passed to the base class, not the view argument.
		super.onReceivedError(activity.webView, errorCode, description,
				failingUrl);
		Logger.error(activity.TAG, "onReceivedError");
		failed = true;
		activity.showError();
		activity.webView.setVisibility(View.INVISIBLE);
		Logger.debug(activity.TAG, "onReceivedError---mWebView.getVisibility() == View.VISIBLE"+(activity.webView.getVisibility() == View.VISIBLE));
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug(activity.TAG, "shouldOverrideUrlLoading---url="+url);
		if (url
				.endsWith("/a/action=1")
				&& Build.VERSION.SDK_INT >= 14) {
			activity.loadValidSessionUrl();
		} else {
			view.loadUrl(url);
		}
		if (Build.VERSION.SDK_INT >= 14 && !url
				.endsWith("/a/action=1")) {
			activity.new SessionUrlTask(activity.webView, url).start();
		}
		// Returning true means this client handles every URL itself, by calling loadUrl or
		// loadValidSessionUrl.
		return true;
	}

}
