/*
 * Gates every task submission on a session flag: while a session id is being refetched, submitted
 * tasks wait in a queue. Every outcome of the refetch reopens the gate and starts the queued
 * tasks. processResponse triggers this when a response carries error code 2, then sends the
 * original request once more and returns the new response in place of the old.
 */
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
		if (2 == response.getErrorCode()) {
			sessionReady = false;
			if (ensureSessionId()) {
				response = retryRequest(request, response);
				sessionReady = true;
			}
		}
		return response;
	}

	public static <T> void submitRequest(BaseTask<T> task) {
		// Checking the flag and enqueuing under the same lock drainQueue holds means a queued task
		// is either drained later or sees the flag already true and starts at once.
		synchronized (requestQueue) {
			if (sessionReady) {
				task.start();
			} else {
				requestQueue.add(task);
			}
		}
	}

	private static synchronized boolean ensureSessionId() {
		final SessionResponse sessionIdResponse;
		if (!sessionReady) {
			// A fresh triple-DES hex key is generated before each attempt, including every retry.
			SessionManager.getInstance().desKey = TripleDesCipher.generateHexKey();
			sessionIdResponse = (SessionResponse) RequestFactory.requestSessionId();

			Logger.debug("RequestHelper", "sessionIdResponse.getErrorCode()" + sessionIdResponse.getErrorCode());

			switch (sessionIdResponse.getErrorCode()) {
				// 1001 saves the public key and retries recursively while sessionReady is still
				// false. At most 5 retries follow the first attempt: with retryCount at 4 the
				// fifth retry runs, and a sixth 1001 resets the count and gives up.
				case 1001:
					if (retryCount < 5) {
						retryCount++;
						savePublicKey();
						return ensureSessionId();
					} else {
						retryCount = 0;
						// The gate reopens and the queue drains even on failure, so queued tasks
						// run without a new session.
						sessionReady = true;
						drainQueue();
						Logger.info("fetchSessionId fail 5 times! error:" + sessionIdResponse.getErrorCode());
						return false;
					}
				case 0:
					Logger.debug("fetchSessionId finish!");
					retryCount = 0;
					// Ready before the drain, so a task submitted after it starts at once.
					sessionReady = true;
					drainQueue();
					return true;
				default:
					sessionReady = true;
					drainQueue();
					Logger.error("RequestHelper", "requestSessionId errorCode=" + sessionIdResponse.getErrorCode());
					return false;
			}

		}
		return true;
	}

	private static BaseResponse retryRequest(BaseHttpRequest request, BaseResponse oldResponse) {
		// Passing the old response's class makes the retry parse into the same response type.
		return HttpRequester.sendRequest(request, oldResponse.getClass());
	}

	private static void savePublicKey() {
		SharedPreferences prefs;
		prefs = DianJinPlatform.sContext.getSharedPreferences("publickey", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("key", SessionManager.getInstance().publicKey);
		edit.commit();
		Logger.debug("savePublicKey Key=" + SessionManager.getInstance().publicKey);
	}

	private static void drainQueue() {
		synchronized (requestQueue) {
			while (!requestQueue.isEmpty()) {
				BaseTask task = requestQueue.poll();
				task.start();
			}
		}
	}
}
