package com.veltatec.other;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/** BitmapMemoryCache's strong cache: past its limit the eldest bitmap moves to the soft cache. */
final class LruMap extends LinkedHashMap<String, Bitmap> {
	private final int limit;

	LruMap(BitmapMemoryCache owner, int limit, float loadFactor, boolean accessOrder) {
		super(limit, loadFactor, accessOrder);
		this.limit = limit;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
		if (size() > limit) {
			BitmapMemoryCache.softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
			return true;
		}
		return false;
	}
}
