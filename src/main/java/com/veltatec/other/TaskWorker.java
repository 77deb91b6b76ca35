/*
 * Worker thread that runs one Job at a time. start hands it a job and its arguments and wakes it;
 * run then calls doInBackground and onResult on this thread, clears the job, reports code 10 to
 * the callback and waits for the next job. shutdown sets state 2 and wakes the thread, so the loop
 * ends and code 11 is reported.
 */
package com.veltatec.other;

public class TaskWorker extends Thread {

    // 0 idle, 1 busy, 2 stopped
    private int state;
    private TaskCallback callback;
    private Job job;
    private Object[] args;
    /**
     * The time when the last job finished; it stays 0 until a job has finished.
     */
    private long lastTime;
    
    protected TaskWorker(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        while (state != 2) {
            if (job == null) {
                synchronized (this) {
                    try {
                        // Checked again under the lock: a job given since the check above has
                        // already been notified, so the worker must not wait for it.
                        if (job == null) {
                            state = 0;
                            this.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Object result = job.doInBackground(args);
                job.onResult(result, this);
                lastTime = System.currentTimeMillis();
                job = null;
                args = null;
                // 10: a job has finished
                callback.onThreadStateChanged(TaskWorker.this, 10);
            }
        }
        // 11: the worker has stopped
        callback.onThreadStateChanged(TaskWorker.this, 11);
    }

    /**
     * A running job is not interrupted; the loop ends only after that job finishes and the loop
     * sees state 2.
     */
    public void shutdown() {
        state = 2;
        synchronized (this) {
            this.notify();
        }
    }

    protected int getStatus() {
        return state;
    }

    protected long getLastTime() {
        return lastTime;
    }
    
    protected Job getJob() {
        return job;
    }

    /**
     * job and args are stored before notify, so the thread wakes to find a non-null job. State 1
     * marks the worker busy until the loop sets it back to 0 while waiting.
     */
    protected void start(Job job, Object... args) {
        state = 1;
        this.job = job;
        this.args = args;
        synchronized (this) {
            this.notify();
        }
    }
}
