/*
 * Reads the device identifiers and the screen size. Both identifier methods turn a null result or
 * any exception from the system services into an empty string, so they never return null.
 */
package com.veltatec.other;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class DeviceInfo {
	/** "" when the device id is not readable (no telephony or no permission). */
	public static String getImei(Context context) {
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMac(Context context) {
		try {
			// Goes through the application context. A null WifiManager or a null connection info
			// throws inside the try, so the result is "".
			String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/** {width, height} in pixels. */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Reads the current metrics, so width and height swap when the device rotates.
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
