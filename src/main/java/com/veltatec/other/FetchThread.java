/*
 * Thread that loads bytes from a path through DataFetcher and hands them to the callback.
 */
package com.veltatec.other;

import android.content.Context;

final class FetchThread extends Thread {
    final Context context;
    final String path;
    final Callback callback;

    FetchThread(Context context, String path, Callback callback) {
        super();
        this.context = context;
        this.path = path;
        this.callback = callback;
    }

    public void run() {
        try {
            byte[] data = DataFetcher.fetch(context, path);
            callback.onData(data);
        } catch (Exception e) {
            e.printStackTrace();
            // A thrown fetch reaches the callback as null, so receivers must treat null as
            // failure.
            callback.onData(null);
        }
    }
}
