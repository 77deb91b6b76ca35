package com.veltatec.other;

/**
 * Passes a DownloadTask's progress, errors and end on to its DownloadTaskManager.
 */
class DownloadTaskListener {
	private final DownloadTaskManager manager;

	DownloadTaskListener(DownloadTaskManager manager) {
		this.manager = manager;
	}

	void onProgress(DownloadTask task) {
		manager.broadcastTaskState(0, task, 0);
	}

	void onError(DownloadTask task, int errorCode) {
		manager.broadcastTaskState(99, task, errorCode);
	}

	void onFinish(DownloadTask task) {
		manager.onTaskCompleted(task);
	}
}
