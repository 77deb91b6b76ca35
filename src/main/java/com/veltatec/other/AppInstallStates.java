/*
 * Static, process-wide values shared by callers, plus the six download and install states an app
 * can be in.
 */
package com.veltatec.other;

import java.io.File;

public class AppInstallStates {
	public static String packageName = "";
	/**
	 * Built once, at class initialization, from packageName's value at that moment; assigning
	 * packageName later does not update this path.
	 */
	public static String favoritesPath = "data/data/" + packageName + File.separator + "favrite.nd";
	public static int lastCode = -1;
	public static enum DownloadAction{
		APP_NOT_INSTALLED, APP_INSTALLED, APP_CAN_UPDATE, APP_DOWNLOAD_PAUSE, APP_DOWNLOADING, APP_DOWNLOADED_NOT_INSTALL;
	}
	public static int lastType = -1;
	public static int lastState = -1;
}
