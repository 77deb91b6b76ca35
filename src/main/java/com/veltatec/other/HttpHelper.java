/*
 * Builds a new Apache HttpClient for each request and posts a byte body, returning the response
 * body only on HTTP 200. postBytes wraps the bytes in an entity and hands it to executeRequest.
 * That method creates the client, runs the request and aborts it in a finally block. Any other
 * status, or a 200 with no entity, yields null, while I/O and protocol exceptions propagate to the
 * caller.
 */
package com.veltatec.other;

import android.content.Context;
import android.net.Proxy;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpHelper {

    public static DefaultHttpClient createHttpClient(Context context) {
        HttpParams httpParams = new BasicHttpParams();

        // Skips the check that a pooled connection is still open before reusing it, saving a read
        // on each request.
        HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);

        /* 设置所有请求的服务的超时时间 */
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        // Connect and read each time out after 5000 ms, so a silent server fails the request after
        // about 5 s instead of blocking the calling thread indefinitely.
        HttpConnectionParams.setSoTimeout(httpParams, 5000);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

        /* 只注册http协议 */
        SchemeRegistry registry = new SchemeRegistry();
        SocketFactory sf = PlainSocketFactory.getSocketFactory();

        // Only plain http on port 80 is registered, so an https URL cannot be executed by this
        // client.
        registry.register(new Scheme("http", sf, 80));
        /* 为线城安全的HttpClient */
        ClientConnectionManager manager = new ThreadSafeClientConnManager(httpParams, registry);
        DefaultHttpClient client = new DefaultHttpClient(manager, httpParams);
        // On a proxied mobile connection, as ScreenUtils judges it, the system default proxy host
        // and port become the client's default route.
        if (ScreenUtils.isMobileProxied(context)) {
            /* 设置代理 */
            String host = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();
            HttpHost proxy = new HttpHost(host, port);
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        return client;
    }

    private static byte[] executeRequest(Context context, String url, HttpEntity entity,
            String method) throws ClientProtocolException, IOException {
        byte[] result = null;
        HttpUriRequest request = null;
        try {
            if ("POST".equals(method)) {
                request = new HttpPost(url);
                if (entity != null) {
                    ((HttpPost) request).setEntity(entity);
                }
            } else if ("GET".equals(method)) {
                request = new HttpGet(url);
            } else {
                request = null;
            }
            // A new client and connection manager are built on every call, so connections are
            // never shared between requests.
            HttpClient client = createHttpClient(context);
            HttpResponse response = client.execute(request);

            // Any other status leaves result null, as does a 200 without an entity, so callers see
            // null in both cases.
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity resultEntity = response.getEntity();
                if (resultEntity != null) {
                    result = EntityUtils.toByteArray(resultEntity);
                }
            }
        } finally {
            if (request != null) {
                // Abort runs after the body has been copied into the array, releasing the
                // connection whether execution returned or threw.
                request.abort();
            }
        }
        return result;
    }

    /* 执行POST请求 */
    public static byte[] postBytes(Context context, String url, byte[] body)
            throws ClientProtocolException, IOException {

        HttpEntity entity = new ByteArrayEntity(body);
        return executeRequest(context, url, entity, "POST");
    }

}
