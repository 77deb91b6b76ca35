/*
 * Tests the app download pipeline under Robolectric against a local HTTP server that serves a
 * fixed 100000-byte payload, a 404 for missing.apk, and a slow.apk whose first response stalls
 * halfway. setUp clears the static singletons and repeats the download part of platform
 * initialization before each test, so no state leaks between tests. await stands in for Android's
 * scheduling: it delivers queued start intents to the download service and runs the main looper
 * until a condition holds. Tests start, pause, resume or fail downloads, then check install
 * states, file bytes, the saved list, broadcasts and the installer intent.
 */
package com.veltatec.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;
import com.veltatec.DianJinPlatform;
import com.veltatec.activity.shdbDownloadManagerActivity;
import com.veltatec.appdownload.DownloadReceiver;
import com.veltatec.appdownload.shdbDownloadService;
import com.veltatec.other.AppInstallStates.DownloadAction;
import com.veltatec.service.shdbPackageChangedService;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The download job end to end: service, manager, task, receiver, download manager screen, install tracking. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * Served body and expected file contents; setUp fills it from Random seed 7, so each run
	 * serves the same bytes.
	 */
	private final byte[] apk = new byte[100000];
	/**
	 * Holds the first slow.apk response after its first half; a test or tearDown counts it down so
	 * the server thread does not wait out its timeout.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	/**
	 * slowHits counts every slow.apk request, while fastHits counts each non-stalled response,
	 * including a second slow.apk request, so fastHits 0 means no full download has been served
	 * yet.
	 */
	private final AtomicInteger slowHits = new AtomicInteger(), fastHits = new AtomicInteger();
	private Application app;
	private HttpServer server;
	private String base;
	/**
	 * Robolectric does not run started services by itself, so await passes each start intent to
	 * this controller.
	 */
	private ServiceController<shdbDownloadService> service;

	@Before
	public void setUp() throws Exception {
		new Random(7).nextBytes(apk);
		// /slow.apk: the first request stops halfway until released
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", x -> {
			String path = x.getRequestURI().getPath();
			// A length of -1 sends the 404 with no body.
			if (path.endsWith("missing.apk")) {
				x.sendResponseHeaders(404, -1);
				x.close();
				return;
			}
			// Only the first slow.apk request stalls; any later one, such as a resume, gets the
			// whole body without waiting.
			boolean stop = path.endsWith("slow.apk") && slowHits.incrementAndGet() == 1;
			if (!stop) fastHits.incrementAndGet();
			// The full length is declared even for a stalled response, so the client sees a
			// partial body rather than a closed stream.
			x.sendResponseHeaders(200, apk.length);
			OutputStream out = x.getResponseBody();
			out.write(apk, 0, apk.length / 2);
			out.flush();
			try {
				// If the latch is never released, the rest is still written after 10 seconds;
				// errors, for example from a connection the client already closed, are ignored.
				if (stop) release.await(10, TimeUnit.SECONDS);
				out.write(apk, apk.length / 2, apk.length - apk.length / 2);
			} catch (Exception e) {
			}
			x.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

		// what DianJinPlatform.initialize does for downloads, on fresh singletons
		app = RuntimeEnvironment.getApplication();
		// Nulling these static fields makes the next getInstance build a fresh object instead of
		// reusing one from an earlier test.
		ReflectionHelpers.setStaticField(SharedPrefs.class, "instance", null);
		ReflectionHelpers.setStaticField(DownloadListDataManager.class, "mDownloadListDataManager", null);
		ReflectionHelpers.setStaticField(DownloadReceiver.class, "sInstance", null);
		DownloadLauncher.downloading = false;
		DianJinPlatform.sContext = app;
		AppInstallStates.packageName = app.getPackageName();
		// The download list is serialized to this path, and tests read it back with SerializeUtil
		// to check what was persisted.
		AppInstallStates.favoritesPath = app.getFilesDir().getParent() + File.separator + "favrite.nd";
		DownloadHelper.initialize();
		// Download progress and error broadcasts reach DownloadReceiver only through this
		// registration.
		app.registerReceiver(DownloadReceiver.getInstance(), new IntentFilter(DownloadReceiver.ACTION_DOWNLOAD_HANDLE));
		service = Robolectric.buildService(shdbDownloadService.class).create();
	}

	@After
	public void tearDown() {
		// The proxy test sets these properties JVM-wide, so they are cleared before the next test.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// Releases a handler that may still be stalled before the server stops.
		release.countDown();
		server.stop(0);
	}

	/**
	 * Each bean gets id 41 and uses the file name as its display name and URL suffix.
	 */
	private AppBean bean(String file, String pkg) {
		AppBean b = new AppBean();
		b.setId(41);
		b.setName(file);
		b.setPackageName(pkg);
		b.setDownloadUrl(base + file);
		return b;
	}

	/** Runs what Android would: start commands to the download service, then the main looper. */
	private void await(BooleanSupplier done) throws Exception {
		// Ten-second deadline; the assertion fails with "timed out" once it passes.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Intent i;
			// Drains every queued start intent; only those aimed at the download service are run,
			// and the rest are dropped.
			while ((i = shadowOf(app).getNextStartedService()) != null) {
				if (i.getComponent().getClassName().equals(shdbDownloadService.class.getName())) {
					service.withIntent(i).startCommand(0, 0);
				}
			}
			// Runs posted work and pending broadcasts on the main thread, then sleeps briefly so
			// background download threads can progress.
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	/**
	 * Reads the state from the manager's entry, found by download URL.
	 */
	private static DownloadAction state(AppBean b) {
		return DownloadListDataManager.getInstance().getDownloadBeanByUrl(b.getDownloadUrl()).getAppInstallState();
	}

	private static byte[] file(AppBean b) throws Exception {
		// Reads the file at the path DownloadHelper derives from the download URL.
		return Files.readAllBytes(new File(DownloadHelper.getFilePath(RuntimeEnvironment.getApplication(), b.getDownloadUrl())).toPath());
	}

	@Test
	public void downloadEndsDownloadedSavedAndOpensTheInstaller() throws Exception {
		AppBean b = bean("a.apk", "com.example.a");
		DownloadLauncher.startDownload(app, b);
		await(() -> b.getAppInstallState() == DownloadAction.APP_DOWNLOADED_NOT_INSTALL);
		assertArrayEquals(apk, file(b));
		// Reads the manager back from favoritesPath to prove the final state was written to disk,
		// not just held in memory.
		List<AppBean> saved = ((DownloadListDataManager) SerializeUtil.readObject(AppInstallStates.favoritesPath)).getDownloadList();
		assertEquals(DownloadAction.APP_DOWNLOADED_NOT_INSTALL, saved.get(0).getAppInstallState());
		// The installer is expected as an ACTION_VIEW on the saved file with the APK MIME type.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(DownloadHelper.getFilePath(app, b.getDownloadUrl()), install.getData().getPath());
	}

	@Test
	public void pausedDownloadResumesToTheEnd() throws Exception {
		AppBean b = bean("slow.apk", "com.example.s");
		DownloadLauncher.startDownload(app, b);
		File f = new File(DownloadHelper.getFilePath(app, b.getDownloadUrl()));
		// At least 50000 bytes on disk means the stalled first half has been written.
		await(() -> f.length() >= apk.length / 2);
		DownloadHelper.pauseDownload(app, b.getDownloadUrl());
		await(() -> state(b) == DownloadAction.APP_DOWNLOAD_PAUSE);
		DownloadLauncher.resumeDownload(app, b);
		await(() -> state(b) == DownloadAction.APP_DOWNLOADED_NOT_INSTALL);
		// Two slow.apk requests: the stalled first one and the one made on resume, which is never
		// stalled.
		assertEquals(2, slowHits.get());
		assertArrayEquals(apk, file(b));
	}

	@Test
	public void secondDownloadWaitsForTheFirst() throws Exception {
		AppBean first = bean("slow.apk", "com.example.s"), second = bean("a.apk", "com.example.a");
		DownloadLauncher.startDownload(app, first);
		// Waits until the first download's request has reached the server and stalled.
		await(() -> slowHits.get() == 1);
		DownloadListDataManager.getInstance().addDownloadBean(second);
		// The second bean is added to the manager and started through DownloadHelper.
		DownloadHelper.startDownload(app, second.getDownloadUrl(), second.getName());
		// A broadcast with is_waiting set to true shows the second download was queued behind the
		// first.
		await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> i.getBooleanExtra("is_waiting", false)));
		// Gives the second download 300 ms to start wrongly; fastHits must still be 0 after that.
		Thread.sleep(300);
		assertEquals(0, fastHits.get());
		// Releasing the first response should let the first download finish and the queued one
		// run.
		release.countDown();
		await(() -> state(first) == DownloadAction.APP_DOWNLOADED_NOT_INSTALL
				&& state(second) == DownloadAction.APP_DOWNLOADED_NOT_INSTALL);
		assertArrayEquals(apk, file(first));
		assertArrayEquals(apk, file(second));
	}

	@Test
	public void failingUrlReachesTheReceiverAsAnError() throws Exception {
		ShadowLog.clear();
		AppBean b = bean("missing.apk", "com.example.m");
		DownloadLauncher.startDownload(app, b);
		// The 404 is expected to reach DownloadReceiver, which logs error code 3.
		await(() -> ShadowLog.getLogsForTag("DownloadReceiver").stream().anyMatch(l -> l.msg.endsWith("ERROR CODE is:3")));
		// A failed download goes back to not installed, and no installer is opened.
		assertEquals(DownloadAction.APP_NOT_INSTALLED, state(b));
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void proxiedDownloadOfAUrlWithoutAPathEnds() throws Exception {
		// a mobile network with a default proxy: the download goes through the proxy on port 80
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "80");
		ShadowLog.clear();
		AppBean b = bean("", "com.example.p");
		b.setDownloadUrl(base.substring(0, base.length() - 1));
		DownloadLauncher.startDownload(app, b);
		await(() -> ShadowLog.getLogsForTag("DownloadReceiver").stream().anyMatch(l -> l.msg.contains("ERROR CODE is:")));
	}

	@Test
	public void downloadFailingWithCode4StaysUnfinishedAndIsNotInstalled() {
		AppBean b = bean("a.apk", "com.example.a");
		b.setAppInstallState(DownloadAction.APP_DOWNLOADING);
		b.setProgress(40);
		DownloadListDataManager.getInstance().addDownloadBean(b);
		// Sends the receiver a hand-built error broadcast with type 99 and error code 4 for a
		// download at 40 percent.
		Intent error = new Intent(DownloadReceiver.ACTION_DOWNLOAD_HANDLE);
		error.putExtra("type", 99);
		error.putExtra("file_url", b.getDownloadUrl());
		error.putExtra("error_code", 4);
		app.sendBroadcast(error);
		ShadowLooper.idleMainLooper();
		// Error code 4 leaves the entry paused with its progress kept, and opens no installer.
		assertEquals(DownloadAction.APP_DOWNLOAD_PAUSE, b.getAppInstallState());
		assertEquals(40f, b.getProgress(), 0);
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	/**
	 * Depth-first search of the view tree for a Button with exactly this text; returns null if
	 * there is none.
	 */
	private static Button button(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Button b = button(((ViewGroup) v).getChildAt(i), text);
			if (b != null) return b;
		}
		return null;
	}

	@Test
	public void downloadManagerListsASavedItemAndDeletesItInEditMode() throws Exception {
		AppBean b = bean("a.apk", "com.example.a");
		b.setAppInstallState(DownloadAction.APP_DOWNLOADED_NOT_INSTALL);
		File f = new File(DownloadHelper.getFilePath(app, b.getDownloadUrl()));
		Files.write(f.toPath(), apk);
		DownloadListDataManager.getInstance().addDownloadBean(b);
		DownloadListDataManager.getInstance().save();
		// Clearing the singleton makes the activity load the list from the file just saved.
		ReflectionHelpers.setStaticField(DownloadListDataManager.class, "mDownloadListDataManager", null);

		Activity a = Robolectric.buildActivity(shdbDownloadManagerActivity.class).setup().get();
		View root = a.getWindow().getDecorView();
		assertNotNull(button(root, "安装"));
		// In edit mode a delete button appears; the looper may need to run before it shows, hence
		// await.
		button(root, "编辑").performClick();
		await(() -> button(root, "删除") != null);
		button(root, "删除").performClick();
		// Once the item is deleted its button is gone, and the APK file, the in-memory list and
		// the saved list must all be empty.
		await(() -> button(root, "删除") == null);
		assertFalse(f.exists());
		assertTrue(DownloadListDataManager.getInstance().getDownloadList().isEmpty());
		assertTrue(((DownloadListDataManager) SerializeUtil.readObject(AppInstallStates.favoritesPath)).getDownloadList().isEmpty());
	}

	@Test
	public void downloadListWithoutAStyleBuildsItsRows() {
		AppBean b = bean("a.apk", "com.example.a");
		// One bean in the first list and an empty second list; a child row must build with a null
		// convertView and a null parent.
		DownloadListAdapter adapter = new DownloadListAdapter(app, Arrays.asList(b), new ArrayList<AppBean>());
		assertNotNull(adapter.getChildView(0, 0, true, null, null));
	}

	@Test
	public void packageAddedMarksInstalledAndRemovedMarksDownloaded() throws Exception {
		AppBean b = bean("a.apk", "com.example.a");
		b.setAppInstallState(DownloadAction.APP_DOWNLOADED_NOT_INSTALL);
		DownloadListDataManager.getInstance().addDownloadBean(b);
		OfferAppAdapter.lastInstallAppId = -1; // not the wall's last install: no reward request
		// started twice, as each DianJinPlatform.initialize does
		ServiceController<shdbPackageChangedService> watcher = Robolectric.buildService(shdbPackageChangedService.class).create().startCommand(0, 0).startCommand(0, 0);

		// Fakes an installed package with a launcher activity so the watcher's package-manager
		// lookups find it.
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.example.a";
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pi.packageName;
		shadowOf(app.getPackageManager()).installPackage(pi);
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.name = "com.example.a.Main";
		ri.activityInfo.packageName = pi.packageName;
		ri.activityInfo.applicationInfo = pi.applicationInfo;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);

		// An added-package broadcast marks the bean installed, and a removed-package broadcast
		// returns it to downloaded.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.a")));
		ShadowLooper.idleMainLooper();
		assertEquals(DownloadAction.APP_INSTALLED, b.getAppInstallState());
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.a")));
		ShadowLooper.idleMainLooper();
		assertEquals(DownloadAction.APP_DOWNLOADED_NOT_INSTALL, b.getAppInstallState());
		// After destroy, even though the watcher was started twice, an added-package broadcast
		// must no longer change the state.
		watcher.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.a")));
		ShadowLooper.idleMainLooper();
		assertEquals(DownloadAction.APP_DOWNLOADED_NOT_INSTALL, b.getAppInstallState());
	}
}
