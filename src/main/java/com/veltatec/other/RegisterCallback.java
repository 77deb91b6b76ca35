package com.veltatec.other;

class RegisterCallback implements DataCallback {
    final DownloadAppTask task;

    RegisterCallback(DownloadAppTask downloadAppTask) {
        this.task = downloadAppTask;
    }

    @Override
    public void onData(byte[] response) {
        // Any non-empty body counts as success and resets the retry counter.
        if (response != null && response.length > 0) {
            task.retryCount = 0;
            task.registerResult = response;
            DownloadAppTask.handleRegisterResult(task, response);
            return;
        }
        Logger.error("test", "注册失败");
        task.retryCount++;
        // After a failure the retry handler is asked to try again 30 seconds later; RetryHandler
        // stops once the count reaches 10.
        task.retryHandler.sendEmptyMessageDelayed(0, 30000);
    }
}
