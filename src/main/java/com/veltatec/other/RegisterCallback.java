/*
 * Handles the registration reply for AdManager. Data resets the retry count, is cached and is
 * forwarded; an empty or null reply counts a retry and posts message 0 to the manager's handler 30
 * seconds later.
 */
package com.veltatec.other;

class RegisterCallback implements Callback {
    final AdManager task;

    RegisterCallback(AdManager manager) {
        this.task = manager;
    }

    @Override
    public void onData(byte[] response) {
        if (response != null && response.length > 0) {
            task.retryCount = 0;
            task.cachedData = response;
            task.notifyCallbacks(response);
            return;
        }
        Logger.error("test", "注册失败");
        task.retryCount++;
        task.handler.sendEmptyMessageDelayed(0, 30000);
    }
}
