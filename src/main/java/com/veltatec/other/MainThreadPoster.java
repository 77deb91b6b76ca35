/*
 * Runs Runnables about 16 ms later on the Looper that the static Handler bound to when this class
 * was first loaded, carrying each Runnable in a message with code 1000.
 */
package com.veltatec.other;

import android.os.Handler;
import android.os.Message;

public class MainThreadPoster {
    private static final Handler handler = new MainHandler();

    private MainThreadPoster() {
        // Throwing stops any instance from being made, even through reflection.
        throw new UnsupportedOperationException();
    }

    public static void postDelayed(Runnable runnable) {
        Message message = new Message();
        message.what = 1000;
        message.obj = runnable;
        handler.sendMessageDelayed(message, 16L);
    }

    private static class MainHandler extends Handler {
        private MainHandler() {
        }

        public void handleMessage(Message message) {
            switch (message.what) {
                case 1000:
                    // Messages with another code, or with a null obj, are ignored.
                    if (message.obj != null) {
                        ((Runnable) message.obj).run();
                    }
                    break;
                default:
            }
        }
    }
}
