/*
 * A group click listener for the download manager's expandable list.
 */
package com.veltatec.other;

import android.view.View;
import android.widget.ExpandableListView;

import com.veltatec.activity.shdbDownloadManagerActivity;

/**
 * Consumes group clicks, so both groups stay expanded.
 */
public class DownloadGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final shdbDownloadManagerActivity activity;

	public DownloadGroupClickListener(shdbDownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true marks the click as handled, so the list never runs its own expand or
		// collapse toggle.
		return true;
	}
}
