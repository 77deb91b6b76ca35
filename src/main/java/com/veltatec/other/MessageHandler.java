/*
 * Handler on a given Looper that passes every message to MessageDispatcher.dispatch.
 */
package com.veltatec.other;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MessageHandler extends Handler {

	MessageHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message m) {
		MessageDispatcher.dispatch(m);
	}

}
