/*
 * Delivers worker messages to a TaskRunner on this Handler's thread. A message with what 1 passes
 * its result array to onPostExecute. A message with what 2 reports a status and removes the worker
 * from the runner's queue.
 */
package com.veltatec.other;

import android.os.Handler;
import android.os.Message;

 class TaskRunnerHandler extends Handler {
	 
	 final TaskRunner runner;
	 
	 TaskRunnerHandler(TaskRunner runner){
		 this.runner = runner;
	 }
	 
	 @Override
	 public void handleMessage(Message msg) {
		 if(msg.what == 1){
			runner.onPostExecute((Object[]) msg.obj);	
		 }
		 else if(msg.what == 2){
			// obj holds the status value and the worker that reported it
			Object[] objects = (Object[]) msg.obj;
			TaskWorker worker = (TaskWorker) objects[1];
			runner.onStatus(objects[0], worker.getName());
			runner.queue.remove(worker);
		 }
		 super.handleMessage(msg);
	}
}
