/*
 * Request for one page of a list. The JSON body adds list_type, start and len from the setters to
 * the common fields; any field that was never set is sent as 0.
 */
package com.veltatec.other;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ListRequest extends BaseHttpRequest {
	private int listType;
	private int start;
	private int len;

	public ListRequest(Context context) {
		super(context);
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	@Override
	protected void addParams(JSONObject parameters) throws JSONException {
		parameters.put("list_type", listType);
		parameters.put("start", start);
		parameters.put("len", len);
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setLen(int len) {
		this.len = len;
	}

}
