/*
 * Queries ConnectivityManager's active network: whether one is connected, whether it is a
 * connected WiFi network, and what type it is.
 */
package com.veltatec.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	private static NetworkInfo getActive(Context context) {
		// Returns null when no network is active. Each public method checks for null before use.
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActive(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActive(context);
		// A WiFi network that exists but is still connecting returns false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The active network's ConnectivityManager type, -1 with none. */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActive(context);
		return info == null ? -1 : info.getType();
	}
}
