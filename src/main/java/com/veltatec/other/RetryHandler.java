/*
 * On any message, resends the stored request with a fresh callback, unless AdManager is busy or
 * ten retries have been counted.
 */
package com.veltatec.other;

import android.os.Handler;
import android.os.Message;

class RetryHandler extends Handler {
    final AdManager task;

    RetryHandler(AdManager manager) {
        this.task = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!AdManager.busy && task.retryCount < 10) {
            com.veltatec.other.Callback callback = task.createCallback();
            RequestSender.send(task.requestUrl, task.requestData, callback);
        }
    }
}
