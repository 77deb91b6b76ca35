/*
 * Starts or resumes an offer app download after two guards, a global downloading flag and the
 * Wi-Fi-only setting. It then stores the app id that PackageChangedBroadcastReceiver later
 * compares with an installed bean's id, and broadcasts the bean under the action held in
 * AppInstallStates.packageName.
 */
package com.veltatec.other;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class DownloadLauncher {

	/**
	 * Public and written outside this class; while true, both entry points refuse with a toast
	 * before changing any state.
	 */
	public static boolean downloading = false;;

	/**
	 * 开始下载应用
	 */
	public static void startDownload(Context context, AppBean appBean) {
		if (downloading) {
			Toast.makeText(context, "若要下载此应用，请先暂停下载中的应用！", Toast.LENGTH_SHORT).show();
			return;
		}

		/* 检测网络状况 */
		if (SettingsStore.getInstance(context).isWifiOnly()) {
			if (!NetworkUtil.isWifiConnected(context)) {
				/* 只允许在WiFi环境下下载 */
				Toast.makeText(context, "当前仅允许在WIFI网络下下载", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		/* 设置全局应用下载ID */
		OfferAppAdapter.lastInstallAppId = appBean.getId();

		/* 下载应用 */
		DownloadListDataManager.getInstance().addDownloadBean(appBean);
		// The bean joins the download list before the download starts, so the later install
		// broadcast can find it by package name.
		DownloadHelper.startDownload(context, appBean.getDownloadUrl(), appBean.getName());
		sendDownloadBroadcast(context, appBean);
	}

	public static void resumeDownload(Context context, AppBean appBean) {
		if (downloading) {
			Toast.makeText(context, "若要下载此应用，请先暂停下载中的应用！", Toast.LENGTH_SHORT).show();
			return;
		}

		/* 检测网络状况 */
		if (SettingsStore.getInstance(context).isWifiOnly()) {
			if (!NetworkUtil.isWifiConnected(context)) {
				/* 只允许在WiFi环境下下载 */
				Toast.makeText(context, "当前仅允许在WIFI网络下下载", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		/* 设置全局应用下载ID */
		OfferAppAdapter.lastInstallAppId = appBean.getId();

		// Unlike startDownload, nothing is added to the download list here.
		DownloadHelper.resumeDownload(context, appBean.getDownloadUrl());
		sendDownloadBroadcast(context, appBean);
	}

	/**
	 * 发送下载广播
	 */
	private static void sendDownloadBroadcast(Context context, AppBean appBean) {
		Intent sendBroadcastIntent = new Intent();
		sendBroadcastIntent.putExtra("download", appBean);
		sendBroadcastIntent.setAction(AppInstallStates.packageName);
		context.sendBroadcast(sendBroadcastIntent);
	}

}
