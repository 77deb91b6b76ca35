/*
 * Renders the detail screen's progress bar as a fixed background image with a colored foreground
 * image on top; the foreground is resized to progress/max of the measured width. setProgress
 * clamps its input and goes through refreshOnUiThread. That method updates the layout directly on
 * the constructing thread, and otherwise hands a DetailProgressRefreshTask to the owning
 * Activity's UI thread. A width change seen in onMeasure also recomputes the foreground. The
 * foreground image depends on the bar color given at construction.
 */
package com.veltatec.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veltatec.activity.DownloadBar;
import com.veltatec.other.DetailProgressRefreshTask;
import com.veltatec.other.ButtonDrawables;
import com.veltatec.other.Logger;

import java.util.HashMap;

/**
 * 自定义进度条，<br>
 * 或升级下载的进度条
 */
public class DetailProgressBar extends FrameLayout {

	/**
	 * Clamped into 0..maxProgress by setProgress.
	 */
	private float progress;
	private int maxProgress = 100;

	private ImageView backgroundView;
	private ImageView foregroundView;
	
	/**
	 * Width from the last measure pass; while it is still 0, updateLayout keeps the foreground
	 * hidden.
	 */
	private int width;
	
	/**
	 * Recorded in the constructor and compared in refreshOnUiThread to decide whether a refresh
	 * must be posted.
	 */
	private long threadId;
	// 各颜色对应的前景图片
	private HashMap<DownloadBar.BarColor, String> foregroundNames = new HashMap<DownloadBar.BarColor, String>();
	private String defaultBackground = "dianjin_detail_progress_bg.png";
	
	/**
	 * Refreshes from another thread cast this to Activity, so the bar needs an Activity context
	 * for them.
	 */
	private Context context;
	
	private String logTag = "CustomProgressBar";

	/**
	 * Gives code outside the class a way to run the private layout update.
	 */
	public static void refresh(DetailProgressBar progressBar) {
		progressBar.updateLayout();
	}
	
	public DetailProgressBar(Context context, DownloadBar.BarColor style) {
		super(context);
		this.context = context;
		threadId = Thread.currentThread().getId();
		initForegroundNames();
		
		foregroundView = new ImageView(context);
		foregroundView.setVisibility(View.INVISIBLE);
		backgroundView = new ImageView(context);
		// A failed image load is only printed, and the view is still built with that layer left
		// blank.
		try {
			foregroundView.setBackgroundDrawable(ButtonDrawables.loadDrawable(context,
					foregroundNames.get(style)));
			backgroundView.setBackgroundDrawable(ButtonDrawables.loadDrawable(context,
					defaultBackground));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Added in this order so the foreground draws over the background; its wrap-content width
		// is later replaced by a pixel width from updateLayout.
		addView(backgroundView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(foregroundView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

	}
	
	private void initForegroundNames() {
		foregroundNames.put(DownloadBar.BarColor.BLUE,
				"dianjin_detail_progress_blue.9.png");
		foregroundNames.put(DownloadBar.BarColor.BROWN,
				"dianjin_detail_progress_brown.9.png");
		foregroundNames.put(DownloadBar.BarColor.ORANGE,
				"dianjin_detail_progress_orange.9.png");
		foregroundNames.put(DownloadBar.BarColor.PINK,
				"dianjin_detail_progress_pink.9.png");
	}

	private void updateLayout() {
		// Example: progress 80 of 100 on a 200-pixel bar gives 160 pixels; progress 4 gives 8
		// pixels, not over 10, so the foreground is hidden.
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
	 * On the constructing thread the layout changes at once; elsewhere it changes only when the
	 * Activity runs the posted task.
	 */
	public synchronized void refreshOnUiThread() {
		if (threadId == Thread.currentThread().getId()) {
			updateLayout();
		} else {
			((Activity) context).runOnUiThread(new DetailProgressRefreshTask(this));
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
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only a changed width recomputes the foreground, so measure passes at the same size leave
		// its params alone.
		if (width == 0 || width != MeasureSpec.getSize(widthMeasureSpec)) {
			width = MeasureSpec.getSize(widthMeasureSpec);
			Logger.debug(logTag,"onMeasure---mWidth="+width);
			updateLayout();
		}
	}

	public void setMax(int maxProgress) {
		// A negative maximum is ignored, and changing the maximum does not clamp or redraw the
		// current progress.
		if (maxProgress >= 0) {
			this.maxProgress = maxProgress;
		}
	}
	
	public synchronized void setProgress(float value) {
		// With max 100: -1 becomes 0, 120 becomes 100, and 55.5 is kept before the refresh.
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
