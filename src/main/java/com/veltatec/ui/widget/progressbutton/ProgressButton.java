/*
 * Custom-drawn button: a light grey track, a bar in the style's colour over it, and a centred
 * label chosen from the download state. setStates changes state and progress together, while
 * setProgress changes only the fraction; each redraws. The AppBean is only stored and returned,
 * and is not used in drawing.
 */
package com.veltatec.ui.widget.progressbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.veltatec.DianJinPlatform.OfferWallStyle;
import com.veltatec.other.AppBean;
import com.veltatec.other.AppInstallStates.DownloadAction;
import com.veltatec.other.DensityUtils;

/**
 * The install button of an offer-wall row: the state's action label over a bar filled in the
 * style colour, partly while a download runs or is paused.
 */
public class ProgressButton extends View {
	/** Fill colours by OfferWallStyle ordinal: BLUE, BROWN, PINK, ORANGE. */
	private static final int[] COLORS = { 0xff3a8ee6, 0xff8b5a2b, 0xffe85d9a, 0xffff8a00 };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int color;
	private DownloadAction state = DownloadAction.APP_NOT_INSTALLED;
	/** 0 to 100. */
	private float progress;
	private AppBean appBean;

	public ProgressButton(Context context, OfferWallStyle style) {
		super(context);
		color = COLORS[style.ordinal()];
		paint.setTextSize(DensityUtils.dipToPx(context, 13));
		paint.setTextAlign(Paint.Align.CENTER);
		setClickable(true);
	}

	public void setStates(DownloadAction state, float progress) {
		this.state = state;
		this.progress = progress;
		invalidate();
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public void setAppBean(AppBean appBean) {
		this.appBean = appBean;
	}

	public AppBean getAppBean() {
		return appBean;
	}

	/** The labels of OfferAppAdapter's stateLabels. */
	private String getLabel() {
		switch (state) {
		case APP_CAN_UPDATE:
			return "\u5347\u7EA7";
		case APP_DOWNLOAD_PAUSE:
			return "\u7EE7\u7EED";
		case APP_DOWNLOADED_NOT_INSTALL:
			return "\u5B89\u88C5";
		case APP_DOWNLOADING:
			return "\u6682\u505C";
		case APP_INSTALLED:
			return "\u5DF2\u5B89\u88C5";
		default:
			return "\u4E0B\u8F7D";
		}
	}

	/**
	 * Redrawing on every drawable-state change lets the pressed look, taken from isPressed in
	 * onDraw, appear and clear as the finger goes down and up.
	 */
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Fills the offered width, with a preferred height of 30 dp.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(DensityUtils.dipToPx(getContext(), 30), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		paint.setColor(Color.rgb(220, 220, 220));
		canvas.drawRect(0, 0, w, h, paint);
		float filled = w;
		// Only the downloading and paused states show a partial fill, clamped to 0..100. For width
		// 200 px at progress 37.5, the fill is 75 px. The installed state shows no bar, and every
		// other state a full one.
		if (state == DownloadAction.APP_DOWNLOADING || state == DownloadAction.APP_DOWNLOAD_PAUSE) {
			filled = w * Math.max(0, Math.min(progress, 100)) / 100f;
		} else if (state == DownloadAction.APP_INSTALLED) {
			filled = 0;
		}
		paint.setColor(color);
		// setColor also resets alpha to the colour's own value, so the pressed alpha must be set
		// after it. The next setColor likewise restores full opacity for the text.
		if (isPressed()) {
			paint.setAlpha(160);
		}
		canvas.drawRect(0, 0, filled, h, paint);
		// The text is white when the bar covers the whole width (which includes downloading at
		// 100), grey when installed, and black over an uncovered track otherwise.
		paint.setColor(filled == w ? Color.WHITE
				: state == DownloadAction.APP_INSTALLED ? Color.rgb(146, 146, 146) : Color.BLACK);
		// ascent is negative, so (h − ascent − descent)/2 puts the baseline where the middle of
		// the glyphs sits at the vertical centre.
		canvas.drawText(getLabel(), w / 2f, (h - paint.ascent() - paint.descent()) / 2f, paint);
	}
}
