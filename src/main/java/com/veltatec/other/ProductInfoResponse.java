package com.veltatec.other;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfoResponse extends BaseResponse {
	private AppInfo result;

	public AppInfo getResult() {
		return result;
	}

	@Override
	void parseResponse(String text) {
		super.parseResponse(text);
		try {
			JSONObject json = new JSONObject(text);
			result = AppInfo.parseResponseData(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
