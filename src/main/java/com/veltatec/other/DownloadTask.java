/*
 * Tracks one file download. startDownload runs a FileDownloadThread that writes to filePath and
 * posts messages to a handler on the main looper. handleMessage turns those messages into
 * progress, computed from the file's length against fileSize, then into either a finish or an
 * error code for the listener. Once the task is cancelled or has ended, later messages are
 * ignored.
 */
package com.veltatec.other;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * One APK download, written by a FileDownloadThread to dir/<url hash>.apk. Progress (0-100), the
 * end and errors reach the listener on the main thread. A cancelled task is never restarted.
 */
public class DownloadTask implements Handler.Callback {
	/** Error codes: 1 is shown by DownloadReceiver as "storage full". */
	static final int ERROR_NO_SPACE = 1;
	static final int ERROR_UNKNOWN = 3;

	final String url;
	final String filePath;
	/**
	 * Volatile, so a value set from another thread is visible to handleMessage on the main thread.
	 * A value of 0 or less means the size is unknown.
	 */
	volatile long fileSize;
	private final Context context;
	private final String fileName;
	private final DownloadTaskListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper(), this);
	private FileDownloadThread thread;
	private float progress;
	private boolean waiting;
	private boolean cancelled;
	private boolean ended;

	public DownloadTask(Context context, String url, String dir, String fileName,
			DownloadTaskListener listener) throws MalformedURLException {
		// Builds a URL only to validate it. A malformed address throws MalformedURLException
		// before any field is set.
		new URL(url);
		this.context = context;
		this.url = url;
		this.filePath = dir + File.separator + DownloadHelper.toApkFileName(url);
		this.fileName = fileName;
		this.listener = listener;
	}

	public static String getErrorInfo(Context context, int errorCode) {
		return errorCode == ERROR_NO_SPACE ? "存储空间容量已满" : "下载失败";
	}

	/**
	 * Each call creates and starts a new thread and replaces the stored reference, so cancel
	 * interrupts only the latest thread.
	 */
	public void startDownload(String name, boolean mode, Object... args) {
		thread = new FileDownloadThread(context, this, handler);
		thread.start();
	}

	public void cancel() {
		// The flag is set first, so any message handled after this point is dropped by
		// handleMessage.
		cancelled = true;
		if (thread != null) {
			thread.interrupt();
		}
	}

	/** what 1: a progress tick from PollingThread; what 2: the thread has ended. */
	@Override
	public boolean handleMessage(Message msg) {
		if (cancelled || ended) {
			return true;
		}
		File file = new File(filePath);
		if (msg.what == 1) {
			if (fileSize > 0) {
				// The percentage comes from the bytes on disk. For example, 2,500,000 of
				// 10,000,000 gives 25. No progress is reported while fileSize is 0 or less.
				progress = file.length() * 100f / fileSize;
				listener.onProgress(this);
			}
		} else {
			ended = true;
			// Succeeds when the file has data and either the size was never known or the length
			// matches it exactly. For example, fileSize 0 with a 4 KB file counts as finished.
			if (file.length() > 0 && (fileSize <= 0 || file.length() == fileSize)) {
				progress = 100;
				listener.onProgress(this);
				listener.onFinish(this);
			} else {
				File dir = file.getParentFile();
				// Reports storage full only when the parent directory has less usable space than
				// fileSize. When fileSize is 0 or less this is false, so the code is
				// ERROR_UNKNOWN.
				listener.onError(this, dir != null && fileSize > dir.getUsableSpace() ? ERROR_NO_SPACE : ERROR_UNKNOWN);
			}
		}
		return true;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public boolean isWaiting() {
		return waiting;
	}

	public void setWaiting(boolean waiting) {
		this.waiting = waiting;
	}
}
