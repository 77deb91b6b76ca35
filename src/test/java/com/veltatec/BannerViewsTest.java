/*
 * Robolectric tests of OfferBanner and AdBanner: each builds its views in a plain activity, shows
 * them through show(), then drives the main looper by hand, polling with short sleeps where an
 * answer comes from another thread. Static state the code reads (RequestHelper.sessionReady,
 * Build.VERSION.SDK_INT, AdManager's fields, SessionManager's appKey) is swapped with
 * ReflectionHelpers and put back in finally blocks. The first test builds a compiled binary XML
 * element in memory so OfferBanner's attribute-set constructor reads real typed attributes, and a
 * loopback HttpServer serves the ad address.
 */
package com.veltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.XmlBlock;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.JavascriptInterface;

import com.sun.net.httpserver.HttpServer;
import com.veltatec.a.ad.AdWebView;
import com.veltatec.activity.BannerView;
import com.veltatec.other.AdManager;
import com.veltatec.other.OfferListStore;
import com.veltatec.other.AppBean;
import com.veltatec.other.AppInfoRequest;
import com.veltatec.other.RequestHelper;
import com.veltatec.other.SessionManager;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.res.android.ResourceTypes.ResStringPool_header;
import org.robolectric.res.android.ResourceTypes.ResXMLTree_attrExt;
import org.robolectric.res.android.ResourceTypes.ResXMLTree_endElementExt;
import org.robolectric.res.android.ResourceTypes.ResXMLTree_header;
import org.robolectric.res.android.ResourceTypes.ResXMLTree_node;
import org.robolectric.res.android.ResourceTypes.Res_value;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class BannerViewsTest {
	/** Shows the activity's window with the view in it, as the window manager does. */
	private static Activity show(View v) {
		// Only created here: the view is set as content before start, resume and visible, so it is
		// already attached when the window first becomes visible.
		ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).create();
		host.get().setContentView(v);
		host.start().resume().visible();
		host.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		// idleFor runs only tasks due within 100 ms, so a banner's later retries and rotations
		// (5000 or 8000 ms away) stay queued for the assertions that follow.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return host.get();
	}

	/** With no network the list request answers -1: the banner keeps its own texts and asks again later. */
	@Test
	public void offerBannerFromLayoutRequestsItsListAndKeepsItsEmptyStateOnFailure() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).get();
		DianJinPlatform.sContext = a.getApplicationContext();
		// A null active network makes the shadowed ConnectivityManager report no connection.
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		AppInfoRequest.reset();
		// <com.veltatec.OfferBanner dj:refresh_interval="8000" dj:transition="1" dj:banner_style="2"
		// dj:request_type="2"/>, compiled as aapt does for a host that declares these attributes
		String ns = "http://schemas.android.com/apk/res/" + a.getPackageName();
		ByteBuffer buf = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
		ResStringPool_header.Writer pool = new ResStringPool_header.Writer();
		ResXMLTree_attrExt.Writer start = new ResXMLTree_attrExt.Writer(buf, pool, null, "com.veltatec.OfferBanner");
		String[] names = {"refresh_interval", "transition", "banner_style", "request_type"};
		int[] values = {8000, 1, 2, DianJinPlatform.REQUEST_GAME};
		for (int i = 0; i < names.length; i++) {
			// Each attribute sits in the host package's namespace, typed as a decimal integer,
			// with its decimal text as the string form.
			start.attr(pool.string(ns), pool.string(names[i]), -1, new Res_value((byte) Res_value.TYPE_INT_DEC, values[i]), "" + values[i]);
		}
		ResXMLTree_endElementExt.Writer end = new ResXMLTree_endElementExt.Writer(buf, pool, null, "com.veltatec.OfferBanner");
		ResXMLTree_header.write(buf, pool, () -> {
			// 0x102 and 0x103 are the binary XML start-element and end-element chunk types,
			// written inside the tree header together with the string pool.
			ResXMLTree_node.write(buf, 0x102, start::write);
			ResXMLTree_node.write(buf, 0x103, end::write);
		});
		// The array is cut to buf.position() so XmlBlock sees only the bytes written, not the
		// zeroed rest of the 4096.
		XmlResourceParser layout = new XmlBlock(Arrays.copyOf(buf.array(), buf.position())).newParser();
		// Advances past the document start so the parser stands on the OfferBanner element, as a
		// layout inflater hands it to a view's constructor.
		while (layout.next() != XmlPullParser.START_TAG) {
		}
		OfferBanner banner = new OfferBanner(a, layout);

		// the list request waits in RequestHelper's queue while no session is ready
		ReflectionHelpers.setStaticField(RequestHelper.class, "sessionReady", false);
		try {
			// The finally block resets sessionReady even if show throws, so later tests do not
			// find their requests held in the queue.
			show(banner);
		} finally {
			ReflectionHelpers.setStaticField(RequestHelper.class, "sessionReady", true);
		}
		// Exactly one listener waits under REQUEST_GAME, the layout's request_type.
		assertEquals(1, AppInfoRequest.getListeners(DianJinPlatform.REQUEST_GAME).size());
		// Queue.remove takes the held request and throws if none was queued; the loop then idles
		// the main looper every 20 ms, for about 2 s at most, until the failure answer has emptied
		// the listeners.
		RequestHelper.requestQueue.remove().start();
		for (int i = 0; i < 100 && !AppInfoRequest.getListeners(DianJinPlatform.REQUEST_GAME).isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(AppInfoRequest.getListeners(DianJinPlatform.REQUEST_GAME).isEmpty());
		// With no list, the current banner still shows its built-in name text and hides its
		// download button. Robolectric's clock moves only when the looper is idled, so
		// uptimeMillis() plus 8000 is exactly when the retry is due.
		BannerView shown = (BannerView) banner.mBannersSwitcher.getCurrentView();
		assertEquals("星河推广联盟", shown.mName.getText().toString());
		assertEquals(View.GONE, shown.mDownloadButton.getVisibility());
		// the next try comes after the layout's refresh interval
		assertEquals(SystemClock.uptimeMillis() + 8000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
	}

	/** In code with only a context (or no config) the banner takes the code defaults and can be attached again. */
	@Test
	public void offerBannerFromCodeWithoutConfigShowsAndAttachesAgain() {
		Activity a = Robolectric.buildActivity(Activity.class).get();
		DianJinPlatform.sContext = a.getApplicationContext();
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		OfferBanner banner = new OfferBanner(a);
		assertEquals(2, banner.mBannersSwitcher.getChildCount());
		ViewGroup parent = (ViewGroup) show(banner).findViewById(android.R.id.content);
		// Removing, re-adding and removing again must not throw; this part has no assertion beyond
		// reaching the next step.
		parent.removeView(banner);
		parent.addView(banner);
		parent.removeView(banner);

		// the hyperspace exit first grows the banner for 700 ms, then shrinks and turns it
		OfferBanner hyperspace = new OfferBanner(a, 8000, OfferBanner.AnimationType.ANIMATION_HYPERSPACE, null);
		Animation expand = ((AnimationSet) hyperspace.mBannersSwitcher.getOutAnimation()).getAnimations().get(0);
		assertTrue(expand instanceof ScaleAnimation);
		assertEquals(700, expand.getDuration());
	}

	/** A loaded list with nothing to show is looked at again after the refresh interval; a long name is cut to ten characters. */
	@Test
	public void offerBannerRotationWaitsOnAnEmptyListAndShortensNames() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).get();
		DianJinPlatform.sContext = a.getApplicationContext();
		OfferBanner banner = new OfferBanner(a);
		AppInfoRequest.reset();
		OfferListStore.setLimit(0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// playDelayed(0) posts a rotation step that runOneTask runs on its own; with an empty list
		// that step schedules a re-check 5000 ms later, the code default, where the layout-built
		// banner used 8000.
		banner.playDelayed(0);
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(SystemClock.uptimeMillis() + 5000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());

		// the rotation shows list positions from 1 on
		List<AppBean> apps = Arrays.asList(AppBean.parseResponseData(new JSONObject("{\"app_key\":\"com.first\",\"app_name\":\"First\"}")),
				AppBean.parseResponseData(new JSONObject("{\"app_key\":\"com.snow\",\"app_name\":\"Snowfall Notes Pro\"}")));
		// Two apps are loaded and setLimit is called with the list's size; idleFor(5000) lets the
		// pending re-check run at its due time. Rotation starts at position 1, so the second app
		// shows, and its 18-character name is cut to the first ten, "Snowfall N".
		AppInfoRequest.updateAppList(0, apps, true);
		OfferListStore.setLimit(0, apps.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		BannerView shown = (BannerView) banner.mBannersSwitcher.getCurrentView();
		assertEquals("Snowfall N", shown.mName.getText().toString());
	}

	/** Before Android 4.2 a page could call any method of an added object, so none is added there. */
	@Test
	public void adWebViewOpensNoBridgeBeforeAndroid42() {
		AdBanner banner = new AdBanner(Robolectric.buildActivity(Activity.class).get());
		int sdk = Build.VERSION.SDK_INT;
		// JELLY_BEAN is API 16, Android 4.1, one level below 4.2; SDK_INT is a static seen by
		// every test in the JVM, so finally restores it.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN);
		try {
			AdBanner.performAddAdView(banner);
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		// Nothing is registered under "handler", the name the next test finds the bridge under.
		assertNull(shadowOf(AdBanner.getWebView(banner)).getJavascriptInterface("handler"));
	}

	/** The ad address comes from a loopback server standing where AdManager's unnamed endpoint would be. */
	@Test
	public void adBannerSetsUpItsWebViewAndHandlerShowsAndHides() throws Exception {
		// Port 0 lets the system pick a free port, read back below for requestUrl; the context on
		// "/" answers every path with the ad page address as a fixed-length body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] body = "http://127.0.0.1/ad.html".getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		String appKey = SessionManager.getInstance().appKey;
		try {
			Activity a = Robolectric.buildActivity(Activity.class).get();
			shadowOf(a.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
					"android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE",
					"android.permission.INTERNET", "android.permission.WRITE_EXTERNAL_STORAGE");
			SessionManager.getInstance().appKey = "test-app-key";
			AdManager ads = AdManager.getInstance();
			// cachedData is cleared here and again in finally, and requestUrl points at the
			// loopback server, so the banner's request reaches that server.
			ReflectionHelpers.setField(ads, "cachedData", null);
			ReflectionHelpers.setField(ads, "requestUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
			ReflectionHelpers.setField(ads, "requestData", "test-app-key".getBytes());
			AdBanner banner = new AdBanner(a);
			show(banner);
			// Polls up to 100 times, 20 ms apart, idling the main looper until AdBanner has built
			// its web view from the server's answer.
			for (int i = 0; i < 100 && AdBanner.getWebView(banner) == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			AdWebView web = AdBanner.getWebView(banner);
			assertNotNull(web);
			// The page loaded is the server's body text, and the view stays invisible until
			// handler messages 101 and 103 show and hide it.
			assertEquals("http://127.0.0.1/ad.html", shadowOf(web).getLastLoadedUrl());
			assertEquals(View.INVISIBLE, web.getVisibility());
			AdBanner.getHandler(banner).sendEmptyMessage(101);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.VISIBLE, web.getVisibility());
			AdBanner.getHandler(banner).sendEmptyMessage(103);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.INVISIBLE, web.getVisibility());

			// the loaded page calls the bridge, which the web view opens only where annotated
			Object bridge = shadowOf(web).getJavascriptInterface("handler");
			// The bridge's show(String) must carry @JavascriptInterface, since from Android 4.2 a
			// page can reach only annotated methods; called with ad markup, it makes the view
			// visible again after 103 hid it.
			Method show = bridge.getClass().getMethod("show", String.class);
			assertTrue(show.isAnnotationPresent(JavascriptInterface.class));
			show.invoke(bridge, "<a href=\"#\" onclick=\"onClickAD()\">ad</a>");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.VISIBLE, web.getVisibility());
		} finally {
			SessionManager.getInstance().appKey = appKey;
			ReflectionHelpers.setField(AdManager.getInstance(), "cachedData", null);
			server.stop(0);
		}
	}
}
