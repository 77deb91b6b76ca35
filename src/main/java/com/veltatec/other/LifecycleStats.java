package com.veltatec.other;

import android.app.Activity;
import android.os.Message;

/** Activity resume/pause events for the analytics agent (message 1 resumed, 2 paused). */
public class LifecycleStats {
	public static void onActivityResumed(Activity activity) {
		new ActivityResumeTask(activity).run();
	}

	public static void onActivityPaused(Activity activity) {
		Message.obtain(ActivityMonitor.getHandler(), 2, activity).sendToTarget();
	}
}
