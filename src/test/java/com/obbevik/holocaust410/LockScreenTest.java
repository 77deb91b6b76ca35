/*
 * Covers the lock screen: the boot and screen-off broadcasts that open SlideUnlockerActivity, the
 * slider that must be dragged to its end to unlock, the drawing thread of LockScreenBackground,
 * and the snow movement in MyDesktopAction. Private fields are read by reflection to check thread
 * and flake state.
 */
package com.obbevik.holocaust410;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bootAndScreenOffOpenTheLockScreen() {
		// Boot starts both the lock screen and SleepListenService.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SlideUnlockerActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(SleepListenService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Once the service is created, a later screen-off broadcast opens the lock screen again.
		Robolectric.buildService(SleepListenService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SlideUnlockerActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void onlyADragToTheTrackEndUnlocks() {
		// Vibration is on, so the vibrator's state also shows whether an unlock happened.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("slide_vibrate", true).commit();
		SlideUnlockerActivity a = Robolectric.buildActivity(SlideUnlockerActivity.class).setup().get();
		View slider = a.findViewById(R.id.imslider);

		// A 30 px drag is too short: the activity stays, the slider returns to x 0 and nothing
		// vibrates.
		drag(slider, 30);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		assertEquals(0, slider.getLeft());
		assertFalse(shadowOf(a.getSystemService(android.os.Vibrator.class)).isVibrating());

		// A 2000 px drag passes any track end, so the activity finishes and vibrates; these checks
		// need no looper idle first.
		drag(slider, 2000);
		assertTrue(a.isFinishing());
		assertTrue(shadowOf(a.getSystemService(android.os.Vibrator.class)).isVibrating());
	}

	/**
	 * Down at (10, 10), then move and up at 10 + dx on the same row, with event times 0, 10 and 20
	 * ms.
	 */
	private static void drag(View v, float dx) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10 + dx, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10 + dx, 10, 0));
	}

	/** The screen hidden while the background draws, then its surface gone: the drawing thread ends. */
	@Test
	public void hiddenLockScreenStopsItsDrawingThreadWithItsSurface() throws Exception {
		SlideUnlockerActivity a = Robolectric.buildActivity(SlideUnlockerActivity.class).setup().get();
		LockScreenBackground bg = (LockScreenBackground) a.findViewById(R.id.ScreenSaver_Background);
		SurfaceHolder holder = bg.getHolder();
		// The fake surface has no real lifecycle, so surfaceCreated is sent by hand to every
		// registered callback, which starts m_thread.
		for (SurfaceHolder.Callback c : shadowOf(bg).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(holder);
		}
		Thread drawing = ReflectionHelpers.getField(bg, "m_thread");
		assertTrue(drawing.isAlive());

		a.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(false);
		shadowOf(Looper.getMainLooper()).idle();
		for (SurfaceHolder.Callback c : shadowOf(bg).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceDestroyed(holder);
		}
		// Checked straight after surfaceDestroyed returns, with no waiting, so the thread must
		// have ended by then.
		assertFalse(drawing.isAlive());
	}

	@Test
	public void snowFallsAndWrapsAtTheBottom() {
		MyDesktopAction desktop = new MyDesktopAction(app);
		Bubble[] flakes = ReflectionHelpers.getField(desktop, "m_bubble");
		int height = ReflectionHelpers.getField(desktop, "m_height");
		// The 10 × 10 bitmap only serves as a drawing target; positions are read from the flakes,
		// not from pixels.
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));

		// After one draw, every flake's y equals 3 plus its speed.
		desktop.draw(canvas, new Paint());
		for (Bubble b : flakes) {
			assertEquals(3 + b.getSpeed(), b.getY());
		}
		// A flake at y equal to m_height goes back to 0 on the next draw.
		flakes[0].setY(height);
		desktop.draw(canvas, new Paint());
		assertEquals(0, flakes[0].getY());
	}
}
