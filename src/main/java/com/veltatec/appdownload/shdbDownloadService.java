/*
 * Runs download commands sent with startService. onStartCommand reads the "type" extra and
 * forwards add, pause, resume, start, delete and stop-all requests to one DownloadTaskManager
 * created in onCreate. Intents with a null or different action, and unknown types, are ignored.
 * The service offers no binding.
 */
package com.veltatec.appdownload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.veltatec.other.DownloadTaskManager;
import com.veltatec.other.Logger;

/**
 * 下载服务
 */
public class shdbDownloadService extends Service {
	/**
	 * onStartCommand handles only intents that carry this exact action.
	 */
	public static String ACTION_SERVICE = "com.veltatec.appdownload.shdbDownloadService";
	private DownloadTaskManager mDownloadManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.debug("shdbDownloadService", "shdbDownloadService is create..");
		// onCreate runs before the first onStartCommand, so the manager exists by the time
		// commands arrive.
		mDownloadManager = new DownloadTaskManager(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 接收各种下载命令：添加、暂停、继续、删除、开始或停止下载任务
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug("shdbDownloadService", "onStartCommand.");

		if(intent != null && ACTION_SERVICE.equals(intent.getAction())) {
			int type = intent.getIntExtra("type", -1);
			switch (type) {
			case 6: // 添加任务
				String apkUrl = intent.getStringExtra("file_url");
				Logger.debug("shdbDownloadService", "  --ADD DOWNLAODTASK--" + "apkUrl=" + apkUrl);

				// The file_name extra is passed on as the package name.
				String packageName = intent.getStringExtra("file_name");

				// 添加一个URL，判断当前downlist中是否存在
				if (!TextUtils.isEmpty(apkUrl) && !mDownloadManager.isTaskExists(apkUrl)) {
					mDownloadManager.addTask(apkUrl, packageName);
					Logger.debug("shdbDownloadService", "!TextUtils.isEmpty(apkUrl) && !mDownloadManager.hasTask(apkUrl)--" + "apkUrl=" + apkUrl);
				}
				break;
			case 3: // 暂停
				Logger.debug("shdbDownloadService", "  --PAUSE DOWNLAODTASK--");
				apkUrl = intent.getStringExtra("file_url");
				if (!TextUtils.isEmpty(apkUrl)) {
					mDownloadManager.pauseTask(apkUrl);
				}
				break;
			case 5: // 继续
				Logger.debug("shdbDownloadService", "  --CONTINUE DOWNLAODTASK--");
				apkUrl = intent.getStringExtra("file_url");
				if (!TextUtils.isEmpty(apkUrl)) {
					mDownloadManager.resumeTask(apkUrl);
				}
				break;
			case 2: // 开始下载
				Logger.debug("shdbDownloadService", "  --START DOWNLAODTASK--");
				// Start and stop-all take no URL and act on every task the manager holds.
				mDownloadManager.checkPendingTasks();
				break;
			case 4: // 删除
				Logger.debug("shdbDownloadService", "  --DELETE DOWNLAODTASK--");
				apkUrl = intent.getStringExtra("file_url");
				if (!TextUtils.isEmpty(apkUrl)) {
					mDownloadManager.deleteTask(apkUrl);
				}
				break;
			case 7: // 停止下载
				Logger.debug("shdbDownloadService", "  --STOP DOWNLAODTASK--");
				mDownloadManager.pauseAllTasks();
				break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
