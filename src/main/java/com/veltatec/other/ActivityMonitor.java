/*
 * Creates, on first call, one MessageHandler on the main looper and returns that same handler on
 * every call; the method is synchronized.
 */
package com.veltatec.other;

import android.os.Handler;
import android.os.Looper;

final class ActivityMonitor {
	private static Handler handler;

	static synchronized Handler getHandler() {
		if (handler == null) {
			handler = new MessageHandler(Looper.getMainLooper());
		}
		return handler;
	}
}
