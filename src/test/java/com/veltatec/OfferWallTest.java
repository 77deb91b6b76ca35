/*
 * Robolectric tests of the offer wall, its menu, title strip, market page, reward dialog and float
 * view, all with the network switched off. Walls are opened through DianJinPlatform.showOfferWall
 * and built from the intent the shadow application captured; views are then found by type and text
 * and driven by clicks, taps, key events and a fake drag. Work that finishes off the main thread
 * is awaited by waitFor, which idles the main looper every 20 ms for up to 5 s. setUp clears what
 * could carry over between tests: waiting list listeners and FloatViewController's static
 * instance.
 */
package com.veltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltatec.DianJinPlatform.OfferWallStyle;
import com.veltatec.DianJinPlatform.Oriention;
import com.veltatec.activity.shdbDownloadManagerActivity;
import com.veltatec.activity.shdbMarketActivity;
import com.veltatec.activity.shdbOfferAppActivity;
import com.veltatec.activity.pager.ViewPagerTitleIndicator;
import com.veltatec.appdownload.DownloadReceiver;
import com.veltatec.other.AppBean;
import com.veltatec.other.AppInfoRequest;
import com.veltatec.other.FloatViewController;
import com.veltatec.other.ButtonDrawables;
import com.veltatec.other.ProgressOverlay;
import com.veltatec.other.RewardDialog;
import com.veltatec.other.SettingsStore;
import com.veltatec.other.TitleAdapter;
import com.veltatec.service.shdbPackageChangedService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The offer wall (tabs, menu, market page, reward dialog) and the float view, opened through DianJinPlatform; network down. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (int t = 0; t < 3; t++) {
			AppInfoRequest.getListeners(t).clear(); // a request of an earlier test may still wait
		}
		// Clears FloatViewController's static instance field so no earlier test's controller
		// carries over.
		ReflectionHelpers.setStaticField(FloatViewController.class, "instance", null);
	}

	/**
	 * showOfferWall only starts an intent; getNextStartedActivity takes it off the shadow's list,
	 * and setup() builds the activity from that same intent through create to resume and makes it
	 * visible, so its extras reach it.
	 */
	private shdbOfferAppActivity openWall(Oriention oriention, OfferWallStyle style) {
		DianJinPlatform.showOfferWall(app, oriention, style);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(shdbOfferAppActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(shdbOfferAppActivity.class, intent).setup().get();
	}

	@Test
	public void showOfferWallOpensTheWallInItsStyleWithTabs() {
		shdbOfferAppActivity wall = openWall(Oriention.PORTRAIT, OfferWallStyle.PINK);
		assertEquals(OfferWallStyle.PINK, wall.getWallStyle());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, wall.getRequestedOrientation());
		ViewPager pager = find(wall.getWindow().getDecorView(), ViewPager.class, null);
		TitleAdapter tabs = (TitleAdapter) pager.getAdapter();
		assertEquals(3, tabs.getCount());
		assertEquals("游戏", tabs.getTitles().get(DianJinPlatform.REQUEST_GAME));
		// Opened without a changed default app type, the wall starts on the software tab.
		assertEquals(DianJinPlatform.REQUEST_SOFTWARE, pager.getCurrentItem());
	}

	@Test
	public void aFailedListShowsRetryAndRetryAsksAgain() {
		shdbOfferAppActivity wall = openWall(Oriention.SENSOR, OfferWallStyle.ORANGE);
		// Pages come from the adapter's private pages field, keyed by list type.
		android.util.SparseArray<ProgressOverlay> pages = pages(wall);
		final ProgressOverlay page = pages.get(DianJinPlatform.REQUEST_SOFTWARE);
		Callable<Boolean> retryShown = new Callable<Boolean>() {
			public Boolean call() {
				return page.isEmptyViewShowing();
			}
		};
		// With no network the software page's request fails and its retry view appears, along with
		// one toast.
		waitFor(retryShown);
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(pages.get(DianJinPlatform.REQUEST_GAME).isEmptyViewShowing()); // not asked before shown

		((View) find(page.getContainer(), TextView.class, "点击刷新").getParent()).performClick();
		ShadowLooper.idleMainLooper();
		waitFor(retryShown);
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void menuTogglesPersistAndOpensDownloadManagerOncePerTap() {
		shdbOfferAppActivity wall = openWall(Oriention.SENSOR, OfferWallStyle.BLUE);
		View root = wall.getWindow().getDecorView();
		wall.onKeyDown(android.view.KeyEvent.KEYCODE_MENU, null);
		find(root, CheckBox.class, "仅在WiFi下下载").performClick();
		find(root, CheckBox.class, "安装后删除安装包").performClick();
		// Both options are written at once, so a second wall's new MenuView starts with the WiFi
		// box checked. Robolectric gives each test a fresh application, so the stored options do
		// not reach other tests.
		assertTrue(SettingsStore.getInstance(app).isWifiOnly());
		assertTrue(SettingsStore.getInstance(app).isDeleteAfterInstall());
		View again = openWall(Oriention.SENSOR, OfferWallStyle.BLUE).getWindow().getDecorView();
		assertTrue(find(again, CheckBox.class, "仅在WiFi下下载").isChecked());

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the menu's fade-in ends
		find(root, TextView.class, "下载管理").performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		// The download manager is started with the wall's style as an int extra, BLUE's ordinal
		// here, and it builds from that intent.
		assertEquals(shdbDownloadManagerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(OfferWallStyle.BLUE.ordinal(), next.getIntExtra("style", -1));
		assertNotNull(Robolectric.buildActivity(shdbDownloadManagerActivity.class, next).setup().get());
		// A market tap straight after the download-manager tap starts nothing; once the looper has
		// advanced 500 ms more, the same tap starts shdbMarketActivity.
		find(root, TextView.class, "应用市场").performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		find(root, TextView.class, "应用市场").performClick();
		assertEquals(shdbMarketActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void titleStripNamesTheTappedTitleAndFollowsASwipe() {
		// GAME is set only while this wall opens and then set back, so other walls still open on
		// their usual tab.
		DianJinPlatform.setDefaultAppType(DianJinPlatform.DefaultAppType.GAME);
		shdbOfferAppActivity wall = openWall(Oriention.SENSOR, OfferWallStyle.BLUE);
		DianJinPlatform.setDefaultAppType(DianJinPlatform.DefaultAppType.APPLICATION);
		View root = wall.getWindow().getDecorView();
		ViewPagerTitleIndicator strip = find(root, ViewPagerTitleIndicator.class, null);
		final List<String> tapped = new ArrayList<String>();
		ViewPagerTitleIndicator.OnItemClickListener listener = new ViewPagerTitleIndicator.OnItemClickListener() {
			public void onItemClick(int currentItem, String title) {
				tapped.add(currentItem + title);
			}
		};
		strip.setOnItemClickListener(listener);
		// A tap at a sixth of the width hits the centre of the left third; the listener records
		// the current item and the title together, as "1软件".
		tap(strip, strip.getWidth() / 6f); // 游戏 is in the middle, 软件 left of it
		assertEquals("[1软件]", tapped.toString());

		ViewPager pager = find(root, ViewPager.class, null);
		// Dragging half the pager width moves the strip halfway from 游戏 back to 软件: the 软件 title
		// centre goes from width/6 towards width/2 and lands at width/6 + (width/2 − width/6)/2 =
		// width/3, checked within 2 px.
		pager.beginFakeDrag();
		pager.fakeDragBy(pager.getWidth() / 2f); // half way back to 软件
		final float[] centre = new float[1];
		// Drawing into a bitmap through a Canvas that overrides drawText records where 软件 is
		// centred instead of rendering it.
		strip.draw(new Canvas(Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				if (text.equals("软件")) {
					centre[0] = x + paint.measureText(text) / 2;
				}
			}
		});
		assertEquals(strip.getWidth() / 3f, centre[0], 2);

		// A strip over an adapter with no pages has no titles, so a tap on it must not reach the
		// listener, and the list stays at one entry.
		ViewPager plain = new ViewPager(wall);
		plain.setAdapter(new PagerAdapter() {
			public int getCount() {
				return 0;
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		ViewPagerTitleIndicator untitled = new ViewPagerTitleIndicator(wall,
				ButtonDrawables.loadDrawable(wall, "dianjin_tab_indicator.png"), 0);
		untitled.setViewPager(plain);
		untitled.setOnItemClickListener(listener);
		tap(untitled, 10);
		assertEquals(1, tapped.size());
	}

	@Test
	public void settingContentAgainReplacesIt() {
		shdbOfferAppActivity wall = openWall(Oriention.SENSOR, OfferWallStyle.BLUE);
		// The content frame's first child is the wall's own frame, which holds whatever content is
		// set.
		ViewGroup frame = (ViewGroup) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
		View first = frame.getChildAt(0);
		wall.setContentView(new TextView(wall), new ViewGroup.LayoutParams(-1, -1));
		View second = frame.getChildAt(0);
		wall.setContentView(new TextView(wall));
		// Both earlier views are detached, so each setContentView call, with or without layout
		// params, replaces the frame's child instead of adding one.
		assertNull(first.getParent());
		assertNull(second.getParent());

		// The reward dialog gets an empty AppBean before show(), and its setContentView is checked
		// the same way.
		RewardDialog rewards = new RewardDialog(wall);
		rewards.setAppInfo(new AppBean());
		rewards.show();
		frame = (ViewGroup) ((ViewGroup) rewards.findViewById(android.R.id.content)).getChildAt(0);
		first = frame.getChildAt(0);
		rewards.setContentView(new TextView(wall), new ViewGroup.LayoutParams(-1, -1));
		second = frame.getChildAt(0);
		rewards.setContentView(new TextView(wall));
		assertNull(first.getParent());
		assertNull(second.getParent());
	}

	@Test
	public void aFailedMarketPageLeavesTheErrorInFront() {
		shdbMarketActivity market = Robolectric.buildActivity(shdbMarketActivity.class).setup().get();
		WebViewClient client = shadowOf(market.webView).getWebViewClient();
		// The .invalid top-level domain is reserved and never resolves, though here the client
		// callbacks are called by hand and nothing is fetched.
		String url = "http://market.invalid/";
		client.onPageStarted(market.webView, url, null);
		client.onReceivedError(market.webView, WebViewClient.ERROR_HOST_LOOKUP, "not found", url);
		client.onPageFinished(market.webView, url);
		// A finished load that followed an error leaves the web view invisible so the error stays
		// in front; a new start without an error makes it visible on finish.
		assertEquals(View.INVISIBLE, market.webView.getVisibility());
		client.onPageStarted(market.webView, url, null); // the retry
		client.onPageFinished(market.webView, url);
		assertEquals(View.VISIBLE, market.webView.getVisibility());
	}

	@Test
	public void floatViewShowsAtItsPositionAndOpensTheWall() {
		DianJinPlatform.initialize(app, 1, "key");
		DianJinPlatform.setFloatViewInitialPosition(30, 60);
		DianJinPlatform.setFloatViewOfferWallStyle(OfferWallStyle.BROWN);
		DianJinPlatform.showDianJinFloatView(app);
		// The float view is not there at once, so waitFor polls the shadow window manager until it
		// appears; its window layout params carry the position set above.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !floatViews().isEmpty();
			}
		});
		View view = floatViews().get(0);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
		assertEquals(30, lp.x);
		assertEquals(60, lp.y);
		// Clicking it opens the wall with the float view's style, BROWN, as the style extra;
		// destroy then removes it so later tests start without it.
		view.performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(shdbOfferAppActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(OfferWallStyle.BROWN.ordinal(), next.getIntExtra("style", -1));
		DianJinPlatform.destroy();
	}

	@Test
	public void destroyUndoesInitialize() throws Exception {
		DianJinPlatform.initialize(app, 1, "key");
		// initialize starts shdbPackageChangedService and destroy stops it; DownloadReceiver's
		// instance is registered by the time the float view shows and is unregistered by destroy.
		assertEquals(shdbPackageChangedService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		DianJinPlatform.showDianJinFloatView(app);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !floatViews().isEmpty();
			}
		});
		assertTrue(downloadReceiverRegistered());
		DianJinPlatform.destroy();
		assertEquals(shdbPackageChangedService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(downloadReceiverRegistered());
		assertTrue(floatViews().isEmpty());
		// Sleeping 1200 ms of real time and then idling lets any repeat of the show timer run; the
		// window manager must still be empty afterwards.
		Thread.sleep(1200); // the timer would have shown it again within a second
		ShadowLooper.idleMainLooper();
		assertTrue(floatViews().isEmpty());
	}

	private boolean downloadReceiverRegistered() {
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			if (w.broadcastReceiver == DownloadReceiver.getInstance()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Views added through the window manager, where the float view lives, as the shadow recorded
	 * them.
	 */
	private List<View> floatViews() {
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	/** The wall's pages by list type. */
	private static android.util.SparseArray<ProgressOverlay> pages(shdbOfferAppActivity wall) {
		return ReflectionHelpers.getField(find(wall.getWindow().getDecorView(), ViewPager.class, null).getAdapter(), "pages");
	}

	/**
	 * Checks after each idle and sleeps 20 ms between passes in the loop header; an exception from
	 * the condition or an interrupt becomes an AssertionError, and so does a timeout after 5 s of
	 * wall-clock time.
	 */
	private static void waitFor(Callable<Boolean> condition) {
		try {
			for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
				ShadowLooper.idleMainLooper();
				if (condition.call()) {
					return;
				}
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("not reached in 5 s");
	}

	private static void tap(View view, float x) {
		// DOWN then UP at the same point with time 0, so the view sees a plain tap with no
		// movement.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
	}

	/**
	 * Searches depth-first, children in index order, and returns the first match or null. When
	 * text is given, a view of the matching type is cast to TextView, so type must then be
	 * TextView or a subclass.
	 */
	private static <T extends View> T find(View v, Class<T> type, String text) {
		if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
