/*
 * Fetches one page of the offer list for a given type, page number and page size through
 * RequestFactory.queryPage on the background path. It passes the response to its
 * WebServiceListener only while the task is not flagged aborted.
 */
package com.veltatec.other;

import com.veltatec.webservice.WebServiceListener;

public class AppListRequestTask extends BaseTask<OfferListResponse> {
	private int type;

	private int page;

	private int pageSize;

	private boolean aborted;

	public AppListRequestTask(int type, int page, int pageSize, WebServiceListener<OfferListResponse> listener) {
		super(listener);
		this.type = type;
		this.page = page;
		this.pageSize = pageSize;
		aborted = false;
	}

	@Override
	protected void onResult(int responseCode, BaseResponse response) {
		// A result that arrives after an abort is dropped, so the listener is never called for it.
		if (!aborted) {
			getListener().onResponse(responseCode, (OfferListResponse) response);
		}
	}

	@Override
	public Object doInBackground(Object... args) {
		Logger.d("AppListRequestTask", "AppListRequestTask=" + page + "----mPageSize=" + pageSize);
		return RequestFactory.queryPage(type, page, pageSize);
	}

}
