/*
 * Reacts to package install and removal broadcasts by updating the download list's record for that
 * package. On a fresh install of the app the offer list last started downloading, it also reports
 * the install to the server in two stages. EarnMoneyTask's reply reaches InstallCompleteListener,
 * which on code 0 submits RewardClaimTask. That reply reaches EarnMoneyServiceListener, and only
 * its success launches the installed app. Both listeners report outcomes through the static
 * AppActivatedListener, which is null-checked, so results are simply dropped when none is
 * registered.
 */
package com.veltatec.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.veltatec.DianJinPlatform;
import com.veltatec.listener.AppActivatedListener;
import com.veltatec.other.AppBean;
import com.veltatec.other.AppInstallStates.DownloadAction;
import com.veltatec.other.DownloadListDataManager;
import com.veltatec.other.FileUtils;
import com.veltatec.other.Logger;
import com.veltatec.other.OfferAppAdapter;
import com.veltatec.other.PackageUtils;
import com.veltatec.other.RewardClaimTask;
import com.veltatec.other.EarnMoneyTask;
import com.veltatec.other.RequestHelper;
import com.veltatec.other.SettingsStore;
import com.veltatec.webservice.WebServiceListener;

import java.util.List;

public class PackageChangedBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Static so both inner listeners reach the one registered callback whichever receiver instance
	 * created them; null until setAppActivatedListener is called.
	 */
	private static AppActivatedListener activatedListener;

	/**
	 * Starts the exact launcher activity that runApplication matched; FLAG_ACTIVITY_NEW_TASK is
	 * required when the context is not an activity, as with the context handed to a broadcast
	 * receiver.
	 */
	private void launchApp(Context context, String packageName, String className) {
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName component = new ComponentName(packageName, className);
		intent.setComponent(component);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void earnMoney(Context context, String packageName, String className, AppBean appBean) {
		Logger.debug("PackagedChangedBroadcastReceiver", "earnMMoney方法执行");
		// The listener carries the package, activity class and bean so the later reward step can
		// set the activation time and launch the app; going through RequestHelper, the task may
		// wait in its queue while a session id is refetched.
		RequestHelper.submitRequest(new EarnMoneyTask(new InstallCompleteListener(context, packageName, className, appBean)));
	}

	public static void setAppActivatedListener(AppActivatedListener listener) {
		activatedListener = listener;
	}

	/**
	 * 启动应用
	 */
	public void runApplication(Context context, String packageName) {
		Logger.info("PackagedChangedBroadcastReceiver", "runApplication执行--packagename=" + packageName + "----");

		PackageManager pManager = context.getPackageManager();
		try {
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// Lists every launcher activity on the device and searches for one in the new package,
			// so a package with no launcher activity is never matched and nothing is recorded or
			// reported for it.
			List<ResolveInfo> appList = pManager.queryIntentActivities(mainIntent, 0);
			for (ResolveInfo resolveInfo : appList) {

				if (packageName.equals(resolveInfo.activityInfo.applicationInfo.packageName)) {

					String className = resolveInfo.activityInfo.name;

					/* 记录应用安装成功 */

					AppBean appBean = DownloadListDataManager.getInstance().getDownloadBeanByPackageName(packageName);

					if (appBean != null) {

						// With delete-after-install on and the bean still marked
						// downloaded-not-installed, the entry is removed, the list saved and the
						// file deleted; otherwise the bean is only marked installed, without
						// calling save here.
						if (SettingsStore.getInstance(context).isDeleteAfterInstall() &&
								appBean.getAppInstallState() == DownloadAction.APP_DOWNLOADED_NOT_INSTALL) {
							DownloadListDataManager.getInstance().removeDownloadBean(appBean);
							DownloadListDataManager.getInstance().save();
							FileUtils.deleteDownloadedFile(context, appBean.getDownloadUrl());
						} else {
							appBean.setAppInstallState(DownloadAction.APP_INSTALLED);
						}

						Logger.debug("AppBean", "runApplication--AppBean.hashcode=" + appBean.hashCode() +
								"---appBean.getAppInstallState()" + appBean.getAppInstallState());
						// Only the app whose id DownloadLauncher last stored is reported, so
						// installing another tracked app changes its state but earns nothing; a
						// bean just removed by the branch above is still reported.
						if (appBean.getId() == OfferAppAdapter.lastInstallAppId) {
							/* 向服务器记录下载应用之后的故事 */
							earnMoney(context, packageName, className, appBean);
						}
					}
					// Stops at the first match, so a package with several launcher activities uses
					// whichever the query lists first.
					break;
				}
			}
		} catch (Exception e) {
			// Any exception in the lookup or state update is only logged and nothing is retried.
			Logger.error("PackagedChangedBroadcastReceiver", "自动打开失败");
		}
	}

	/**
	 * 修改应用下载安装状态
	 */
	public void updateAppInstallState(String packageName, DownloadAction install_state) {
		AppBean appBean = DownloadListDataManager.getInstance().getDownloadBeanByPackageName(packageName);
		// Only an installed bean is reset, so removing a package whose bean is still downloading,
		// or was dropped after install, changes nothing.
		if (appBean != null && appBean.getAppInstallState() == DownloadAction.APP_INSTALLED) {
			Logger.debug("AppBean", "update--AppBean.hashcode=" + appBean.hashCode() +
					"---appBean.getAppInstallState()" + appBean.getAppInstallState());
			appBean.setAppInstallState(install_state);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The package name is the scheme-specific part of the package: data URI, e.g.
		// "package:com.example" gives "com.example"; every action other than PACKAGE_ADDED takes
		// the removal path.
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			PackageUtils.addPackage(context, intent.getData().getSchemeSpecificPart());
			runApplication(context, intent.getData().getSchemeSpecificPart());
		} else {
			PackageUtils.removePackage(context, intent.getData().getSchemeSpecificPart());
			// Moving the bean back to downloaded-not-installed lets a later reinstall reach the
			// delete-after-install branch in runApplication again.
			updateAppInstallState(intent.getData().getSchemeSpecificPart(), DownloadAction.APP_DOWNLOADED_NOT_INSTALL);
		}
	}

	/**
	 * Handles the reply to EarnMoneyTask: code 0 chains into the reward claim, and every other
	 * code ends the flow with a toast and an error callback carrying 0 money.
	 */
	class InstallCompleteListener extends WebServiceListener<Integer> {

		Context context;
		String packageName;
		String className;
		AppBean appBean;

		public InstallCompleteListener(Context context, String packageName, String className, AppBean appBean) {
			this.context = context;
			this.packageName = packageName;
			this.className = className;
			this.appBean = appBean;
		}

		@Override
		public void onResponse(int code, Integer obj) {
			Logger.info("PackagedChangedBroadcastReceiver", "InstallCompleteListener#onResponse called,response code is:"
					+ code);
			switch (code) {
				case 0:
					EarnMoneyServiceListener listener = new EarnMoneyServiceListener(context, packageName, className, appBean);
					// The second request also goes through RequestHelper, so it obeys the same
					// session queueing as the first.
					RequestHelper.submitRequest(new RewardClaimTask(listener));
					
					break;

				// 3000 tells the user the app was already installed on this phone, 3001 reports a
				// network failure, and both stop the chain before any reward claim.
				case 3000:
					Toast.makeText(context, "本手机已安装过该应用，不再奖励！", Toast.LENGTH_SHORT).show();
					if (activatedListener != null) {
						activatedListener.onAppActivatedResponse(DianJinPlatform.APP_ACTIVATED_ERROR, 0f);
					}
					break;

				case 3001:
					Toast.makeText(context, "由于网络原因，程序激活失败，请检查网络连接！", Toast.LENGTH_SHORT).show();
					if (activatedListener != null) {
						activatedListener.onAppActivatedResponse(DianJinPlatform.APP_ACTIVATED_ERROR, 0f);
					}
					break;

				default:
					Toast.makeText(context, "应用激活失败", Toast.LENGTH_SHORT).show();
					if (activatedListener != null) {
						activatedListener.onAppActivatedResponse(DianJinPlatform.APP_ACTIVATED_ERROR, 0f);
					}
					break;
			}
		}
	}

	/**
	 * Handles the reply to RewardClaimTask; success and 4000 both record the package's last update
	 * time as the activation time, but only success reports the bean's money and launches the app.
	 */
	class EarnMoneyServiceListener extends WebServiceListener<Integer> {

		String packageName;
		String className;
		AppBean appBean;
		private Context context;

		public EarnMoneyServiceListener(Context context, String packageName, String className, AppBean appBean) {
			this.context = context;
			this.packageName = packageName;
			this.className = className;
			this.appBean = appBean;
		}

		@Override
		public void onResponse(int code, Integer obj) {
			Logger.info("PackagedChangedBroadcastReceiver", "EarnMoneyServiceListener#onResponse called,response code:" + code);
			switch (code) {
				case 0:
					/* 奖励通知成功 */
					Toast.makeText(context, "获取奖励成功", Toast.LENGTH_SHORT).show();

					appBean.setActivationTime(PackageUtils.getLastUpdateTime(context, packageName));
					if (activatedListener != null) {
						activatedListener.onAppActivatedResponse(DianJinPlatform.APP_ACTIVATED_SUCESS, appBean.getMoney());
					}
					launchApp(context, packageName, className);
					break;

				case 4000:
					/* 记录已经安装过该应程序 */
					Toast.makeText(context, "本手机已安装过该应用，不再奖励！", Toast.LENGTH_SHORT).show();
					appBean.setActivationTime(PackageUtils.getLastUpdateTime(context, packageName));
					if (activatedListener != null) {
						activatedListener.onAppActivatedResponse(DianJinPlatform.APP_ACTIVATED_ERROR, 0f);
					}

					break;

				case 4001:
					/* 网络原因失败 */
					Toast.makeText(context, "由于网络原因，程序激活失败，请检查网络连接！", Toast.LENGTH_SHORT).show();
					if (activatedListener != null) {
						activatedListener.onAppActivatedResponse(DianJinPlatform.APP_ACTIVATED_ERROR, 0f);
					}
					break;

				case 4004:
					/* 应用已下架 */
					Toast.makeText(context, "该应用已下架，请刷新广告墙！", Toast.LENGTH_SHORT).show();
					if (activatedListener != null) {
						activatedListener.onAppActivatedResponse(DianJinPlatform.APP_ACTIVATED_ERROR, 0f);
					}
					break;

				// Unlisted codes end silently, with no toast and no callback, unlike the default
				// case of InstallCompleteListener.
				default:
					break;
			}
		}
	}
}
