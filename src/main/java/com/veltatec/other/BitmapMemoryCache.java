/*
 * Keeps decoded bitmaps in one shared instance, keyed by string id. A lookup checks a synchronized
 * strong map first, then a static map of soft references whose bitmaps the garbage collector may
 * reclaim. put writes only to the strong map. scheduleClear arms a delayed clear task, and clear
 * empties both maps.
 */
package com.veltatec.other;

import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapMemoryCache {

	private static BitmapMemoryCache instance;

	static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(7);

	private final HashMap<String, Bitmap> strongCache = new LruMap(this, 7, 0.75f, true);

	/**
	 * Handler() binds to the looper of the thread that builds the cache, so the first getInstance
	 * call must run on a thread with a looper.
	 */
	private final Handler handler = new Handler();

	private final Runnable clearTask = new CacheClearTask(this);

	private BitmapMemoryCache() {
	}

	public static synchronized BitmapMemoryCache getInstance() {
		if (instance == null) {
			instance = new BitmapMemoryCache();
		}
		return instance;
	}

	public Bitmap get(String id) {
		synchronized (strongCache) {
			final Bitmap bitmap = strongCache.get(id);
			if (bitmap != null) {
				// The hit is removed and put back so that it becomes the newest entry in the
				// strong map.
				strongCache.remove(id);
				strongCache.put(id, bitmap);
				return bitmap;
			}
		}
		SoftReference<Bitmap> softReference = softCache.get(id);
		if (softReference != null) {
			final Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				return bitmap;
			} else {
				// A cleared soft reference means the bitmap was collected, so the stale key is
				// dropped and the lookup returns null.
				softCache.remove(id);
			}
		}

		return null;
	}

	public void put(String id, Bitmap bitmap) {
		// Null bitmaps are ignored rather than stored.
		if (bitmap != null) {
			synchronized (strongCache) {
				strongCache.put(id, bitmap);
			}
		}
	}

	public void scheduleClear() {
		// Cancelling first means each call restarts the 30-second delay instead of queueing a
		// second run.
		handler.removeCallbacks(clearTask);
		handler.postDelayed(clearTask, 30 * 1000);
	}

	public void clear() {
		synchronized (strongCache) {
			strongCache.clear();
		}
		softCache.clear();
	}
}
