package com.obbevik.holocaust410;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * This broadcast receiver is intended to receive an intent when a device is
 * rebooted. When it does it starts the unlocker activity and the sleep
 * listener service.
 */
public class LocationLoggerServiceManager extends BroadcastReceiver {
	public static final String TAG = "customTag";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is only logged.
		if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
			Intent startActivityIntent = new Intent(context,
					SlideUnlockerActivity.class);
			// A receiver has no activity task, so the activity needs NEW_TASK to start.
			startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					0, startActivityIntent, 0);

			AppConfig.Log("receive boooooooooooooooooooooooooooooardcast");
			try {
				// A cancelled PendingIntent is logged, and the service below is still started.
				pendingIntent.send();
			} catch (PendingIntent.CanceledException e) {
				Log.e(getClass().toString(), e.getMessage(), e);
			}

			Intent startServiceIntent = new Intent(context,
					SleepListenService.class);
			startServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(startServiceIntent);
			AppConfig.Log("LocationLoggerServiceManager");
		}
		else {
			Log.e(TAG, "Received unexpected intent " + intent.toString());
		}
	}
}
