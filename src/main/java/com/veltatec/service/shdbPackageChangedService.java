/*
 * Runs as a background service that, on each start command, submits a PackageTask through
 * RequestHelper and registers a PackageChangedBroadcastReceiver for package added and removed
 * broadcasts. onStartCommand unregisters the receiver left by an earlier start before registering
 * a fresh one. onDestroy unregisters the current receiver.
 */
package com.veltatec.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.veltatec.broadcastreceiver.PackageChangedBroadcastReceiver;
import com.veltatec.other.PackageTask;
import com.veltatec.other.Logger;
import com.veltatec.other.RequestHelper;
import com.veltatec.other.ServiceResponseListener;

/**
 * 常驻后台的服务，监听应用的安装与卸载。
 */
public class shdbPackageChangedService extends Service {
	private final String logTag = "shdbPackageChangedService";
	private BroadcastReceiver packageReceiver;

	/**
	 * Wraps this service in a ServiceResponseListener and submits a PackageTask with it; it runs
	 * once per start command, so each start submits another task.
	 */
	private void startBackgroundTask() {
		ServiceResponseListener listener = new ServiceResponseListener(this);
		PackageTask request = new PackageTask(listener);
		RequestHelper.submitRequest(request);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding yields no interface, so the service is driven only through start commands.
		return null;
	}

	@Override
	public void onDestroy() {
		Logger.info(logTag, "service destroy>>");
		// Each start replaces the receiver of the one before, so only the latest is registered.
		unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info(logTag, "service start>>");
		startBackgroundTask();
		// 在代码中注册Receiver程序，并设置Intent filter 使得它报告ACTION_PACKAGE_REMOVED,
		// 及 ACTION_PACKAGE_ADDED,其中需要透过addDataScheme()方法，增加了”package” 这个data
		// scheme。
		if (packageReceiver != null) {
			// Without this step, repeated start commands would leave several receivers registered
			// at the same time.
			unregisterReceiver(packageReceiver);
		}
		packageReceiver = new PackageChangedBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI as their data, so a filter without this scheme
		// would match none of them.
		filter.addDataScheme("package");
		// 注册最终还是需要Receiver 来做
		registerReceiver(packageReceiver, filter);
		long threadid = Thread.currentThread().getId();
		Logger.debug(logTag, "threadid=" + threadid + "进程id"
				+ android.os.Process.myPid());
		// START_STICKY asks the system to recreate the service after its process is killed; the
		// recreated call may pass a null intent, which this method does not read.
		return Service.START_STICKY;
	}
}
