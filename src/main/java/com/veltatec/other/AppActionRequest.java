/*
 * Adds the app id, set through setAppId, and an action code fixed at 1 to the JSON parameters of a
 * request built by its base class.
 */
package com.veltatec.other;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AppActionRequest extends BaseHttpRequest {
	private int appId;
	private int action = 1;

	public AppActionRequest(Context context) {
		super(context);
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	@Override
	protected void addParams(JSONObject jo) throws JSONException {
		jo.put("app_id", appId);
		jo.put("action", action);
	}

}
