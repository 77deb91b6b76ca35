/*
 * Runs one entry point of the app the way Android would start it inside Robolectric, then reports
 * what ends up on screen. The entry property picks the path: a boot broadcast, a screen-off
 * broadcast sent after the sleep-listening service is created, an activity intent with extras
 * staged for the two offer screens, or a service that is created and, if it is a wallpaper
 * service, has its engine driven through the surface callbacks. Unless the class is missing, the
 * paths then meet at one activity launch. That activity is either the intent built here or the
 * next activity the application started while the main looper drained. The launched activity's
 * visible texts are printed and its decor view is drawn into a PNG under target.
 */
package com.obbevik.holocaust410;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs one entry point of the app the way Android does, under Robolectric
 * (mvn test -Dtest=Start -Dentry=NAME). NAME is an activity or service class (short names are in
 * com.obbevik.holocaust410), or "boot" / "screenoff". It prints the visible texts and writes a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Without an entry property the run starts WallUnlock1Activity.
		String entry = System.getProperty("entry", "WallUnlock1Activity");
		Intent next = null;
		if (entry.equals("boot")) {
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		} else if (entry.equals("screenoff")) {
			// The service is created before the broadcast is sent, so the screen-off intent
			// reaches an application where that service already exists.
			Robolectric.buildService(Class.forName("com.obbevik.holocaust410.SleepListenService")
					.asSubclass(Service.class)).create();
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		} else {
			Class<?> c;
			try {
				// A name containing a dot is taken as fully qualified. A bare name is looked up in
				// the app's package, so Foo becomes com.obbevik.holocaust410.Foo.
				c = Class.forName(entry.contains(".") ? entry : "com.obbevik.holocaust410." + entry);
			} catch (ClassNotFoundException e) {
				// A class that does not exist ends the run with a message instead of failing the
				// test.
				System.out.println("START: " + entry + " is not built yet");
				return;
			}
			// Activities only get an intent here and are launched further down. Any other class is
			// treated as a Service, and asSubclass throws ClassCastException if it is not one.
			if (Activity.class.isAssignableFrom(c)) {
				next = new Intent(RuntimeEnvironment.getApplication(), c);
				if (c.getSimpleName().equals("shdbDetailActivity")) {
					// a made-up offer, put in the intent as OfferAppAdapter sends it
					com.veltatec.other.AppBean offer = new com.veltatec.other.AppBean();
					offer.setName("Snow Notes");
					offer.setPackageName("com.example.snownotes");
					offer.setVersion("1.2");
					offer.setSize(3565158);
					offer.setDownloadUrl("http://offers.invalid/snownotes.apk");
					// Stored under the key detail, the extra the detail screen reads its offer
					// from.
					next.putExtra("detail", offer);
				}
				if (c.getSimpleName().equals("shdbDownloadManagerActivity")) {
					// the download list it shows: one paused download, one finished
					com.veltatec.DianJinPlatform.sContext = RuntimeEnvironment.getApplication();
					// Index 0 is paused at progress 40; index 1 is at 100 and downloaded but not
					// installed.
					for (int i = 0; i < 2; i++) {
						com.veltatec.other.AppBean item = new com.veltatec.other.AppBean();
						item.setName(i == 0 ? "Snow Notes" : "Ice Clock");
						item.setVersion("1.2");
						item.setSize(3565158);
						item.setProgress(i == 0 ? 40 : 100);
						item.setDownloadUrl("http://offers.invalid/" + i + ".apk");
						item.setAppInstallState(i == 0 ? com.veltatec.other.AppInstallStates.DownloadAction.APP_DOWNLOAD_PAUSE
								: com.veltatec.other.AppInstallStates.DownloadAction.APP_DOWNLOADED_NOT_INSTALL);
						com.veltatec.other.DownloadListDataManager.getInstance().addDownloadBean(item);
					}
				}
			} else {
				Service s = Robolectric.buildService(c.asSubclass(Service.class)).create().get();
				System.out.println("START: service " + s + " created");
				if (s instanceof WallpaperService) {
					// The engine gets the framework's callbacks in order: create, a surface sized
					// to the display in pixels, then visible.
					WallpaperService.Engine e = ((WallpaperService) s).onCreateEngine();
					e.onCreate(e.getSurfaceHolder());
					DisplayMetrics dm = s.getResources().getDisplayMetrics();
					e.onSurfaceChanged(e.getSurfaceHolder(), 0, dm.widthPixels, dm.heightPixels);
					e.onVisibilityChanged(true);
					System.out.println("START: wallpaper engine " + e + " runs:");
					// The engine's output is reported as the Director's running scene, printed as
					// an indented node tree.
					printNodes(Director.getInstance().getRunningScene(), "  ");
				}
			}
		}
		// Drains posted work so an activity started by a receiver or service is recorded before it
		// is looked up.
		ShadowLooper.idleMainLooper();
		if (next == null) {
			// With no intent of its own, the run follows whatever activity the application started
			// last.
			next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// Without a component the intent cannot be mapped to a class to build.
		if (next == null || next.getComponent() == null) {
			System.out.println("START: no activity started");
			return;
		}
		// setup() runs create, start, postCreate, resume and visible, so the decor view is
		// attached and laid out.
		Activity a = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		// One second of real time lets background threads post their results, which the second
		// drain then runs.
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		View root = a.getWindow().getDecorView();
		System.out.println("START: " + a.getClass().getName() + " shows:");
		printTexts(root);
		// The bitmap takes the decor view's laid-out size; native graphics mode makes draw produce
		// real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The file is named after the activity, so each entry point has its own PNG and a rerun
		// overwrites it.
		File png = new File("target/start-" + a.getClass().getSimpleName() + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// The quality argument has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("START: screen written to " + png.getAbsolutePath());
	}

	/**
	 * Prints a node and then its children depth first, indenting two more spaces per level.
	 */
	private static void printNodes(Node n, String indent) {
		System.out.println(indent + n);
		for (Node c : n.getChildren()) {
			printNodes(c, indent + "  ");
		}
	}

	/**
	 * Walks the view tree depth first and prints every non-empty TextView text. A view that is not
	 * VISIBLE returns before its children, so its whole subtree is skipped.
	 */
	private static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof LockScreenBackground) {
			// a SurfaceView: its drawing thread needs a real surface, so say what it cycles
			Bitmap[] bg = ReflectionHelpers.getField(v, "m_bg");
			System.out.println("  [background cycling " + bg.length + " picture(s), first #"
					+ Integer.toHexString(bg[0].getPixel(0, 0)) + "]");
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
