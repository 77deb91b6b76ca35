/*
 * Draws the slide-to-unlock string with a grey-to-white gradient shader; while started, each draw
 * shifts the gradient by the elapsed time and invalidates again, which sweeps a highlight across
 * the text. The text size and position come from the screen height.
 */
package com.obbevik.holocaust410;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class MaskedTextView extends View {

	private Paint txtPaint;
	private float dx = 50;
	private Shader shader;

	private long lastTime = System.currentTimeMillis();
	private boolean start = false;
	private String slide_to_unlock = "";

	/**
	 * Placeholder only; both constructors replace it with the real display height.
	 */
	private int screenHeight = 533;

	public MaskedTextView(Context context) {
		super(context);

		slide_to_unlock = getResources().getString(R.string.slide_to_unlock);
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		screenHeight = dm.heightPixels;

		init();
	}

	public MaskedTextView(Context context, AttributeSet attr) {
		super(context, attr);
		slide_to_unlock = getResources().getString(R.string.slide_to_unlock);
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		screenHeight = dm.heightPixels;

		init();
	}

	private void init() {
		txtPaint = new Paint();
		txtPaint.setColor(Color.GRAY);
		txtPaint.setAntiAlias(true);
		txtPaint.setTextSize(26);

		// The gradient spans x 0 to 200, staying grey until 70% and then fading to white, and
		// mirrors beyond that range so the shine repeats.
		shader = new LinearGradient(0, 0, 200, 0, new int[] {
				Color.argb(255, 120, 120, 120), Color.argb(255, 120, 120, 120),
				Color.argb(255, 255, 255, 255) }, new float[] { 0, 0.7f, 1 },
				Shader.TileMode.MIRROR);

		txtPaint.setShader(shader);
	}

	public void setStart(boolean b) {
		start = b;
		invalidate();
	}

	protected void onDraw(Canvas canvas) {

		long now = System.currentTimeMillis();
		// dx grows by elapsed milliseconds / 4.5, so a 45 ms gap moves the shine 10 px; it keeps
		// growing even when not started, but is then ignored.
		dx += (now - lastTime) / 4.5f;

		Matrix m = new Matrix();
		if (start) {
			m.setTranslate(dx, 0);
			invalidate();
		} else
			m.setTranslate(0, 0);

		shader.setLocalMatrix(m);
		// Height ranges: up to 480 uses size 26 at (0, 45); 481-800 uses 40 at (55, 350); 801-853
		// uses 40 at (50, 410); 854 and above uses 50 at (100, 720). The size set here stays on
		// the paint for later draws.
		if (screenHeight <= 480) {
			canvas.drawText(slide_to_unlock, 0, 45, txtPaint);
		} else if (screenHeight > 480 && screenHeight <= 800) {
			txtPaint.setTextSize(40);
			canvas.drawText(slide_to_unlock, 55, 350, txtPaint);

		} else if (screenHeight > 800 && screenHeight < 854) {
			txtPaint.setTextSize(40);
			canvas.drawText(slide_to_unlock, 50, 410, txtPaint);
		} else {
			txtPaint.setTextSize(50);
			canvas.drawText(slide_to_unlock, 100, 720, txtPaint);
		}
		lastTime = now;
	}
}
