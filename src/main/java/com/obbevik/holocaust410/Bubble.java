/*
 * Holds one bitmap and its position and speed. Drawing is a Runnable: setCanvasPaint must be
 * called before run(), which draws the bitmap at the current x and y.
 */
package com.obbevik.holocaust410;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One falling flake of MyDesktopAction; run() draws it at its place on the canvas last given.
 */
public class Bubble implements Runnable {
	private Bitmap m_bitmap;
	private int m_speed;
	/**
	 * Package-visible, unlike the other fields.
	 */
	int m_size;
	private int m_x = 0;
	private int m_y = 0;
	private Canvas m_canvas;
	private Paint m_paint;

	public Bubble(Bitmap bitmap, int speed, int size, String tag) {
		m_bitmap = bitmap;
		m_speed = speed;
		m_size = size;
	}

	public int getX() {
		return m_x;
	}

	public int getY() {
		return m_y;
	}

	public void setX(int x) {
		m_x = x;
	}

	public void setY(int y) {
		m_y = y;
	}

	public int getSpeed() {
		return m_speed;
	}

	/**
	 * The canvas and paint are only kept here; drawing happens when run() is called.
	 */
	public void setCanvasPaint(Canvas canvas, Paint paint) {
		m_canvas = canvas;
		m_paint = paint;
	}

	@Override
	public void run() {
		// Draws with the bitmap's top-left corner at (m_x, m_y).
		m_canvas.drawBitmap(m_bitmap, m_x, m_y, m_paint);
	}
}
