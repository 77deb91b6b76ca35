/*
 * Runs a live wallpaper that renders a scene through the engine's Director: each engine makes the
 * Director its renderer, builds a layer with a background sprite and optional snow, bubble and
 * tap-triggered particle emitters chosen from shared preferences, and forwards touch events to the
 * engine's event dispatcher. The static preferences field is filled in the service's onCreate, and
 * every MyLayer constructor reads it. A static counter tracks live engines: only the first one
 * creates the initial scene, and only the last one destroyed ends the Director. Each resume
 * replaces the running scene with a freshly built layer, so the current preferences are read
 * again.
 */
package com.obbevik.holocaust410;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.wiyun.engine.events.EventDispatcher;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.util.Random;

import net.rbgrn.opengl.GLWallpaperService;

public class LiveWallpaperService extends GLWallpaperService {

	static Context m_context;
	protected static SharedPreferences preferences;

	/**
	 * Count of engines created and not yet destroyed, shared by all engines because every engine
	 * drives the same Director.getInstance().
	 */
	static int sRefCount = 0;

	static {
		// Loaded once when the class is initialized, before any engine code calls into the
		// Director.
		System.loadLibrary("wiskia");
		System.loadLibrary("xml2");
		System.loadLibrary("wiengine");
		System.loadLibrary("wiengine_binding");
	}

	/**
	 * Sets the static preferences that MyLayer constructors read.
	 */
	public void onCreate() {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	}

	@Override
	public Engine onCreateEngine() {
		return new SnowEngine();
	}

	/**
	 * Scene content: a background stretched to the window, optional snow and bubble emitters, and
	 * a click emitter that stays stopped until a touch restarts it.
	 */
	static class MyLayer extends Layer implements
			Director.IDirectorLifecycleListener, Animation.IAnimationCallback {
		int index = -1;
		private final static Random random = new Random();
		// The layer built last, which is the running one; only it hears the Director.
		private static MyLayer sListening = null;
		private WYSize size;
		private Sprite backgroundSprite = null;
		private ParticleSystem snowEmitter = null;
		private ParticleSystem bubbleEmitter = null;
		private ParticleSystem clickEmitter = null;
		boolean isTouch;

		WYPoint loc;

		public MyLayer() {
			size = Director.getInstance().getWindowSize();
			Texture2D texture = Texture2D
					.makeJPG(R.drawable.background);
			backgroundSprite = Sprite.make(texture);
			backgroundSprite.setContentSize(size.width, size.height);
			backgroundSprite.setAutoFit(true);
			backgroundSprite.setPosition(size.width / 2, size.height / 2);
			backgroundSprite.setDither(true);
			addChild(backgroundSprite);
			// Every flag defaults to false, so with nothing stored the layer holds only the
			// background and the stopped click emitter.
			boolean common = preferences.getBoolean("category_common", false);
			AppConfig.Logv("common = " + common);
			boolean have_snow = preferences.getBoolean("have_snow", false);
			AppConfig.Logv("have_snow " + have_snow);
			if (have_snow) {
				snowEmitter = ParticleSnow.make();
				addChild(snowEmitter);
				setEmitterPosition();
			}

			boolean bubble = preferences.getBoolean("have_bubble", false);
			AppConfig.Logv("bubble =" + bubble);

			if (bubble) {
				bubbleEmitter = ParticleBubble.make();
				addChild(bubbleEmitter);
				setEmitterPosition();
			}

			boolean clickaction = preferences.getBoolean("clickaction", false);
			AppConfig.Logv("clickaction = " + clickaction);

			if (clickaction) {
				clickEmitter = ParticleFlower.make(true, 1);
			} else {
				clickEmitter = ParticleFlower.make(false, 1);
			}

			// The click emitter is always created but stopped; wyTouchesBegan restarts it only
			// while clickaction is true.
			clickEmitter.stopSystem();
			addChild(clickEmitter);

			// Removing the previous layer's listener first means a replaced layer no longer
			// receives surface-change callbacks.
			if (sListening != null)
				Director.getInstance().removeLifecycleListener(sListening);
			sListening = this;
			Director.getInstance().addLifecycleListener(this);
			setTouchEnabled(true);
		}

		/**
		 * Snow goes to the top centre and bubbles to the bottom centre, but only while an
		 * emitter's centre of gravity is still zero; on a 480x800 window snow sits at (240, 800)
		 * and bubbles at (240, 0).
		 */
		private void setEmitterPosition() {
			if (snowEmitter != null
					&& preferences.getBoolean("have_snow", false)) {
				if (WYPoint.isEqual(snowEmitter.getCenterOfGravity(),
						WYPoint.makeZero())) {
					WYSize size = Director.getInstance().getWindowSize();
					snowEmitter.setPosition(size.width / 2, size.height);

				}
			}
			if (bubbleEmitter != null
					&& preferences.getBoolean("have_bubble", false)) {
				if (WYPoint.isEqual(bubbleEmitter.getCenterOfGravity(),
						WYPoint.makeZero())) {
					WYSize size = Director.getInstance().getWindowSize();
					bubbleEmitter.setPosition(size.width / 2, 0);
				}
			}
		}

		@Override
		public void onDirectorEnded() {

		}

		@Override
		public void onDirectorPaused() {

		}

		@Override
		public void onDirectorResumed() {

		}

		/**
		 * Re-anchors the emitters with the same top/bottom-centre rule but without the
		 * centre-of-gravity check; integer division means a width of 721 gives x = 360.
		 */
		@Override
		public void onSurfaceChanged(int width, int height) {
			if (preferences.getBoolean("have_snow", false)
					&& snowEmitter != null) {
				snowEmitter.setPosition(width / 2, height);
			}
			if (preferences.getBoolean("have_bubble", false)
					&& bubbleEmitter != null) {
				bubbleEmitter.setPosition(width / 2, 0);
			}

			setConfig();
		}

		@Override
		public void onSurfaceCreated() {

		}

		@Override
		public void onSurfaceDestroyed() {

		}

		@Override
		public void onDirectorScreenCaptured(String filepath) {

		}

		@Override
		public boolean wyTouchesCancelled(MotionEvent event) {
			isTouch = false;
			return super.wyTouchesCancelled(event);
		}

		@Override
		public boolean wyTouchesEnded(MotionEvent event) {
			isTouch = false;
			return super.wyTouchesEnded(event);
		}

		@Override
		public boolean wyTouchesBegan(MotionEvent event) {

			// Touch coordinates are converted to GL coordinates before the click emitter is moved
			// there and restarted.
			WYPoint loc = Director.getInstance().convertToGL(event.getX(),
					event.getY());

			if (preferences.getBoolean("clickaction", false)) {
				if (clickEmitter != null) {
					clickEmitter.setPosition(loc);
					clickEmitter.resetSystem();
				}
			}
			return false;
		}

		private void setConfig() {
		}

		private void animationAction(Node node) {
		}

		@Override
		public void onAnimationEnded(int animID) {

		}

		@Override
		public void onAnimationFrameChanged(int animID, int frameIndex) {

		}

		/**
		 * A bounds-only decode reads the size, then scale grows by 4 while half the scaled image
		 * still covers the window; a 2000x3000 image on 480x800 gives 1000>=480 and 1500>=800, so
		 * scale becomes 4, then 250<480 stops it. The image is decoded at that sample size and
		 * stretched to exactly the window size.
		 */
		private Bitmap getLocalImage(int name) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			Bitmap bmp = BitmapFactory.decodeResource(m_context.getResources(), name,
					opts);
			int scale = 1; // 若不缩放，则为原图
			while (opts.outWidth / scale / 2 >= size.width
					&& opts.outHeight / scale / 2 >= size.height) {
				scale *= 4;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = scale;
			bmp = BitmapFactory.decodeResource(m_context.getResources(), name,
					opts);
			bmp = Bitmap.createScaledBitmap(bmp, (int) size.width,
					(int) size.height, true);

			return bmp;
		}
	}

	/**
	 * Each wallpaper engine attaches the shared Director as its renderer, pauses and resumes it
	 * with the engine, and turns raw touch events into dispatcher calls.
	 */
	class SnowEngine extends GLEngine {

		private EventDispatcher mDispatcher;
		private GestureDetector mGestureDetector;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {

			super.onCreate(surfaceHolder);

			Director director = Director.getInstance();
			director.attachContext(LiveWallpaperService.this);
			director.setMaxFrameRate(30);

			setRenderer(director);

			mDispatcher = EventDispatcher.getInstance();
			mGestureDetector = new GestureDetector(LiveWallpaperService.this,
					mDispatcher);
			mGestureDetector.setIsLongpressEnabled(true);
			setTouchEventsEnabled(true);
			// Only the first engine starts a scene; later engines attach to the Director that is
			// already running one.
			if (sRefCount == 0) {
				Scene scene = Scene.make();
				scene.addChild(new MyLayer());
				director.runWithScene(scene);
			}

			sRefCount++;

		}

		/**
		 * Builds a new layer on every resume, so the scene reflects preferences changed while
		 * paused.
		 */
		@Override
		public void onResume() {
			Director director = Director.getInstance();
			director.resume();
			Scene scene = Scene.make();
			MyLayer layer = new MyLayer();
			scene.addChild(layer);
			director.replaceScene(scene);
			Log.e("Mywallpaper", "engine_resume");
			Director.getInstance().resume();
			super.onResume();
		}

		@Override
		public void onPause() {
			Director.getInstance().pause();
			super.onPause();
		}

		@Override
		public void onDestroy() {
			// When this is the only counted engine the Director is ended and the counter reset to
			// zero; otherwise the count just drops by one.
			if (sRefCount <= 1) {
				Director.getInstance().end();
				sRefCount = 0;
			} else
				sRefCount--;
			super.onDestroy();
		}

		/**
		 * The gesture detector sees the original event, while the dispatcher gets a copy from
		 * MotionEvent.obtain. Down, up, move, cancel and outside map directly; any other action is
		 * masked to find secondary-pointer down or up, and everything else is ignored.
		 */
		@Override
		public void onTouchEvent(MotionEvent event) {
			mGestureDetector.onTouchEvent(event);

			MotionEvent e = MotionEvent.obtain(event);
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDispatcher.touchesBegan(e);
				break;
			case MotionEvent.ACTION_UP:
				mDispatcher.touchesEnded(e);
				break;
			case MotionEvent.ACTION_MOVE:
				mDispatcher.touchesMoved(e);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				mDispatcher.touchesCancelled(e);
				break;
			default:
				// pointer events carry the pointer index in the upper bits
				switch (e.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_POINTER_DOWN:
					mDispatcher.touchesPointerBegan(e);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					mDispatcher.touchesPointerEnded(e);
					break;
				}
				break;
			}
		}
	}
}
