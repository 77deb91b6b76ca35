package com.veltatec.other;

import android.os.Handler;
import android.os.Message;

class RetryHandler extends Handler {
    final DownloadAppTask task;

    RetryHandler(DownloadAppTask downloadAppTask) {
        this.task = downloadAppTask;
    }

    @Override
    public void handleMessage(Message msg) {
        // Gives up when the shared stop flag is set or after 10 attempts, counting those
        // increments by RegisterCallback.
        if (!DownloadAppTask.stopped && task.retryCount < 10) {
            DataCallback callback = task.createRegisterCallback();
            // A fresh callback is made for each attempt, and it schedules the next retry itself on
            // failure.
            RequestSender.send(task.requestUrl, task.requestData, callback);
        }
    }
}
