/*
 * Posts at most one scheduled notification driven by an online parameter: onCreate reads a
 * pipe-separated value, copies its fields into AppConfig and, when the flag is "yes", posts after
 * the given delay a notification whose tap opens the configured address. onDestroy removes the
 * pending post.
 */
package com.obbevik.holocaust410;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.umeng.analytics.MobclickAgent;

public class MyAdPushService extends Service{

	private NotificationManager nm;
	private Context mContext;

	private BroadcastReceiver screenoffReceiver;
	private VersionChecker versionChecker = null;

	private final IBinder mBinder = new LocalBinder();

	/**
	 * Hands the running service instance to clients bound in the same process.
	 */
	public class LocalBinder extends Binder {
		MyAdPushService getService() {
			return MyAdPushService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private void registerIntentReceivers() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenoffReceiver, filter);
	}

	private Handler handle = new Handler();
	private Runnable myNotifyRun = new Runnable() {
		@Override
		public void run() {
			Notification.Builder builder = new Notification.Builder(mContext).setSmallIcon(R.drawable.notify)
					.setTicker(AppConfig.myNotifyTitle).setWhen(System.currentTimeMillis());
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.myNotifyAddress));
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, viewIntent, 0);

			Notification notification = builder.setContentTitle(AppConfig.myNotifyTitle).setContentText(AppConfig.myNotifyContent).setContentIntent(contentIntent).build();
			// A fixed id means a repeated post replaces the earlier notification instead of adding
			// another.
			nm.notify(123, notification);
		}
	};

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		AppConfig.Logv("my ad push service onStart");
	}

	@Override
	public void onCreate() {

		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		AppConfig.Logv("my ad push service on create");

		// online parameter format: flag|delaySeconds|title|content|address
		String myNotify = MobclickAgent.getConfigParams(this, "girlPush");
		if(!myNotify.equals(""))
		{
		String [] myNotifys = myNotify.split("\\|");
		// Fields are copied only when there are at least five parts; otherwise AppConfig keeps its
		// existing values.
		if(myNotifys.length >= 5)
		{
			AppConfig.myNotify = myNotifys[0];
			AppConfig.myNotifyTime = myNotifys[1];
			AppConfig.myNotifyTitle = myNotifys[2];
			AppConfig.myNotifyContent = myNotifys[3];
			AppConfig.myNotifyAddress = myNotifys[4];
		}
		}

		mContext = this;
		Integer time;
		try {
			// A non-numeric delay falls back to 1000 seconds; multiplying by 1000L keeps the
			// milliseconds in a long, so 1000 becomes 1,000,000 ms.
			time = Integer.valueOf(AppConfig.myNotifyTime);
		} catch (NumberFormatException e) {
			time = 1000;
		}
		
		long delayTime = time * 1000L;
		if(AppConfig.myNotify.equals("yes"))
		{
		handle.postDelayed(myNotifyRun,  delayTime);
		}
	}

	@Override
	public void onDestroy() {
		AppConfig.Logv("service on destory");
		if (screenoffReceiver != null) {
			unregisterReceiver(screenoffReceiver);
		}
		handle.removeCallbacks(myNotifyRun);
		super.onDestroy();
	}

}
