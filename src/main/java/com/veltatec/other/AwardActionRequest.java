/*
 * Builds a request with act 2020 and encrypt method 2, whose parameters are an app key and an
 * advertisement id written into the JSON body through the addParams hook.
 */
package com.veltatec.other;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardActionRequest extends BaseHttpRequest{

	private int advId;
	/**
	 * Default value sent when setAppKey is never called.
	 */
	private String appKey = "11";
	
	public AwardActionRequest(Context context) {
		super(context);
		// Act 2020 and encrypt method 2 are fixed for this request type.
		setAct((short) 2020);
		setEncryptMethod((byte) 2);
	}

	public void setAdvId(int advId) {
		this.advId=advId;
	}
	
	public void setAppKey(String appKey) {
		this.appKey=appKey;
	}
	
	
	/**
	 * Reads the fields at the moment it runs, so setters take effect only if called before this
	 * hook.
	 */
	@Override
	protected void addParams(JSONObject params) throws JSONException {
		params.put("app_key", appKey);
		params.put("adv_id", advId);
		Logger.debug("AwardActionRequest", params.toString());
	}
	
	
}
