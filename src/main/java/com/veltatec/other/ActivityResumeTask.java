/*
 * Logs the resumed activity's class name, then sends that activity as message code 1 to the
 * handler from ActivityMonitor.getHandler().
 */
package com.veltatec.other;

import android.app.Activity;
import android.os.Message;

final class ActivityResumeTask implements Runnable {
    final Activity activity;
    ActivityResumeTask(final Activity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        Logger.log("onResume", this.activity.getLocalClassName());
        final Message msg = Message.obtain(ActivityMonitor.getHandler(), 1, this.activity);
        ActivityMonitor.getHandler().sendMessage(msg);
    }
}
