/*
 * Background task that sends an amount through RequestFactory and reports the action value of the
 * returned ActionResponse to the listener.
 */
package com.veltatec.other;

import com.veltatec.webservice.WebServiceListener;

public class ConsumeRequest extends BaseTask<Integer> {

	private float amount;

	public ConsumeRequest(float amount, WebServiceListener<Integer> listener) {
		super(listener);
		this.amount = amount;
	}

	@Override
	protected void onResult(int code, BaseResponse result) {
		// Assumes the result is an ActionResponse; any other type fails the cast.
		getListener().onResponse(code, ((ActionResponse) result).getAction());
	}

	@Override
	public Object doInBackground(Object... params) {
		return RequestFactory.sendAmount(amount);
	}

}
