/*
 * Reads a numeric balance from the JSON body and narrows it to float.
 */
package com.veltatec.other;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceResponse extends BaseResponse{
	private float balance;
	
	public float getBalance(){
		return balance;
	}
	
	@Override
	void onResponse(String response){
		try {
			JSONObject jobj=new JSONObject(response);
			// On malformed JSON or a missing key, the exception is only printed, so balance keeps
			// its previous value (0 at first) and the error code is unchanged.
			balance = (float) jobj.getDouble("balance");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
