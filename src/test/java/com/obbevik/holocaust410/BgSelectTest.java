/*
 * Ticks and unticks gallery entries in BgSelectActivity and checks which backgrounds a fresh
 * LockScreenBackground loads. The backgrounds are told apart by the colour of each bitmap's
 * top-left pixel.
 */
package com.obbevik.holocaust410;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BgSelectTest {
	@Test
	public void theLockScreenCyclesTheTickedBackgrounds() {
		BgSelectActivity a = Robolectric.buildActivity(BgSelectActivity.class).setup().get();
		Gallery gallery = a.findViewById(R.id.gallery01);
		CheckBox check = a.findViewById(R.id.checkBox_id);

		toggle(gallery, check, 2);
		toggle(gallery, check, 5);
		assertArrayEquals(new int[] { 0xfff1c40f, 0xff2980b9 }, colours(new LockScreenBackground(a, null)));

		// Unticking position 2 drops its background and keeps the one from position 5.
		toggle(gallery, check, 2);
		assertArrayEquals(new int[] { 0xff2980b9 }, colours(new LockScreenBackground(a, null)));
	}

	private static void toggle(Gallery gallery, CheckBox check, int position) {
		gallery.setSelection(position);
		// Idling delivers the new gallery selection before the check box is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		check.performClick();
	}

	private static int[] colours(LockScreenBackground view) {
		Bitmap[] bg = ReflectionHelpers.getField(view, "m_bg");
		int[] colours = new int[bg.length];
		for (int i = 0; i < bg.length; i++) {
			colours[i] = bg[i].getPixel(0, 0);
		}
		return colours;
	}
}
