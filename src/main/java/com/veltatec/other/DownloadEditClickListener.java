package com.veltatec.other;

import android.view.View;
import android.widget.Button;

import com.veltatec.activity.shdbDownloadManagerActivity;

/**
 * Switches the download list in and out of edit mode, where a row's button deletes the row.
 */
public class DownloadEditClickListener implements View.OnClickListener {
	final shdbDownloadManagerActivity activity;
	final Button button;

	public DownloadEditClickListener(shdbDownloadManagerActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		DownloadListAdapter adapter = shdbDownloadManagerActivity.getAdapter(activity);
		adapter.setEditMode(!adapter.isEditMode());
		button.setText(adapter.isEditMode() ? "完成" : "编辑");
		adapter.notifyDataSetChanged();
	}
}
