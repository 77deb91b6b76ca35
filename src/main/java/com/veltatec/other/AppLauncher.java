/*
 * Starts another app's launcher screen by package name, or gives a URL to whichever app handles
 * ACTION_VIEW.
 */
package com.veltatec.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an installed app by package name, or hands a web download to the system.
 */
public class AppLauncher {
	private final Context context;

	private AppLauncher(Context context) {
		this.context = context;
	}

	/**
	 * Returns a new launcher bound to the given context on each call; nothing is cached.
	 */
	public static AppLauncher getInstance(Context context) {
		return new AppLauncher(context);
	}

	public void launch(String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// Null when the package is not installed or has no launcher entry, in which case nothing
		// starts.
		if (intent != null) {
			// The new-task flag lets the start work from a non-Activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public void doDownload(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
