/*
 * Parses the response text as JSON into an AppBean; if the text is not valid JSON, the trace is
 * printed and getResult keeps its previous value, which is null at first.
 */
package com.veltatec.other;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfoResponse extends BaseResponse {
	private AppBean result;

	public AppBean getResult() {
		return result;
	}

	@Override
	void onResponse(String text) {
		try {
			JSONObject json = new JSONObject(text);
			result = AppBean.parseResponseData(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
