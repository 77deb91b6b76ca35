/*
 * Base for background jobs. A subclass supplies doInBackground, and execute hands a TaskCallback
 * wrapping it to TaskPool, keeping the returned TaskWorker in a queue under a run id. Results and
 * progress come back as messages with what 2 and 1, posted to a TaskRunnerHandler built with this
 * runner. The hooks onPreExecute, onPostExecute and onStatus do nothing unless overridden.
 */
package com.veltatec.other;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 多任务管理
 *
 */
public abstract class TaskRunner {
    private final int progressWhat = 1;
    private final int resultWhat = 2;
    /**
     * Holds the workers started by execute. findTask searches it by name to skip duplicates when
     * mode is false.
     */
    ConcurrentLinkedQueue<TaskWorker> queue = new ConcurrentLinkedQueue<TaskWorker>();
    private Handler handler = new TaskRunnerHandler(this);

    /**
     * 后台任务
     */
    public abstract Object doInBackground(Object... params);

    private class TaskCallback extends BaseCallback {

        /**
         * Delegates to the runner's own doInBackground with the same arguments.
         */
        public Object doInBackground(Object... params) {
            return TaskRunner.this.doInBackground(params);
        }

        /**
         * 回传结果
         */
        public void onResult(Object result, TaskWorker callback) {
            // The result travels with its worker as a two-element array, so the handler can tell
            // which task produced it.
            Message msg = handler.obtainMessage();
            msg.what = resultWhat;
            msg.obj = new Object[]{result, callback};
            msg.sendToTarget();
        }
    }

    /**
     * 执行(普通状态)
     */
    public final String start() {
        return execute(null, true);
    }

    /**
     * 执行(可指定类型)
     *
     * @param name 任务名
     * @param mode 任务运行方式
     * @return 任务id
     */
    public final String execute(String name, boolean mode, Object... args) {
        String runid;
        // Runs before the duplicate check, so it fires even when no task is started.
        onPreExecute();
        TaskCallback work = new TaskCallback();
        // Without a name, the run id is the hash code of a fresh callback, written as decimal
        // text.
        runid = name == null ? String.valueOf(work.hashCode()) : name;
        try {
            // When mode is false, a run id already in the queue blocks a second start. When mode
            // is true, a new worker always starts, even for a repeated name.
            if (!mode) {
                if (findTask(runid) == null) {
                    TaskWorker r = TaskPool.getInstance().execute(work, args);
                    r.setName(runid);
                    queue.add(r);
                }
            } else {
                TaskWorker r = TaskPool.getInstance().execute(work, args);
                r.setName(runid);
                queue.add(r);
            }
        } catch (Exception e) {
            // Failures from the pool are only printed, and the run id is still returned.
            e.printStackTrace();
        }
        return runid;
    }

    /**
     * 发送进度
     *
     * @param args 进度数据
     */

    public final void publishProgress(Object... args) {
        // Arguments reach the handler's thread as the message object, which lets the work report
        // progress from the background.
        Message msg = handler.obtainMessage();
        msg.what = progressWhat;
        msg.obj = args;
        msg.sendToTarget();
    }

    /**
     * 任务开始
     */
    public void onPreExecute() {

    }

    /**
     * 任务结束
     *
     * @param obj the result
     */
    public void onPostExecute(Object[] obj) {

    }

    /**
     * 任务状态
     *
     * @param obj  the msg of status
     * @param name the task's name
     */
    public void onStatus(Object obj, String name) {

    }

    /**
     * 根据名字找到任务
     */
    private TaskWorker findTask(String name) {
        // Returns the first queued worker whose non-null name equals the given one, or null.
        synchronized (queue) {
            TaskWorker task = null;
            Iterator<TaskWorker> it = queue.iterator();
            while (it.hasNext()) {
                task = it.next();
                if (task.getName() != null && task.getName().equals(name))
                    return task;
            }
            return null;
        }
    }

}
