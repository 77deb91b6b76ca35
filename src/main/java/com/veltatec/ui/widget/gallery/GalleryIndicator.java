/*
 * Draws count dots of 8 dp diameter, spaced two diameters apart and centred horizontally. The dot
 * at index selection is dark grey and the rest light grey; both setters redraw. A selection
 * outside 0..count-1 leaves every dot light.
 */
package com.veltatec.ui.widget.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.veltatec.other.DensityUtils;

/**
 * A centred row of dots, one per screenshot; the selected one is drawn darker.
 */
public class GalleryIndicator extends View {
	private int count;
	private int selection;
	private int dotSize;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GalleryIndicator(Context context) {
		super(context);
		dotSize = DensityUtils.dipToPx(context, 8);
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	public void setSeletion(int selection) {
		this.selection = selection;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the width offered by the parent. The preferred height is three diameters: one dot
		// with a diameter of margin above and below.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(dotSize * 3, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = dotSize / 2f;
		// The row spans (2·count − 1) diameters, since each gap equals a diameter. For width 100
		// px, count 3 and dotSize 8: span 40, first centre (100 − 40)/2 + 4 = 34, then 50 and 66.
		float x = (getWidth() - (count * 2 - 1) * dotSize) / 2f + r;
		for (int i = 0; i < count; i++, x += dotSize * 2) {
			paint.setColor(i == selection ? Color.DKGRAY : Color.LTGRAY);
			canvas.drawCircle(x, getHeight() / 2f, r, paint);
		}
	}
}
