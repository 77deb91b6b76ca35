/*
 * Keeps download tasks in two synchronized lists, one for running-or-waiting tasks and one for
 * paused tasks, and lets only one task download at a time. New or resumed tasks start only when no
 * non-waiting task exists. Otherwise they wait until startNextTask promotes the first waiting one
 * after a completion, pause or delete. Each change is saved through DownloadHelper and broadcast
 * as DownloadReceiver.ACTION_DOWNLOAD_HANDLE with a numeric type. Construction creates the
 * download directory and rebuilds the tasks from the saved records.
 */
package com.veltatec.other;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltatec.appdownload.DownloadReceiver;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DownloadTaskManager {
	
	Context context;
	
	/**
	 * Running and waiting tasks share this list; the task's waiting flag tells them apart, and
	 * only non-waiting entries count toward the one-download limit.
	 */
	private List<DownloadTask> downloadTasks;
	/**
	 * Paused tasks never hold the download slot and are searched only by resume, delete and
	 * isTaskExists.
	 */
	private List<DownloadTask> pauseTasks;
	
	public DownloadTaskManager(Context context) {
		File downloadDir = new File(DownloadHelper.downloadDir);
		if (!downloadDir.isDirectory()) {
			downloadDir.mkdirs();
		}
		this.context = context;
		downloadTasks = Collections
				.synchronizedList(new LinkedList<DownloadTask>());
		pauseTasks = Collections
				.synchronizedList(new LinkedList<DownloadTask>());
		// Runs last because restoring fills both lists and broadcasts through context.
		restoreTasks();
	}
	
	private void broadcastTaskState(int type, DownloadTask task) {
		broadcastTaskState(type, task, 0);
	}
	
	/**
	 * Extras depend on type. Types 0 and 3 add size and progress as strings. Type 99 adds an error
	 * code and its text only when errorCode is nonzero. Type 1 adds size as a number. Types 5 and
	 * 6 add is_waiting. Types 2 and 4 carry only the type and url.
	 */
	final void broadcastTaskState(int type, DownloadTask task, int errorCode) {
		Intent intent = new Intent(DownloadReceiver.ACTION_DOWNLOAD_HANDLE);
		intent.putExtra("type", type);
		intent.putExtra("file_url", task.getUrl());
		switch (type) {
		case 0:
		case 3:
			intent.putExtra("file_size", task.getFileSize() + "");
			intent.putExtra("progress_progress", task.getProgress() + "");
			break;
		case 99:
			if (errorCode != 0) {
				intent.putExtra("error_code", errorCode);
				intent.putExtra("error_info",
						DownloadTask.getErrorInfo(context, errorCode));
			}
			break;
		case 1:
			intent.putExtra("file_size", task.getFileSize());
			break;
		case 5:
		case 6:
			// Falling through into the empty 2 and 4 cases adds nothing more.
			intent.putExtra("is_waiting", task.isWaiting());
		case 2:
		case 4:
		}
		context.sendBroadcast(intent);
	}
	
	/**
	 * Does not promote a waiting task; onTaskCompleted calls startNextTask right after.
	 */
	private void removeCompletedTask(DownloadTask task) {
		DownloadHelper.clearDownloadState(context, task.getUrl());
		downloadTasks.remove(task);
	}
	
	private synchronized void deleteTask(DownloadTask task, boolean isDownloadingTask) {
		Logger.log("Downloader", "DeleteTask: " + task.getFileName() + "; isWating:"
				+ (!isDownloadingTask));
		String url = task.getUrl();
		// The file path is captured first so the partial file can be removed after the task is
		// cancelled and dropped from its list.
		String tempFilePath = task.getFilePath();
		broadcastTaskState(4, task);
		DownloadHelper.clearDownloadState(context, url);
		task.cancel();
		if (isDownloadingTask) {
			downloadTasks.remove(task);
			// Only a task from the downloading list can have held the slot, so only that branch
			// promotes the next waiting task.
			startNextTask();
		} else {
			pauseTasks.remove(task);
		}
		File tempFile = new File(tempFilePath);
		if (tempFile.exists()) {
			tempFile.delete();
		}
	}
	
	private DownloadTask createTask(String url, String fileName)
			throws MalformedURLException {
		DownloadTaskListener listener = new DownloadTaskListener(this);
		return new DownloadTask(context, url,
				DownloadHelper.getDownloadDir(context), fileName, listener);
	}
	
	/**
	 * The contains check ignores completion reports from tasks already removed by a pause or
	 * delete.
	 */
	synchronized void onTaskCompleted(DownloadTask task) {
		if (downloadTasks.contains(task)) {
			Logger.log("Downloader", "TaskCompleted: " + task.getFileName());
			broadcastTaskState(1, task);
			removeCompletedTask(task);
			startNextTask();
		}
	}
	
	private void checkTaskFile(DownloadTask task, boolean isDownloadingTask) {
		File file = new File(task.getFilePath());
		if (file.isFile()) {
		}
	}
	
	/**
	 * Waiting tasks are skipped, so the result is the number of active downloads. The limit of one
	 * is checked by the callers.
	 */
	private synchronized int countDownloadingTasks() {
		int i = 0;
		for (DownloadTask task : downloadTasks) {
			if (task.isWaiting()) {
				continue;
			}
			i++;
		}
		return i;
	}
	
	/**
	 * A URL already present in either list is ignored. Example: with one task running the count is
	 * 1, so the new task is saved as waiting and only broadcast.
	 */
	private synchronized void addTask(DownloadTask task) {
		if (!isTaskExists(task.getUrl())) {
			if (countDownloadingTasks() < 1) {
				task.startDownload(task.getUrl(), false, new Object[0]);
				task.setWaiting(false);
			} else {
				DownloadHelper.markWaiting(context, task.getUrl(), task.getFileName());
				task.setWaiting(true);
			}
			downloadTasks.add(task);
			broadcastTaskState(6, task);
			Logger.log("Downloader", "AddTask: " + task.getFileName() + "; isWaiting:"
					+ task.isWaiting());
		}
	}
	
	/**
	 * A record saved as "pause" goes to pauseTasks without a broadcast, and one saved as "waiting"
	 * is queued. Any other state, including none, is added and starts downloading at once.
	 */
	private void restoreTasks() {
		List<DownloadHelper.DownloadRecord> records = DownloadHelper
				.loadDownloadRecords(context);
		Iterator<DownloadHelper.DownloadRecord> iterator = records.iterator();
		while (iterator.hasNext()) {
			DownloadHelper.DownloadRecord record = iterator
					.next();
			DownloadTask task = null;
			try {
				task = createTask(record.url, record.fileName);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			String downloadState = DownloadHelper.getDownloadState(context,
					record.url);
			String progress = DownloadHelper.getProgress(context, record.url);
			if (!TextUtils.isEmpty(progress)) {
				// Progress is stored as a string and parsed back to a float here.
				task.setProgress(Float.parseFloat(progress));
			}
			if ("pause".equals(downloadState)) {
				pauseTasks.add(task);
				continue;
			}
			boolean isWaiting = "waiting".equals(downloadState);
			downloadTasks.add(task);
			task.setWaiting(isWaiting);
			broadcastTaskState(6, task);
			if (!isWaiting) {
				task.startDownload(task.getUrl(), false, new Object[0]);
			}
		}
	}
	
	/**
	 * The cancelled task is replaced in the pause list by a new task with the same URL, name and
	 * progress. startNextTask runs before createTask, so the slot is handed on even if createTask
	 * throws.
	 */
	private synchronized void pauseTask(DownloadTask task) {
		Logger.log("Downloader", "PauseTask: " + task.getFileName());
		String url = task.getUrl();
		String fileName = task.getFileName();
		float progress = task.getProgress();
		broadcastTaskState(3, task);
		task.cancel();
		try {
			downloadTasks.remove(task);
			startNextTask();
			DownloadTask newTask = createTask(url, fileName);
			newTask.setProgress(progress);
			addToPauseList(newTask);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Example: with [A running, B waiting, C waiting] the count is 1, so the loop stops at B. Once
	 * A has been removed, B is promoted and the loop breaks, so at most one task starts per call.
	 */
	private synchronized void startNextTask() {
		for (DownloadTask task : downloadTasks) {
			if (!task.isWaiting()) {
				continue;
			}
			if (countDownloadingTasks() >= 1) {
				break;
			}
			Logger.log("Downloader", "NextTask: " + task.getFileName());
			task.setWaiting(false);
			task.startDownload(task.getUrl(), false, new Object[0]);
			DownloadHelper.markDownloading(context, task.getUrl(), task.getFileName());
			broadcastTaskState(5, task);
			break;
		}
	}
	
	/**
	 * The resumed task goes to the end of downloadTasks, running or waiting depending on the slot,
	 * and broadcast 5 reports which through is_waiting.
	 */
	private synchronized void resumeTask(DownloadTask task) {
		Logger.log("Downloader", "ContinueTask: " + task.getFileName());
		if (task != null) {
			pauseTasks.remove(task);
			if (countDownloadingTasks() < 1) {
				task.setWaiting(false);
				task.startDownload(task.getUrl(), false, new Object[0]);
				addToDownloadList(task);
			} else {
				task.setWaiting(true);
				addToWaitingList(task);
			}
			broadcastTaskState(5, task);
		}
	}
	
	private void addToDownloadList(DownloadTask task) {
		downloadTasks.add(task);
		DownloadHelper.markDownloading(context, task.getUrl(), task.getFileName());
	}
	
	private void addToWaitingList(DownloadTask task) {
		downloadTasks.add(task);
		DownloadHelper.markWaiting(context, task.getUrl(), task.getFileName());
	}
	
	
	/**
	 * Saves the paused state together with the task's progress as a string.
	 */
	private void addToPauseList(DownloadTask task) {
		pauseTasks.add(task);
		DownloadHelper.savePausedState(context, task.getUrl(), String
				.valueOf(task.getProgress()));
	}
	
	public void checkPendingTasks() {
		if (downloadTasks == null || downloadTasks.size() <= 0) {
			return;
		}
	}
	
	/**
	 * An empty url matches nothing. The loop stops after the first match because pauseTask changes
	 * downloadTasks.
	 */
	public synchronized void pauseTask(String url) {
		Iterator<DownloadTask> iterator = downloadTasks.iterator();
		while (iterator.hasNext()) {
			DownloadTask task = iterator.next();
			if (TextUtils.isEmpty(url) || task == null
					|| !task.getUrl().equals(url)) {
				continue;
			}
			pauseTask(task);
			break;
		}
	}
	
	public synchronized void addTask(String url, String fileName) {
		try {
			addTask(createTask(url, fileName));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void pauseAllTasks() {
		// iterate over a copy, pausing removes the task from downloadTasks
		Iterator<DownloadTask> iterator = new ArrayList<DownloadTask>(downloadTasks).iterator();
		while (iterator.hasNext()) {
			DownloadTask task = iterator.next();
			pauseTask(task);
		}
	}
	
	public synchronized void resumeTask(String url) {
		Iterator<DownloadTask> iterator = pauseTasks.iterator();
		while (iterator.hasNext()) {
			DownloadTask task = iterator.next();
			if (!task.getUrl().equals(url)) {
				continue;
			}
			resumeTask(task);
			break;
		}
	}
	
	/**
	 * Both lists are searched in turn. Each loop breaks right after deleteTask, because that call
	 * removes from the list being iterated.
	 */
	public synchronized void deleteTask(String url) {
		Iterator<DownloadTask> iterator = downloadTasks.iterator();
		while (iterator.hasNext()) {
			DownloadTask task = iterator.next();
			if (!task.getUrl().equals(url)) {
				continue;
			}
			deleteTask(task, true);
			break;
		}
		iterator = pauseTasks.iterator();
		while (iterator.hasNext()) {
			DownloadTask task = iterator.next();
			if (!task.getUrl().equals(url)) {
				continue;
			}
			deleteTask(task, false);
			break;
		}
	}
	
	/**
	 * Matches the URL exactly against both lists. Callers use this to keep one task per URL.
	 */
	public synchronized boolean isTaskExists(String url) {
		Iterator<DownloadTask> iterator = downloadTasks.iterator();
		while (iterator.hasNext()) {
			DownloadTask task = iterator.next();
			if (!task.getUrl().equals(url)) {
				continue;
			}
			Logger.log("Downloader", "downloadtask----" + "url=" + url
					+ "-----mDownloadTasks.size()=" + downloadTasks.size());
			return true;
		}
		iterator = pauseTasks.iterator();
		while (iterator.hasNext()) {
			DownloadTask task = iterator.next();
			if (!task.getUrl().equals(url)) {
				continue;
			}
			Logger.log("Downloader", "pausetask------" + "url=" + url
					+ "-----mPauseTasks.size()=" + pauseTasks.size());
			return true;
		}
		return false;
	}
}
