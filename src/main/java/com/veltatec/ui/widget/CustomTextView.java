/*
 * Shows text turned 30 degrees about the view's center on a green background, by rotating the
 * canvas before the TextView draws.
 */
package com.veltatec.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.TextView;

/**
 * 文字旋转绘制的TextView
 */

public class CustomTextView extends TextView {
	public CustomTextView(Context context) {
		super(context);
		// background
		setBackgroundColor(Color.GREEN);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 以中心旋转30度
		canvas.rotate(30, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
		super.onDraw(canvas);
	}
}
