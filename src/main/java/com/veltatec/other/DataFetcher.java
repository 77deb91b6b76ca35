/*
 * Downloads a resource in one blocking call on the calling thread. Exceptions from the client
 * reach the caller.
 */
package com.veltatec.other;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/** GETs a URL; null unless the status is 200. */
final class DataFetcher {
	static byte[] fetch(Context context, String url) throws Exception {
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = HttpHelper.createHttpClient(context).execute(get);
			return response.getStatusLine().getStatusCode() == 200 ? EntityUtils.toByteArray(response.getEntity()) : null;
		} finally {
			// Aborting in finally releases the request whether the body was read, skipped or an
			// exception was thrown.
			get.abort();
		}
	}
}
