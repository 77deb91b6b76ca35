/*
 * Parses a response body as a JSON object into a DetailInfo; on malformed JSON the stack trace is
 * printed and getDetail stays null.
 */
package com.veltatec.other;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailResponse extends BaseResponse {
	private DetailInfo detail;

	public DetailResponse() {
	}

	public DetailInfo getDetail() {
		return detail;
	}

	@Override
	void onResponse(String body) {
		try {
			JSONObject jo = new JSONObject(body);
			detail = DetailInfo.parse(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
