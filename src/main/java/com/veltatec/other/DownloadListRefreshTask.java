package com.veltatec.other;

import com.veltatec.activity.shdbDownloadManagerActivity;

/**
 * Re-reads the install state of every listed app and redraws the download list.
 */
public class DownloadListRefreshTask implements Runnable {
	final shdbDownloadManagerActivity activity;

	public DownloadListRefreshTask(shdbDownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DownloadListDataManager.getInstance().updateDownloadData(activity);
		shdbDownloadManagerActivity.getAdapter(activity).notifyDataSetChanged();
	}
}
