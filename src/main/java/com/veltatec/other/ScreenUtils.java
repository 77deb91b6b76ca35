/*
 * Static helpers that read window and network state from a Context: the default display, whether
 * the active network is mobile behind a system default proxy, and a coarse orientation code.
 */
package com.veltatec.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtils {
	@SuppressWarnings("deprecation")
	public static final Display getDefaultDisplay2(final Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
	}

	public static boolean isMobileProxied(Context context) {
		String proxyHost = Proxy.getDefaultHost();
		int proxyPort = Proxy.getDefaultPort();
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		int type = netInfo == null ? 0 : netInfo.getType();
		// True only for a mobile network type with a default proxy host set and a port other than
		// -1.
		return type == ConnectivityManager.TYPE_MOBILE && proxyHost != null
				&& proxyPort != -1;
	}

	public static String getScreenOrientation(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int orientation = wm.getDefaultDisplay().getOrientation();
		// getOrientation gives the rotation: 0 and 2 (upright or upside down) map to "1", and 1
		// and 3 map to "2".
		switch (orientation) {
			case 0:
			case 2:
				return "1";
			default:
				return "2";
		}
	}

}
