/*
 * Runs RequestFactory.sendInstalledApps() as BaseTask's background work and hands the listener
 * only the response code, with null in place of any payload.
 */
package com.veltatec.other;

import com.veltatec.webservice.WebServiceListener;

/** Sends the list of installed user apps (act 2009). */
public class PackageTask extends BaseTask<Void> {

	public PackageTask(WebServiceListener<Void> listener) {
		super(listener);
	}

	@Override
	protected void onResult(int responseCode, BaseResponse response) {
		getListener().onResponse(responseCode, null);
	}

	@Override
	public Object doInBackground(Object... params) {
		return RequestFactory.sendInstalledApps();
	}
}
