/*
 * A single shared pool keeps a list of worker threads and hands each submitted job to an idle
 * worker, starting a new one only when none is idle. Workers report state changes through a
 * listener. It removes a worker on status 11 and, while more than three exist, shuts down idle
 * ones unused for over 3000 ms.
 */
package com.veltatec.other;

import java.util.Iterator;
import java.util.LinkedList;

public class TaskPool {

	private final String lockKey = "lock";
	private LinkedList<TaskWorker> threads;
	private int maxThreads = 3;
	private int idleTimeoutMillis = 3000;
	private static TaskPool instance;
	private ThreadStateListener listener = new ThreadStateListener();

	private TaskPool() {
		threads = new LinkedList<TaskWorker>();
	}

	public static synchronized TaskPool getInstance() {
		if (instance == null) {
			instance = new TaskPool();
		}
		return instance;
	}

	/**
	 * 提交任务需要执行
	 */
	public synchronized TaskWorker execute(Job job, Object...parameters) {
		if (job == null) {
			throw new IllegalArgumentException("任务不能为null");
		}

		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		TaskWorker worker = this.findIdleThread();
		if (worker == null) {
			worker = new TaskWorker(listener);
			threads.add(worker);
			// The job is handed over before the thread starts, so the new worker already has it
			// when it begins running.
			worker.start(job,parameters);
			worker.start();
		} else {
			worker.start(job,parameters);
		}
		return worker;
	}

	/**
	 * 查找空闲线程
	 */
	private TaskWorker findIdleThread() {
		Iterator<TaskWorker> it = threads.iterator();
		while (it.hasNext()) {
			TaskWorker w = it.next();
			if (w.getJob() == null && w.getStatus() == 0) {
				return w;
			}
		}
		return null;
	}

	/**
	 * 处理超过限定空闲时间的线程
	 */
	private void recycleThread(TaskWorker w, int type) {
		// Synchronizes on the pool, as execute does, so the two never change the list at once.
		synchronized (this) {
			if (type == 11) {
				threads.remove(w);
			}
			if (threads.size() <= maxThreads) {
				return;
			}
			// Scans from the end down to index 1. For example, with five workers of which only the
			// last two are idle past the timeout, both are dropped, leaving three.
			int n = threads.size() - 1;
			while (n > 0) {
				TaskWorker worker = threads.get(n);
				if (worker.getStatus() == 0
						&& isThreadExpired(worker)) {
					worker.shutdown();
					threads.remove(worker);
				}
				if (threads.size() < maxThreads) {
					break;
				}
				n--;
			}
		}
	}

	private boolean isThreadExpired(TaskWorker w) {
		return System.currentTimeMillis() - w.getLastTime() > idleTimeoutMillis;
	}

	private class ThreadStateListener implements TaskCallback {

		@Override
		public void onThreadStateChanged(TaskWorker worker, int status) {
			recycleThread(worker, status);
		}

	}

}
