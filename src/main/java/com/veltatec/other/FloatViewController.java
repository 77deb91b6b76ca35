/*
 * Manages one floating icon added through the window manager, and clicks on it go to
 * OfferAppClickListener. init builds the icon, loads a saved logo URL if there is one, and starts
 * a one-second timer whose FloatViewCheckTask posts message 120 or 121 to a main-looper handler.
 * handleMessage then adds or removes the view, so every window change runs on the main thread, and
 * the shown flag keeps adds and removes paired. destroy cancels the timer, drops pending messages
 * and removes the icon; after that, init starts over because the timer field is null again.
 */
package com.veltatec.other;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.veltatec.DianJinPlatform;

import java.util.List;
import java.util.Timer;

/**
 * The float view: an icon over the app's screens that opens the offer wall. A timer checks each
 * second whether it may be shown (message 120) or must be hidden (121).
 */
public class FloatViewController implements Handler.Callback {
	/** Preferences name and key of the wall logo URL the offer list carries. */
	public static final String PREF_NAME = "dianjin_offer_wall_logo";

	/**
	 * One instance per process, built from the first context passed in; later contexts are
	 * ignored.
	 */
	private static FloatViewController instance;

	final Context context;
	DianJinPlatform.OfferWallStyle style = DianJinPlatform.OfferWallStyle.ORANGE;
	/**
	 * Read by the timer thread on every tick and written by setVisible; it is false until
	 * setVisible(true).
	 */
	boolean playEnabled;
	Handler handler;
	private Timer timer;
	private ImageView floatView;
	private boolean shown;
	private int x;
	private int y;

	private FloatViewController(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized FloatViewController getInstance(Context context) {
		if (instance == null) {
			instance = new FloatViewController(context);
		}
		return instance;
	}

	public void init() {
		// A running timer means init has already run, so repeated calls do nothing until destroy
		// clears it.
		if (timer != null) {
			return;
		}
		handler = new Handler(Looper.getMainLooper(), this);
		floatView = new ImageView(context);
		floatView.setImageDrawable(ButtonDrawables.loadDrawable(context, "dianjin_logo.png"));
		// The preference file and its key share one name; an empty value keeps the bundled logo.
		String logoUrl = SharedPrefs.getInstance(context, PREF_NAME).getString(PREF_NAME, "");
		if (!TextUtils.isEmpty(logoUrl)) {
			ImageLoader.getInstance(context, "dianjin_logo.png").displayImage(logoUrl, floatView);
		}
		floatView.setOnClickListener(new OfferAppClickListener(this));
		timer = new Timer();
		timer.schedule(new FloatViewCheckTask(this), 0, 1000);
	}

	public void destroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (handler != null) {
			// Removing pending messages first keeps a queued 120 from adding the view again after
			// hide.
			handler.removeCallbacksAndMessages(null);
			hide();
			handler = null;
		}
	}

	public void setVisible(boolean visible) {
		playEnabled = visible;
	}

	public void setInitialPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setOfferWallStyle(DianJinPlatform.OfferWallStyle style) {
		this.style = style;
	}

	/** True while this app is in the foreground. */
	boolean isAvailable(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the process named exactly like the package is checked; if no process matches, the
		// result is false.
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())) {
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	/** True while one of the SDK's own screens is on top. */
	boolean isBlocked(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asking for one task returns at most the top task, which is all this check needs.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return false;
		}
		ComponentName top = tasks.get(0).topActivity;
		return top != null && top.getClassName().startsWith("com.veltatec.");
	}

	private void show() {
		if (!shown) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
							: WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			// LEFT|TOP gravity makes x and y offsets from the top-left corner, so (0, 200) puts
			// the icon 200 px below the top edge.
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.x = x;
			params.y = y;
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(floatView, params);
			shown = true;
		}
	}

	private void hide() {
		if (shown) {
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(floatView);
			shown = false;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 120) {
			show();
		} else if (msg.what == 121) {
			hide();
		}
		return true;
	}
}
