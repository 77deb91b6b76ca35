package com.veltatec.other;

/** A unit of work run by a TaskWorker. */
public interface Job {
	Object doInBackground(Object... params);

	void onResult(Object result, TaskWorker worker);
}
