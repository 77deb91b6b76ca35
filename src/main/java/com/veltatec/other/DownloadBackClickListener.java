/*
 * A click handler that closes the download manager screen by finishing the activity it was given.
 */
package com.veltatec.other;

import android.view.View;

import com.veltatec.activity.shdbDownloadManagerActivity;

public class DownloadBackClickListener implements View.OnClickListener {
	final shdbDownloadManagerActivity activity;

	public DownloadBackClickListener(shdbDownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
