// Stand-in for Umeng's MobclickAgent: session logging, and online parameters read from a local preferences file ("" when unset).
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobclickAgent {
	/** Where online parameters are kept; nothing writes it but whoever sets a parameter. */
	public static final String PARAMS = "mobclick_online_params";
	private static long sResumedAt;

	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(PARAMS, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void onResume(Context context) {
		sResumedAt = SystemClock.elapsedRealtime();
	}

	public static void onPause(Context context) {
		Log.i("MobclickAgent", context.getClass().getSimpleName() + " session "
				+ (SystemClock.elapsedRealtime() - sResumedAt) + " ms");
	}
}
