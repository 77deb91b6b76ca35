package com.veltatec.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltatec.DianJinPlatform;

import java.util.LinkedList;
import java.util.Queue;

public class RequestHelper {
	public static Queue<BaseTask> requestQueue = new LinkedList<BaseTask>();
	private static volatile boolean sessionReady = true;
	private static int retryCount = 0;

	public static BaseResponse processResponse(BaseHttpRequest request, BaseResponse response) {
		// error code 2: fetch a new session id, then send the request again
		if (2 == response.getResponErrorCode()) {
			sessionReady = false;
			if (ensureSessionId()) {
				response = retryRequest(request, response);
				sessionReady = true;
			}
		}
		return response;
	}

	public static <T> void submitRequest(BaseTask<T> task) {
		if (sessionReady) {
			task.execute();
		} else {
			requestQueue.add(task);
		}
	}

	private static synchronized boolean ensureSessionId() {
		final SessionResponseParser sessionIdResponse;
		if (!sessionReady) {
			AppConfig.getInstance().clientKey = CryptoUtils.generateKey();
			sessionIdResponse = (SessionResponseParser) RequestFactory.requestSessionId();

			Logger.debug("RequestHelper", "sessionIdResponse.getResponErrorCode()" + sessionIdResponse.getResponErrorCode());

			switch (sessionIdResponse.getResponErrorCode()) {
				case 1001:
					if (retryCount < 5) {
						retryCount++;
						savePublicKey();
						ensureSessionId();
						return true;
					} else {
						retryCount = 0;
						Logger.info("fetchSessionId fail 5 times! error:" + sessionIdResponse.getResponErrorCode());
						return false;
					}
				case 0:
					Logger.debug("fetchSessionId finish!");
					retryCount = 0;
					drainQueue();
					return true;
				default:
					sessionReady = true;
					Logger.error("RequestHelper", "requestSessionId errorCode=" + sessionIdResponse.getResponErrorCode());
					return false;
			}

		}
		return true;
	}

	private static BaseResponse retryRequest(BaseHttpRequest request, BaseResponse oldResponse) {
		return ResponseConverter.fetch(request, oldResponse.getClass());
	}

	private static void savePublicKey() {
		SharedPreferences prefs;
		prefs = DianJinPlatform.sContext.getSharedPreferences("publickey", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("key", AppConfig.getInstance().publicKey);
		edit.commit();
		Logger.debug("savePublicKey Key=" + AppConfig.getInstance().publicKey);
	}

	private static void drainQueue() {
		while (!requestQueue.isEmpty()) {
			BaseTask task = requestQueue.poll();
			task.execute();
		}
	}
}
