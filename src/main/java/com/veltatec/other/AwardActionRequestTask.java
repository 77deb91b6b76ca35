/*
 * A task that asks for the reward detail of one action and app package, then passes the
 * DetailResponse to its listener.
 */
package com.veltatec.other;

import com.veltatec.webservice.WebServiceListener;

public class AwardActionRequestTask extends BaseTask<DetailResponse> {

	private int mActionId;
	private String mPackageName;
	private boolean mIsQuit;

	public AwardActionRequestTask(int actionId, String packageName,
			WebServiceListener<DetailResponse> listener) {
		super(listener);
		mActionId = actionId;
		mPackageName = packageName;
		mIsQuit = false;
	}

	@Override
	protected void onResult(int code, BaseResponse result) {
		// The result is dropped when mIsQuit is true; otherwise it is cast to DetailResponse and
		// passed on.
		if (!mIsQuit) {
			this.getListener().onResponse(code, (DetailResponse) result);
		}
	}

	@Override
	public Object doInBackground(Object... params) {
		Logger.log("AwardActionRequestTask", "mPackageName=" + mPackageName);
		return RequestFactory.queryRewardDetail(mActionId, mPackageName);
	}

}
