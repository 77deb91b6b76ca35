/*
 * Runs the activation report in the background and passes the result code with a fixed value of 0
 * to the listener, whatever the response holds.
 */
package com.veltatec.other;

import com.veltatec.webservice.WebServiceListener;

public class EarnMoneyTask extends BaseTask<Integer> {

	public EarnMoneyTask(WebServiceListener<Integer> serviceListener) {
		super(serviceListener);
	}

	@Override
	protected void onResult(int resultCode, BaseResponse response) {
		getListener().onResponse(resultCode, 0);
	}

	@Override
	public Object doInBackground(Object... params) {
		return RequestFactory.reportActivation();
	}

}
