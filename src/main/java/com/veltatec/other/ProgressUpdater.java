/*
 * Runnable that passes the stored progress bar to CustomProgressBar.refresh each time it runs, so
 * a refresh can be posted as a task.
 */
package com.veltatec.other;

import com.veltatec.ui.widget.CustomProgressBar;

/** 刷新进度条的动作 */
public class ProgressUpdater implements Runnable {

    final CustomProgressBar mProgressBar;

    public ProgressUpdater(CustomProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    @Override
    public void run() {
        CustomProgressBar.refresh(mProgressBar);
    }
}
