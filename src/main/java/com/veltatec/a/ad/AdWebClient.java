/*
 * Drives the ad WebView. When a page finishes loading, it asks the page to send its HTML back
 * through the JavaScript bridge named handler. It reports load errors to the listener. It also
 * takes over every link the page follows: links go by scheme to a dialer, a map, a video player or
 * an app launcher, and anything else opens in one DialogWebView that is made on first use and then
 * reused.
 */
package com.veltatec.a.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltatec.other.AdScreenListener;
import com.veltatec.other.AdListener;
import com.veltatec.other.AppLauncher;
import com.veltatec.other.DialogWebView;

import java.util.Locale;

public class AdWebClient extends WebViewClient {
	private AdListener listener = null;
	private AdScreenListener adConfig = null;
	private DialogWebView dialog = null;

	public AdWebClient(AdListener listener, AdScreenListener adConfig) {
		this.listener = listener;
		this.adConfig = adConfig;
	}

	@Override
	public void onPageFinished(WebView webView, String str) {
		if (listener != null) {
			// Hand the page HTML to the "handler" JavaScript bridge for checking
			webView.loadUrl("javascript:window.handler."
					+ "show(document.documentElement.innerHTML);");
		}
		super.onPageFinished(webView, str);
	}

	@Override
	public void onReceivedError(WebView arg0, int arg1, String arg2, String arg3) {
		if (listener != null) {
			// The error code, description and failing URL are not passed on; the listener only
			// gets this fixed message.
			listener.onAdError("WebView onReceivedError!");
		}
		super.onReceivedError(arg0, arg1, arg2, arg3);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Context context = view.getContext();
		// Lowercases with the default locale and splits on every colon, so tel:123 gives [tel,
		// 123]. A URL with no colon gives one element, and nothing is opened.
		String[] result = url.toLowerCase(Locale.getDefault()).split(":");
		if (result.length >= 2) {
			// 进行关键字段的判断打开
			if ("tel".equals(result[0])) {
				// Only the text between the first and second colon is used as the number.
				Uri uri = Uri.parse("tel:" + result[1]);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("geo".equals(result[0])) {
				// Expects geo:lat,lng with a comma. For example, geo:31.2,121.5 gives loc [31.2,
				// 121.5] and a maps query for those coordinates.
				String[] loc = result[1].split(",");
				Uri uri = Uri.parse("http://maps.google.com/maps?q="
						+ loc[0] + "," + loc[1]);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("pkg".equals(result[0]) || "mp4".equals(result[0])) {
				// 如果是pkg前缀说明包名在后面
				if ("mp4".equals(result[0])) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url.replace("mp4:", "")));
					intent.setDataAndType(Uri.parse(url
							.replace("mp4:", "")), "video/*");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					// The rest of the url is the package name, e.g. pkg:com.example.app gives
					// com.example.app.
					AppLauncher.getInstance(context).launch(
							url.replace("pkg:", ""));
				}
			} else if ("video".equals(result[0])) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url.replace("video:", "")));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse(url
						.replace("video:", "")), "video/*");
				context.startActivity(intent);
			} else {
				// Made lazily and kept, so it holds the context of the first WebView that needed
				// it.
				if (dialog == null) {
					dialog = new DialogWebView(context, adConfig);
				}
				dialog.setUrl(url);
				dialog.show();
			}
		}
		// Returning true means the WebView never loads the URL itself, whichever branch ran.
		return true;
	}
}
