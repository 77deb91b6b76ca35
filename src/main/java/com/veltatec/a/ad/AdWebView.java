/*
 * Builds the WebView that shows an ad page, with JavaScript on, cache preferred over network, and
 * no scrollbars, zoom or extra windows. It adds an AdWebClient for navigation and, from API 17, a
 * LoadSourceHandler bridge named handler that receives the page HTML.
 */
package com.veltatec.a.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veltatec.other.AdScreenListener;
import com.veltatec.other.AdListener;

public class AdWebView extends WebView {

	public AdWebView(Context context, AdListener listener, AdScreenListener adConfig) {
		super(context);
		setBackgroundColor(Color.WHITE);
		WebSettings settings = getSettings();
		settings.setBlockNetworkImage(false);
		settings.setJavaScriptEnabled(true);
		// Any cached copy is served even if stale; the network is used only when nothing is
		// cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);

		setWebViewClient(new AdWebClient(listener, adConfig));
		// Before Android 4.2 a page reaches every public method of an added object, Object's
		// included; from 4.2 on only the @JavascriptInterface ones.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			addJavascriptInterface(new LoadSourceHandler(listener), "handler");
		}

		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);

		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setSupportMultipleWindows(false);
	}

}
