/*
 * A task that fetches one app's details for an app id and an ad id, then hands the resulting
 * AppBean to its listener in onResult.
 */
package com.veltatec.other;

import com.veltatec.webservice.WebServiceListener;

public class AppDetailTask extends BaseTask<AppBean> {
	private int appId;
	private int advId;

	public AppDetailTask(int appId, int advId, WebServiceListener<AppBean> listener) {
		super(listener);
		this.appId = appId;
		this.advId = advId;
	}

	@Override
	protected void onResult(int responseCode, BaseResponse response) {
		// Assumes the response is a ProductInfoResponse; any other type throws ClassCastException.
		getListener().onResponse(responseCode, ((ProductInfoResponse) response).getResult());
	};

	@Override
	public Object doInBackground(Object... params) {
		// Uses the ids captured in the constructor, so a task always queries the same app.
		return RequestFactory.queryAppDetail(appId, advId);
	}
}
