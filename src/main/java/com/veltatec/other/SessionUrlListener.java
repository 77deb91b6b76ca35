/*
 * Receives the result of a session check for the market activity. Code 0 posts the current session
 * id and token to the market page. Any other code shows the error view and hides the web view.
 */
package com.veltatec.other;

import android.view.View;

import com.veltatec.activity.shdbMarketActivity;
import com.veltatec.webservice.WebServiceListener;

import org.apache.http.util.EncodingUtils;

public class SessionUrlListener  extends WebServiceListener<Float>{
	
	final shdbMarketActivity activity;

	public SessionUrlListener(shdbMarketActivity activity) {
		super();
		this.activity = activity;
	}	
	
	@Override
	public void onResponse(int responseCode, Float result) {
		if (responseCode == 0) {
			Logger.debug(
					activity.TAG,
					"loadValidSessionUrl---mWebView.hashcode="+ activity.webView.hashCode());
			// The form body "id=...&token=..." is built from SessionManager. The session id is
			// turned into a String, and the body is then converted to bytes with EncodingUtils.
			activity.webView.postUrl("https://market.example/index.php/sdk_web/index/index/",
					EncodingUtils.getBytes(String.format(
							"id=%s&token=%s", new String(
									SessionManager.getInstance().sessionId),
									SessionManager.getInstance().token), "BASE64"));
		} else {
			Logger.debug(
					activity.TAG,
					"loadValidSessionUrl DIANJIN_ERROR---responseCode="
							+ responseCode);
			// The web view is hidden so the error view is the only thing visible.
			activity.showError();
			activity.webView.setVisibility(View.INVISIBLE);
		}
	}

}
