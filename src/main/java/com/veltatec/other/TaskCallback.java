package com.veltatec.other;

/** Told of a TaskWorker's state: 10 a job finished, 11 the worker stopped. */
interface TaskCallback {
	void onThreadStateChanged(TaskWorker worker, int status);
}
