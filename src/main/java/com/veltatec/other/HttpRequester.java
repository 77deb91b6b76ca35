/*
 * Sends a BaseHttpRequest as an HTTP POST to a fixed endpoint and returns a new instance of the
 * given response class. That instance is either filled by its parseResponse or marked with error
 * code -1 when the network is unavailable, the status is not 200, or I/O fails. The method is
 * synchronized on the class, so only one request runs at a time.
 */
package com.veltatec.other;

import com.veltatec.DianJinPlatform;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

public class HttpRequester {
	
	public static synchronized BaseResponse sendRequest(BaseHttpRequest request, Class<? extends BaseResponse> responseClass){
		BaseResponse response = null;
		try {
			// newInstance needs an accessible no-argument constructor on responseClass.
			response = responseClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		if(!NetworkUtil.isNetworkAvailable(DianJinPlatform.sContext)){
			response.setErrorCode(-1);
			return response;
		}
		HttpPost httpPost = new HttpPost("http://offers.example/index.php/server2");
		HttpClientWrapper httpClient = HttpClientWrapper.getInstance();
		HttpRequestRetryHandler retryHandler = httpClient
				.getHttpRequestRetryHandler();
		try {
			final HttpEntity entity = request.getEntity();
			if (entity != null) {
				httpPost.setEntity(entity);
			}
			if (request.getHeaders() != null) {
				for (Header header : request.getHeaders()) {
					// setHeader replaces any header of the same name that is already set, so a
					// later duplicate wins.
					httpPost.setHeader(header);
				}
			}
			HttpResponse httpResponse = httpClient.execute(httpPost);
			final int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				response.parseResponse(EntityUtils.toByteArray(httpResponse.getEntity()));
			} else {
				response.setErrorCode(-1);
				Logger.error("HttpConnection", "server error: statusCode=" + statusCode);
			}
		} catch (IOException e) {
			Logger.error("HttpConnection", "IOException occured");
			// the request is sent only once; the retry handler's answer is not acted on
			retryHandler.retryRequest(e, 1, httpClient.getHttpContext());
			response.setErrorCode(-1);
		} 
		finally {
			// Aborting the request and closing connections in finally releases them after every
			// call, whether it succeeded or failed.
			if (httpPost != null) {
				httpPost.abort();
			}
			if (httpClient != null) {
				httpClient.closeConnections();
			}
		}
		return response;
	}
}
