/*
 * Parses the session reply JSON into the shared SessionManager singleton. A non-empty "sessionid"
 * stores the session: its bytes, "token" and an "is_show_shop" flag. Otherwise only "publickey" is
 * stored. Malformed JSON is printed and leaves SessionManager unchanged.
 */
package com.veltatec.other;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** session 信息的 HTTP-Response */
public class SessionResponse extends BaseResponse {
    @Override
    void onResponse(String responseData) {
        Logger.info(SessionResponse.class.getSimpleName(), "response data received");
        try {
            JSONObject obj = new JSONObject(responseData);
            String sessionIdString = obj.optString("sessionid");
            if (!TextUtils.isEmpty(sessionIdString)) {
                Logger.debug("sessionIdString", "sessionIdString received");
                // getBytes uses the platform's default charset to turn the id into bytes.
                SessionManager.getInstance().sessionId = obj.optString("sessionid").getBytes();
                SessionManager.getInstance().token = obj.optString("token");
                // Only the value 1 means true; a missing key reads as 0, so it gives false.
                SessionManager.getInstance().showShop = obj.optInt("is_show_shop") == 1;
            } else {
                // With no session id, only the public key is stored; a missing "publickey" stores
                // an empty string.
                SessionManager.getInstance().publicKey = obj.optString("publickey");
                Logger.debug("sessionIdString", "publickey=" + SessionManager.getInstance().publicKey);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
