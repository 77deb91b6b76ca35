/*
 * Draws a horizontal progress bar from two stacked images: a stretched background and a colored
 * foreground whose pixel width is the progress fraction of the measured width. setProgress clamps
 * the value and calls refreshOnUiThread. That method lays the bar out at once when called on the
 * thread that built the view, and otherwise posts a ProgressUpdater to the owning Activity.
 * onMeasure lays the bar out again whenever the width changes.
 */
package com.veltatec.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veltatec.activity.DownloadBar;
import com.veltatec.other.ButtonDrawables;
import com.veltatec.other.Logger;
import com.veltatec.other.ProgressUpdater;

import java.util.HashMap;

/**
 * 自定义进度条，<br>
 * 或升级下载的进度条
 */
public class CustomProgressBar extends FrameLayout {

	/**
	 * Kept between 0 and maxProgress by setProgress.
	 */
	private float progress;
	private int maxProgress = 100;

	private ImageView backgroundView;
	private ImageView foregroundView;
	
	/**
	 * Measured width in pixels; it stays 0 until the first onMeasure, and updateLayout draws no
	 * foreground while it is 0.
	 */
	private int width;
	
	/**
	 * Id of the thread that ran the constructor; refreshOnUiThread treats only that thread as the
	 * UI thread.
	 */
	private long threadId;
	// 各颜色对应的前景图片
	private HashMap<DownloadBar.BarColor, String> foregroundNames = new HashMap<DownloadBar.BarColor, String>();
	private String defaultBackground = "dianjin_progress_background.9.png";
	
	/**
	 * Cast to Activity for refreshes from other threads, so off-thread updates need the bar to be
	 * built with an Activity context.
	 */
	private Context context;
	
	private String logTag = "CustomProgressBar";

	/**
	 * Static hook that lets code outside the class run the private layout update.
	 */
	public static void refresh(CustomProgressBar progressBar) {
		progressBar.updateLayout();
	}
	
	public CustomProgressBar(Context context, DownloadBar.BarColor style) {
		super(context);
		this.context = context;
		threadId = Thread.currentThread().getId();
		initForegroundNames();
		
		foregroundView = new ImageView(context);
		foregroundView.setVisibility(View.INVISIBLE);
		backgroundView = new ImageView(context);
		// Load errors are only printed, so a missing image leaves that layer without a background
		// and construction still succeeds.
		try {
			foregroundView.setBackgroundDrawable(ButtonDrawables.loadDrawable(context,
					foregroundNames.get(style)));
			backgroundView.setBackgroundDrawable(ButtonDrawables.loadDrawable(context,
					defaultBackground));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The background is added first so the foreground draws over it; updateLayout later
		// replaces the foreground's wrap-content width with an explicit pixel width.
		addView(backgroundView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(foregroundView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

	}
	
	private void initForegroundNames() {
		foregroundNames.put(DownloadBar.BarColor.BLUE,
				"dianjin_progressbar_background_default.9.png");
		foregroundNames.put(DownloadBar.BarColor.BROWN,
				"dianjin_progress_foreground_brown.9.png");
		foregroundNames.put(DownloadBar.BarColor.ORANGE,
				"dianjin_progress_foreground_orange.9.png");
		foregroundNames.put(DownloadBar.BarColor.PINK,
				"dianjin_progress_foreground_pink.9.png");
	}

	private void updateLayout() {
		// Example: progress 45, max 100 and width 300 give 0.45 * 300 = 135 pixels of foreground;
		// progress 3 would give 9 pixels, which is not over 10, so the foreground is hidden.
		float handledProgress = (float) progress / maxProgress;
		if( handledProgress * width > 10 && width != 0 ) {
			int w = (int) (handledProgress * width);
			Logger.debug(logTag,"doRrefreshProgress-----mWidth="+width+"---width="+w);
			
			if (foregroundView.getVisibility() != View.VISIBLE) {
				foregroundView.setVisibility(View.VISIBLE);
			}
			foregroundView.setLayoutParams(new LayoutParams(w, LayoutParams.MATCH_PARENT));
		} else {
			if (foregroundView.getVisibility() == View.VISIBLE)
				foregroundView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Synchronized on the bar, like setProgress; on another thread the layout change happens
	 * later, when the Activity runs the posted ProgressUpdater.
	 */
	public synchronized void refreshOnUiThread() {
		if (threadId == Thread.currentThread().getId()) {
			updateLayout();
		} else {
			((Activity) context).runOnUiThread(new ProgressUpdater(this));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Logger.debug(logTag,"onLayout---mWidth="+width+"---changed="+changed);
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The bar is laid out again only when the width changes, so repeated measure passes at the
		// same size do not rebuild the foreground's layout params.
		if (width == 0 || width != MeasureSpec.getSize(widthMeasureSpec)) {
			width = MeasureSpec.getSize(widthMeasureSpec);
			Logger.debug(logTag,"onMeasure---mWidth="+width);
			updateLayout();
		}
	}

	public void setMax(int maxProgress) {
		// Negative values are ignored; a new maximum neither reclamps the current progress nor
		// triggers a redraw.
		if (maxProgress >= 0) {
			this.maxProgress = maxProgress;
		}
	}
	
	public synchronized void setProgress(float value) {
		// Example with max 100: -5 becomes 0, 150 becomes 100, and 37.5 is kept.
		if (value < 0) {
			this.progress = 0;
		} else if (value > maxProgress) {
			progress = maxProgress;
		} else {
			progress = value;
		}
		refreshOnUiThread();
	}
}
