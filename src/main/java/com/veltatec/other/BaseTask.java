/*
 * Base for background tasks that report a typed result to a WebServiceListener. The TaskRunner
 * background work returns a BaseResponse.
 */
package com.veltatec.other;

import com.veltatec.webservice.WebServiceListener;

public abstract class BaseTask<T> extends TaskRunner {

	protected WebServiceListener<T> listener;

	public BaseTask(WebServiceListener<T> listener) {
		this.listener = listener;
	}

	protected WebServiceListener<T> getListener() {
		return listener;
	}

	protected abstract void onResult(int responseCode, BaseResponse response);

	@Override
	public void onStatus(Object result, String filePath) {
		if (listener != null) {
			BaseResponse response = (BaseResponse) result;
			onResult(response.getErrorCode(), response);
		}
		super.onStatus(result, filePath);
	}
}
