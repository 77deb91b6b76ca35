package com.veltatec.other;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts data to a URL off the main thread; the reply (null on failure) reaches the callback on
 * the main thread, where AdManager keeps its state.
 */
final class RequestSender {
	static void send(final String url, final byte[] data, final Callback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				byte[] reply = null;
				try {
					reply = HttpHelper.postBytes(AdManager.getInstance().context, url, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final byte[] result = reply;
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onData(result);
					}
				});
			}
		}.start();
	}
}
