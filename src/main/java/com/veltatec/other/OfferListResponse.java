/*
 * Parses an offer-list JSON body into AppBean objects, with apps not installed on the device first
 * and installed ones after, and records the total count. onResponse also saves a logo string to
 * shared preferences. fillAppInfo copies each app's currency unit and name into the shared account
 * info. A JSON error sets error code -1.
 */
package com.veltatec.other;

import com.veltatec.DianJinPlatform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferListResponse extends BaseResponse {

	/**
	 * Comes from "count" and can differ from the number of apps parsed.
	 */
	private int totalCount;
	private List<AppBean> apps;

	public OfferListResponse() {
		apps = new ArrayList<AppBean>();
	}

	/**
	 * The opt getters give defaults for missing keys: 0 for numbers, "" for strings and NaN for
	 * the double money.
	 */
	private void fillAppInfo(AppBean app, JSONObject object) {
		app.setId(object.optInt("app_id"));
		app.setPackageName(object.optString("app_key"));
		app.setName(object.optString("app_name").trim());
		app.setVersion(object.optString("app_version"));
		app.setUpdateTime(object.optString("app_time"));
		app.setDesc(object.optString("app_desc"));
		app.setDetail(object.optString("app_detail"));
		app.setDownloadUrl(object.optString("app_package"));
		app.setIconUrl(object.optString("app_icon"));
		app.setSize(object.optInt("app_size"));
		app.setMoneyName(object.optString("dev_money_name"));
		app.setMoneyUnit(object.optString("dev_money_unit"));
		app.setOperate(object.optString("operate"));
		app.setMoney((float) object.optDouble("app_money"));
		app.setGrade(object.optInt("app_grade"));
		// Only the value 2 marks an app as needing registration.
		app.setIsNeedRegister(object.optInt("adv_is_more") == 2);
		app.setAdvId(object.optInt("adv_id"));
		app.setActiveTime(object.optLong("active_time"));
		app.setEarnedDesc(object.optString("award_desc"));
		// Each app overwrites these, so the last app parsed wins.
		AccountInfo.getInstance().countUnit = app.getMoneyUnit();
		AccountInfo.getInstance().currencyUnit = app.getMoneyName();
		Logger.log("assignAppInfoFromJson", "appName=" + app.getName());
	}

	public int getTotalCount() {
		return totalCount;
	}

	@Override
	void onResponse(String body) {
		JSONObject jo;
		JSONArray jary;
		try {
			jo = new JSONObject(body);
			// A missing "count" throws, so no apps are added and the error code becomes -1.
			totalCount = jo.getInt("count");
			int type_list = jo.optInt("list_type");
			SharedPrefs.getInstance(DianJinPlatform.sContext,
					FloatViewController.PREF_NAME)
					.putString(FloatViewController.PREF_NAME,
							jo.optString("dianjin_offer_wall_logo"));
			SharedPrefs.getInstance(DianJinPlatform.sContext,
					FloatViewController.PREF_NAME).commit();
			ArrayList<AppBean> have_installed = new ArrayList<AppBean>();
			ArrayList<AppBean> not_installed = new ArrayList<AppBean>();
			jary = jo.optJSONArray("list");

			// A missing "list" array leaves the page empty.
			int size = jary == null ? 0 : jary.length();
			for (int i = 0; i < size; i++) {
				// A list_type of 1 gives sort 0 and 2 gives sort 1; any other value leaves the
				// sort unchanged.
				AppBean appbean = new AppBean();
				fillAppInfo(appbean, jary.getJSONObject(i));
				// 按照类型进行分类
				if (type_list == 1)
					appbean.setSort(0);
				else if (type_list == 2)
					appbean.setSort(1);
				if (!PackageUtils.isInstalled(DianJinPlatform.sContext,
						appbean.getPackageName())) {
					not_installed.add(appbean);
				} else {
					have_installed.add(appbean);
				}
			}
			// Appended to apps only after the whole list parses, so a failure part-way adds
			// nothing; repeated calls accumulate.
			apps.addAll(not_installed);
			apps.addAll(have_installed);
			Logger.log("parseData finish");
		} catch (JSONException e) {
			e.printStackTrace();
			setErrorCode(-1);
		}
	}

	public List<AppBean> getApps() {
		return apps;
	}
}
