/*
 * Keeps static, process-wide lists of app entries for three states, identified by integer codes: 0
 * installed, 1 pending and 2 updatable. Each state also has a display limit, where -1 means
 * unlimited. refreshAllStates walks all three lists and calls refreshState on each entry.
 * refreshState recomputes an entry's install state from the download manager's record and the
 * package manager.
 */
package com.veltatec.other;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 主要保存各个不同状态数据
 * 
 */
public class ApkInstaller {
	/**
	 * Callers receive these lists through getList and may change them. Any edits are seen by every
	 * user of this class.
	 */
	private static List<AppBean> installedList = new ArrayList<AppBean>();
	private static List<AppBean> updatableList = new ArrayList<AppBean>();
	private static List<AppBean> pendingList = new ArrayList<AppBean>();

	/** 最多可以展示的已安装数量， -1表示不受限制 */
	private static int installedLimit = -1;
	/** 最多可以展示的待处理数量， -1表示不受限制 */
	private static int pendingLimit = -1;
	/** 最多可以展示的可更新数量， -1表示不受限制 */
	private static int updatableLimit = -1;

	/**
	 * 通过应用的地址查询App对象
	 */
	public static AppBean findByUrl(String appUrl) {
		// Search order is updatable, then pending, then installed, and the first URL match wins.
		// Every entry must have a non-null download URL, because equals is called on it.
		for (AppBean app : updatableList) {
			if (app.getDownloadUrl().equals(appUrl))
				return app;
		}
		for (AppBean app : pendingList) {
			if (app.getDownloadUrl().equals(appUrl))
				return app;
		}
		for (AppBean app : installedList) {
			if (app.getDownloadUrl().equals(appUrl))
				return app;
		}
		return null;
	}

	/**
	 * Any code other than 0, 1 or 2 returns null. Callers such as isBelowLimit then throw a
	 * NullPointerException.
	 */
	public static List<AppBean> getList(int state) {
		switch (state) {
		case 1:
			return pendingList;
		case 2:
			return updatableList;
		case 0:
			return installedList;
		default:
			return null;
		}
	}

	public static void setLimit(int state, int count) {
		switch (state) {
		case 1:
			pendingLimit = count;
			break;
		case 2:
			updatableLimit = count;
			break;
		case 0:
			installedLimit = count;
			break;
		default:
			break;
		}
	}

	/**
	 * 更新应用列表的状态
	 */
	public static void refreshAllStates(Context context) {
		for (AppBean app : getList(0)) {
			refreshState(context, app);
		}
		for (AppBean app : getList(2)) {
			refreshState(context, app);
		}
		for (AppBean app : getList(1)) {
			refreshState(context, app);
		}
	}

	public static void refreshState(Context context, AppBean app) {
		// The download manager's record is looked up by the entry's download URL.
		AppBean localApp = DownloadListDataManager.getInstance().getDownloadBeanByUrl(app.getDownloadUrl());

		if (localApp != null) {
			if (PackageUtils.isInstalled(context, app.getPackageName())) {
				if (!PackageUtils.isAppUpToDate(context, app)) {
					app.setAppInstallState(AppInstallStates.DownloadAction.APP_INSTALLED);
				}
			} else {
				// When a download record exists and the package is not installed, the entry takes
				// that record's state and progress, for example a half-finished download.
				app.setAppInstallState(localApp.getAppInstallState());
				app.setProgress(localApp.getProgress());
			}
		} else {
			if (PackageUtils.isInstalled(context, app.getPackageName())) {
				if (PackageUtils.isAppUpToDate(context, app)) {
					app.setAppInstallState(AppInstallStates.DownloadAction.APP_CAN_UPDATE);
				} else {
					app.setAppInstallState(AppInstallStates.DownloadAction.APP_INSTALLED);
				}
			} else {
				// When there is no download record and the package is absent, progress goes back
				// to 0 and the state becomes not installed.
				app.setProgress(0f);
				app.setAppInstallState(AppInstallStates.DownloadAction.APP_NOT_INSTALLED);
			}
		}
	}

	public static boolean hasLimit(int state) {
		return getLimit(state) != -1;
	}

	public static boolean isBelowLimit(int state) {
		return getList(state).size() < getLimit(state);
	}

	/**
	 * 返回某个状态最多展示的数量, -1代表不受限
	 */
	public static int getLimit(int state) {
		// Unknown state codes fall through and report -1, the same as unlimited.
		int limit = -1;
		switch (state) {
		case 1:
			limit = pendingLimit;
			break;
		case 2:
			limit = updatableLimit;
			break;
		case 0:
			limit = installedLimit;
			break;
		default:
			break;
		}
		return limit;
	}
}
