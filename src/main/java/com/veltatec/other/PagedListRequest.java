package com.veltatec.other;

import com.veltatec.webservice.WebServiceListener;

public class PagedListRequest extends BaseTask<AppBean> {
	private int start;
	private int count;

	public PagedListRequest(int start, int count, WebServiceListener<AppBean> listener) {
		super(listener);
		this.start = start;
		this.count = count;
	}

	@Override
	protected void onResult(int responseCode, BaseResponse response) {
		// Assumes the response is a ProductInfoResponse; any other type throws ClassCastException.
		getListener().onResponse(responseCode, ((ProductInfoResponse) response).getResult());
	};

	@Override
	public Object doInBackground(Object... params) {
		return RequestFactory.queryAppDetail(start, count);
	}
}
