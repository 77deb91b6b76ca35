/*
 * Holds a lazily created, process-wide HTTP client built from DianJinPlatform.sContext, plus one
 * shared HttpContext. Every POST through execute therefore reuses the same connection manager and
 * execution context.
 */
package com.veltatec.other;

import com.veltatec.DianJinPlatform;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/** One shared client for the offer server requests. */
public class HttpClientWrapper {
	private static HttpClientWrapper instance;
	private final DefaultHttpClient client;
	private final HttpContext httpContext = new BasicHttpContext();

	private HttpClientWrapper() {
		client = HttpHelper.createHttpClient(DianJinPlatform.sContext);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized HttpClientWrapper getInstance() {
		if (instance == null) {
			instance = new HttpClientWrapper();
		}
		return instance;
	}

	public HttpRequestRetryHandler getHttpRequestRetryHandler() {
		return client.getHttpRequestRetryHandler();
	}

	public HttpResponse execute(HttpPost post) throws IOException {
		return client.execute(post, httpContext);
	}

	public HttpContext getHttpContext() {
		return httpContext;
	}

	/** Closes idle pooled connections; the client stays usable. */
	public void closeConnections() {
		// An idle time of zero closes every connection that is currently idle. Connections in use
		// stay open.
		client.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
	}
}
