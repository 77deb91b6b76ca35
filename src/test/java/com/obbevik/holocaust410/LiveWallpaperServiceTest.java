/*
 * Starts the engine of LiveWallpaperService with the three wallpaper settings, then inspects the
 * emitters on the first child of the Director's running scene. The snow and ParticleBubble
 * emitters appear only when their settings are on. A ParticleFlower emitter exists either way but
 * activates at the touch point only when click is on. startEngine and emitter are shared with
 * SettingActivityTest, and each test here stores its engine so the @After step destroys it.
 */
package com.obbevik.holocaust410;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
	private WallpaperService.Engine engine;

	/** Starts the wallpaper as Android does, with the given settings, and returns its engine. */
	static WallpaperService.Engine startEngine(boolean snow, boolean rain, boolean click) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("have_snow", snow).putBoolean("have_bubble", rain)
				.putBoolean("clickaction", click).commit();
		LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		// Calls the engine's onCreate by hand, as the platform would, passing the engine's own
		// holder.
		engine.onCreate(engine.getSurfaceHolder());
		return engine;
	}

	/** The running layer's child of the given class, or null. */
	static Node emitter(Class<?> c) {
		Node layer = Director.getInstance().getRunningScene().getChildren().get(0);
		for (Node n : layer.getChildren()) {
			if (c.isInstance(n))
				return n;
		}
		return null;
	}

	@After
	public void destroy() {
		engine.onDestroy();
	}

	@Test
	public void snowAndTapFireFollowSettingsTouchAndSurface() {
		engine = startEngine(true, false, true);
		assertNull(emitter(ParticleBubble.class));
		ParticleSnow snow = (ParticleSnow) emitter(ParticleSnow.class);
		ParticleFlower fire = (ParticleFlower) emitter(ParticleFlower.class);
		assertFalse(fire.isActive());

		// Touch y grows downwards, while the emitter's y is measured from the bottom, so a touch
		// at y 200 lands at height − 200.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
		float height = Director.getInstance().getWindowSize().height;
		assertTrue(fire.isActive());
		assertEquals(100, fire.getPositionX(), 0);
		assertEquals(height - 200, fire.getPositionY(), 0);

		// A 480 × 800 surface puts the snow at the top centre: x = 480 / 2 = 240, y = 800.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 480, 800);
		assertEquals(240, snow.getPositionX(), 0);
		assertEquals(800, snow.getPositionY(), 0);
	}

	@Test
	public void rainAtBottomCentreAndNoFireWhenTapIsOff() {
		engine = startEngine(false, true, false);
		assertNull(emitter(ParticleSnow.class));
		Node rain = emitter(ParticleBubble.class);
		// Rain sits at the bottom centre: half the window width, y 0.
		assertEquals(Director.getInstance().getWindowSize().width / 2, rain.getPositionX(), 0);
		assertEquals(0, rain.getPositionY(), 0);

		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
		assertFalse(((ParticleFlower) emitter(ParticleFlower.class)).isActive());
	}

	/** Each resume runs a new layer; the layers it replaced no longer hear the Director. */
	@Test
	public void onlyTheRunningLayerHearsTheDirectorAfterResumes() {
		engine = startEngine(false, false, false);
		engine.onVisibilityChanged(true);
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		// The listener list must hold exactly the running layer and nothing else.
		assertEquals(Arrays.asList(Director.getInstance().getRunningScene().getChildren().get(0)),
				ReflectionHelpers.getField(Director.getInstance(), "listeners"));
	}
}
