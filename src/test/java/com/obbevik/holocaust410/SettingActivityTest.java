/*
 * Checks that ticking the snow setting in SettingActivity changes the running wallpaper once the
 * engine is shown again. The engine comes from LiveWallpaperServiceTest.startEngine with every
 * effect off.
 */
package com.obbevik.holocaust410;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.preference.Preference;
import android.service.wallpaper.WallpaperService;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	/**
	 * Clicks the preference row with the given key and fails the test if no row carries it. The
	 * child at index i is passed as the row's view, which assumes every row is on screen.
	 */
	private static void tick(ListView list, String key) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
				list.performItemClick(list.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError(key + " not shown");
	}

	@Test
	public void snowSettingTurnsWallpaperSnowOnAndOff() {
		WallpaperService.Engine engine = LiveWallpaperServiceTest.startEngine(false, false, false);
		ListView list = Robolectric.buildActivity(SettingActivity.class).setup().get().getListView();

		tick(list, "have_snow");
		// The snow emitter is checked only after the engine is shown again.
		engine.onVisibilityChanged(true);
		assertNotNull(LiveWallpaperServiceTest.emitter(ParticleSnow.class));

		tick(list, "have_snow");
		// Hiding and then showing the engine rebuilds the scene with snow off.
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		assertNull(LiveWallpaperServiceTest.emitter(ParticleSnow.class));
		// Destroyed here because this class has no @After step.
		engine.onDestroy();
	}
}
