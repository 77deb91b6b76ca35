/*
 * Keeps the app's shared state in static fields and in a private preferences file named "config".
 * It also has helpers for logging under one tag, network state, debuggability and the install
 * channel. Setters write with commit(), so a value is on disk before the call returns and the
 * matching getter sees it. Background choices are stored as one boolean per index into
 * BACKGROUNDS, and getBackground turns them back into drawables.
 */
package com.obbevik.holocaust410;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;

/**
 * The app's settings and state: stored values, online defaults, screen size and logging.
 */
public class AppConfig {
	/**
	 * Every log helper below writes under this tag, so one logcat filter shows all of them.
	 */
	private static final String TAG = "holocaust410";

	// snow sizes drawn by MyDesktopAction (small, medium, big)
	public static final int DESKTOP_FALLING_SIZE = 3;
	// frames gif1_f01..gif1_f13
	public static final int DESKTOP_ACTION_SIZE = 13;
	/**
	 * Both stay 0 until assigned from outside; nothing in this class measures the screen.
	 */
	public static int mScreenWidth = 0;
	public static int mScreenHeight = 0;

	// offer wall account, replaced by the online djID/djPWD parameters
	public static int djID = 0;
	public static String djPWD = "";

	// ad notification, from the online girlPush parameter
	public static String myNotify = "no";
	/**
	 * These start empty and are only changed by code outside this class.
	 */
	public static String myNotifyTime = "";
	public static String myNotifyTitle = "";
	public static String myNotifyContent = "";
	public static String myNotifyAddress = "";

	// the choosable backgrounds, in picker order
	static final int[] BACKGROUNDS = { R.drawable.a1, R.drawable.a2, R.drawable.a3,
			R.drawable.a4, R.drawable.a5, R.drawable.a6, R.drawable.a7,
			R.drawable.a8, R.drawable.a9, R.drawable.a10 };

	public static void Log(String msg) {
		Log.d(TAG, msg);
	}

	public static void Logi(String msg) {
		Log.i(TAG, msg);
	}

	public static void Loge(String msg) {
		Log.e(TAG, msg);
	}

	public static void Logv(String msg) {
		Log.v(TAG, msg);
	}

	public static void print(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * Every getter and setter goes through this one file, so the keys share a namespace: "money",
	 * "lockscreen", "clickNumber" and "bg0" to "bg9".
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when no network is active, and the && then short-circuits to false before
		// isConnected is called.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean DEBUG(Context context) {
		// The debuggable flag is read at run time from the installed app's info rather than from a
		// build constant.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static String getChanel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Returns the string stored under the channel meta-data key, or null when that key is
			// absent.
			return info.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static float getMoney(Context context) {
		// Reads 0 before the first setMoney.
		return prefs(context).getFloat("money", 0);
	}

	public static void setMoney(Context context, float money) {
		prefs(context).edit().putFloat("money", money).commit();
	}

	public static boolean lockscreen(Context context) {
		return prefs(context).getBoolean("lockscreen", false);
	}

	public static void lockscreen(Context context, boolean on) {
		prefs(context).edit().putBoolean("lockscreen", on).commit();
	}

	public static int getClickNumber(Context context) {
		return prefs(context).getInt("clickNumber", 0);
	}

	public static void clickNumber(Context context, int number) {
		prefs(context).edit().putInt("clickNumber", number).commit();
	}

	public static boolean bgSelected(Context context, int index) {
		// The key is "bg" plus the index, so index 3 reads "bg3"; an index that was never written
		// reads false.
		return prefs(context).getBoolean("bg" + index, false);
	}

	public static void bgSelected(Context context, int index, boolean selected) {
		prefs(context).edit().putBoolean("bg" + index, selected).commit();
	}

	/** The backgrounds chosen in BgSelectActivity; the first one when none is chosen. */
	public static ArrayList<BitmapDrawable> getBackground(Context context) {
		ArrayList<BitmapDrawable> list = new ArrayList<BitmapDrawable>();
		for (int i = 0; i < BACKGROUNDS.length; i++) {
			if (bgSelected(context, i)) {
				list.add((BitmapDrawable) context.getResources().getDrawable(BACKGROUNDS[i]));
			}
		}
		// With no index selected the list falls back to BACKGROUNDS[0], so a caller always gets at
		// least one drawable.
		if (list.isEmpty()) {
			list.add((BitmapDrawable) context.getResources().getDrawable(BACKGROUNDS[0]));
		}
		return list;
	}
}
