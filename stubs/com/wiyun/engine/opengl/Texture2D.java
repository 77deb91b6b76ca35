// Stand-in for WiEngine's Texture2D: an image resource whose size is read through the Director's context (no GL upload).
package com.wiyun.engine.opengl;

import android.graphics.BitmapFactory;

import com.wiyun.engine.nodes.Director;

public class Texture2D {
	private final int resId;
	private final int width, height;

	private Texture2D(int resId) {
		this.resId = resId;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(Director.getInstance().getContext().getResources(), resId, o);
		width = o.outWidth;
		height = o.outHeight;
	}

	public static Texture2D makeJPG(int resId) {
		return new Texture2D(resId);
	}

	public static Texture2D makePNG(int resId) {
		return new Texture2D(resId);
	}

	@Override
	public String toString() {
		return "0x" + Integer.toHexString(resId) + " " + width + "x" + height;
	}
}
