/*
 * Shows the preference screen inflated from R.xml.settings and reports each pause and resume to
 * Umeng analytics.
 */
package com.obbevik.holocaust410;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends PreferenceActivity {

	private SharedPreferences mPreference = null;

	public void OnCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 获得系统级的Preference
	 * 
	 * @return SharedPreferences
	 */
	public SharedPreferences getPreferences() {
		// Default shared preferences are fetched on the first call and cached in mPreference, so
		// every later call returns the same object.
		if (mPreference == null) {
			mPreference = PreferenceManager.getDefaultSharedPreferences(this);
		} else {
			return mPreference;
		}
		return mPreference;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		if (preference.getKey().equals("havestar")) {
		}
		// Returning true for every preference tells the framework the click was already handled.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each onPause is paired with the onResume call to MobclickAgent so that session timing
		// stays balanced.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
