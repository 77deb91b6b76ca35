package com.veltatec.other;

import android.content.Context;

import com.veltatec.DianJinPlatform;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 主要保存各个列表类型的数据
 * 
 */
public class OfferListStore {
	/**
	 * Lists are keyed by list type: 0 all apps, 1 software, 2 games (DianJinPlatform.REQUEST_*). Any
	 * other type gives a null list and a limit of -1.
	 */
	private static List<AppBean> allAppList = new ArrayList<AppBean>();
	private static List<AppBean> gameList = new ArrayList<AppBean>();
	private static List<AppBean> softwareList = new ArrayList<AppBean>();

	/** 最多可以展示的全部应用数量， -1表示不受限制 */
	private static int allAppLimit = -1;
	/** 最多可以展示的软件数量， -1表示不受限制 */
	private static int softwareLimit = -1;
	/** 最多可以展示的游戏数量， -1表示不受限制 */
	private static int gameLimit = -1;

	/**
	 * 通过应用的地址查询App对象
	 */
	public static AppBean findByUrl(String appUrl) {
		// The lists are searched games, then software, then all apps, and the first match
		// wins. Every entry needs a non-null download URL, or equals throws.
		for (AppBean app : gameList) {
			if (app.getDownloadUrl().equals(appUrl))
				return app;
		}
		for (AppBean app : softwareList) {
			if (app.getDownloadUrl().equals(appUrl))
				return app;
		}
		for (AppBean app : allAppList) {
			if (app.getDownloadUrl().equals(appUrl))
				return app;
		}
		return null;
	}

	public static List<AppBean> getList(int listType) {
		switch (listType) {
		case DianJinPlatform.REQUEST_SOFTWARE:
			return softwareList;
		case DianJinPlatform.REQUEST_GAME:
			return gameList;
		case DianJinPlatform.REQUEST_ALLAPP:
			return allAppList;
		default:
			return null;
		}
	}

	/**
	 * Unknown types are ignored. Passing -1 removes the limit.
	 */
	public static void setLimit(int listType, int count) {
		switch (listType) {
		case DianJinPlatform.REQUEST_SOFTWARE:
			softwareLimit = count;
			break;
		case DianJinPlatform.REQUEST_GAME:
			gameLimit = count;
			break;
		case DianJinPlatform.REQUEST_ALLAPP:
			allAppLimit = count;
			break;
		default:
			break;
		}
	}

	/**
	 * 更新应用列表的状态
	 */
	public static void refreshAllStates(Context context) {
		// getList returns the shared lists themselves. Types 0, 2 and 1 never give null here.
		for (AppBean app : getList(DianJinPlatform.REQUEST_ALLAPP)) {
			refreshState(context, app);
		}
		for (AppBean app : getList(DianJinPlatform.REQUEST_GAME)) {
			refreshState(context, app);
		}
		for (AppBean app : getList(DianJinPlatform.REQUEST_SOFTWARE)) {
			refreshState(context, app);
		}
	}

	public static void refreshState(Context context, AppBean app) {
		// If there is a local download record and the package is not installed, that record's
		// state and progress are copied. With no record and no package, progress is reset to 0.
		AppBean localApp = DownloadListDataManager.getInstance().getDownloadBeanByUrl(app.getDownloadUrl());

		if (localApp != null) {
			if (PackageUtils.isInstalled(context, app.getPackageName())) {
				if (!PackageUtils.isUpdateAvailable(context, app)) {
					app.setAppInstallState(AppInstallStates.DownloadAction.APP_INSTALLED);
				}
			} else {
				app.setAppInstallState(localApp.getAppInstallState());
				app.setProgress(localApp.getProgress());
			}
		} else {
			if (PackageUtils.isInstalled(context, app.getPackageName())) {
				if (PackageUtils.isUpdateAvailable(context, app)) {
					app.setAppInstallState(AppInstallStates.DownloadAction.APP_CAN_UPDATE);
				} else {
					app.setAppInstallState(AppInstallStates.DownloadAction.APP_INSTALLED);
				}
			} else {
				app.setProgress(0f);
				app.setAppInstallState(AppInstallStates.DownloadAction.APP_NOT_INSTALLED);
			}
		}
	}

	public static boolean hasLimit(int listType) {
		return getLimit(listType) != -1;
	}

	/**
	 * This is meaningful only when hasLimit is true, because size < -1 is never true. The list
	 * type must be 0, 1 or 2, or getList returns null and this throws.
	 */
	public static boolean isBelowLimit(int listType) {
		return getList(listType).size() < getLimit(listType);
	}

	/**
	 * 返回某个列表类型最多展示的数量, -1代表不受限
	 */
	public static int getLimit(int listType) {
		int limit = -1;
		switch (listType) {
		case DianJinPlatform.REQUEST_SOFTWARE:
			limit = softwareLimit;
			break;
		case DianJinPlatform.REQUEST_GAME:
			limit = gameLimit;
			break;
		case DianJinPlatform.REQUEST_ALLAPP:
			limit = allAppLimit;
			break;
		default:
			break;
		}
		return limit;
	}
}
