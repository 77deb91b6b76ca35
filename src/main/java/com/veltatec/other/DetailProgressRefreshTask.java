/*
 * Runnable that calls DetailProgressBar.refresh on the bar it holds, so the refresh can be posted
 * to a handler or thread.
 */
package com.veltatec.other;

import com.veltatec.ui.widget.DetailProgressBar;

public class DetailProgressRefreshTask implements Runnable {

	final DetailProgressBar bar;

	public DetailProgressRefreshTask(DetailProgressBar bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		DetailProgressBar.refresh(bar);
	}
}
