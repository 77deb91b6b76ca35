/*
 * Builds a request whose JSON parameters carry, after the base parameters, an "app_list" array of
 * installed non-system package names. The packages are collected again on each addParams call.
 */
package com.veltatec.other;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListCollector extends BaseHttpRequest {

	private Context context;

	public AppListCollector(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void addParams(JSONObject params) throws JSONException {
		super.addParams(params);
		ArrayList<String> list = getInstalledUserPackages(this.context);
		params.put("app_list", new JSONArray(list));
	}

	private ArrayList<String> getInstalledUserPackages(Context context) {
		ArrayList<String> list = new ArrayList<String>();
		String packageName;
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
		for (PackageInfo packageInfo : installedPackages) {
			// A package is kept only when FLAG_SYSTEM is clear: flags 0x1 is skipped and 0x0 is
			// kept. Updated system apps still carry FLAG_SYSTEM and stay out.
			int flag = packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM;
			if (flag == 0) {
				packageName = packageInfo.packageName;
				list.add(packageName);
			}
		}
		return list;
	}

}
