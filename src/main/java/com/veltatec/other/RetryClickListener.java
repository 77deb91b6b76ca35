/*
 * Click listener that asks the given BaseActivity to retry its load.
 */
package com.veltatec.other;

import android.view.View;

import com.veltatec.activity.BaseActivity;

public class RetryClickListener implements View.OnClickListener {

	final BaseActivity activity;

	public RetryClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.retryLoad();
	}
}
