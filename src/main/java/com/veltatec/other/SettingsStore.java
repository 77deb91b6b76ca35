package com.veltatec.other;

import android.content.Context;

/**
 * The offer-wall menu's two download options (one: WiFi only, two: delete the APK after install),
 * kept in SharedPrefs; both start off.
 */
public class SettingsStore {
	private static final String KEY_WIFI_ONLY = "dianjin_wifi_only";
	private static final String KEY_DELETE_AFTER_INSTALL = "dianjin_delete_after_install";
	private final SharedPrefs prefs;

	private SettingsStore(Context context) {
		prefs = SharedPrefs.getInstance(context, "dianjin_settings");
	}

	public static SettingsStore getInstance(Context context) {
		return new SettingsStore(context);
	}

	public boolean isWifiOnly() {
		return prefs.getBoolean(KEY_WIFI_ONLY, false);
	}

	public boolean isDeleteAfterInstall() {
		return prefs.getBoolean(KEY_DELETE_AFTER_INSTALL, false);
	}

	public void setWifiOnly(boolean enabled) {
		prefs.putBooleanAndCommit(KEY_WIFI_ONLY, enabled);
	}

	public void setDeleteAfterInstall(boolean enabled) {
		prefs.putBooleanAndCommit(KEY_DELETE_AFTER_INSTALL, enabled);
	}
}
