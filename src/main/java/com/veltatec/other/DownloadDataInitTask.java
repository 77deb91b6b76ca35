/*
 * Runnable that initializes the DownloadListDataManager singleton and then updates its download
 * data using DianJinPlatform.sContext.
 */
package com.veltatec.other;

import com.veltatec.DianJinPlatform;

final class DownloadDataInitTask implements Runnable {
	
	@Override
	public void run() {
		DownloadListDataManager.getInstance().initDownloadListDataManager();
		DownloadListDataManager.getInstance().updateDownloadData(DianJinPlatform.sContext);
	}
}
