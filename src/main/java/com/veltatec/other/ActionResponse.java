/*
 * Parses a JSON response body and keeps its integer "action" field; on a parse error the stack
 * trace is printed and action keeps its old value.
 */
package com.veltatec.other;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionResponse extends BaseResponse {

	private int action;

	public int getAction() {
		return action;
	}

	@Override
	void onResponse(String arg0) {
		try {
			JSONObject json = new JSONObject(arg0);
			action = json.getInt("action");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
