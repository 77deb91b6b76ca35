/*
 * Request whose JSON body adds only app_id to the common fields BaseHttpRequest writes; app_id is
 * 0 if setAppId was never called.
 */
package com.veltatec.other;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AppIdRequest extends BaseHttpRequest {
	private int appId;

	public AppIdRequest(Context context) {
		super(context);
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	@Override
	protected void addParams(JSONObject parameters) throws JSONException {
		parameters.put("app_id", appId);

	}
}
