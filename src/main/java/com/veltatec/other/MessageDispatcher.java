package com.veltatec.other;

import android.content.Context;
import android.os.Message;

/** The analytics agent's entry; its reporting core is not part of this SDK, so events are only logged. */
public class MessageDispatcher {
	private static final String TAG = "MessageDispatcher";

	public static void init(Context context, String appKey, String channel) {
		Logger.debug(TAG, "init channel=" + channel);
	}

	static void dispatch(Message message) {
		Logger.debug(TAG, "event " + message.what + ": " + message.obj);
	}
}
