/*
 * A request that carries an app id and an ad id; addParams adds them as app_id and adv_id after
 * the base parameters and logs the result.
 */
package com.veltatec.other;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDetailRequest extends BaseHttpRequest {
	private String tag = "AppDetailRequest";
	private int appId;
	/**
	 * Both ids are 0 until their setters run.
	 */
	private int advId;

	
	public AppDetailRequest(Context context) {
		super(context);

	}
	
	public void setAppId(int appId){
		this.appId=appId;
	}

	@Override
	protected void addParams(JSONObject params) throws JSONException{
		super.addParams(params);
		params.put("app_id", appId);
		params.put("adv_id", advId);
		Logger.debug(tag, params.toString());
	}

	public void setAdvId(int advId) {
		this.advId=advId;
	}

}
