/*
 * A compact download indicator: a 30dp row with a status label at the top left, a remaining-size
 * label at the top right and a 12dp progress bar along the bottom. setDownloadStatus drives it
 * from an AppBean. It records the file size, picks the status label, and then shows or hides the
 * bar and remaining size according to the install state. setProgress is a separate path that
 * clamps against maxProgress and recomputes the remaining bytes from totalFileSize.
 */
package com.veltatec.activity;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltatec.other.AppBean;
import com.veltatec.other.AppInstallStates;
import com.veltatec.other.DensityUtils;
import com.veltatec.other.Logger;
import com.veltatec.other.TextViewFactory;
import com.veltatec.ui.widget.CustomProgressBar;

public class DownloadBar extends RelativeLayout
{
	/**
	 * Upper bound that setProgress clamps to and divides by; setMax keeps it non-negative.
	 */
	private int maxProgress = 100;
	private CustomProgressBar progressBar;
	private BarColor barColor;
	private TextView statusView;
	private float progress;
	private TextView remainSizeView;
	/**
	 * Byte size of the whole download, scaled by the unfinished fraction in setProgress, so set it
	 * before progress updates arrive.
	 */
	private long totalFileSize;

	/**
	 * The color is assigned before initViews because createProgressBar reads it; a null color
	 * falls back to BLUE.
	 */
	public DownloadBar(Context paramContext, BarColor paramBarColor) {
		super(paramContext);
		barColor = paramBarColor;
		
		String str1 = String.valueOf(paramBarColor);
		String str2 = "DownloadBar=";
		String str3 = str2+str1;
		Logger.d("DownloadBar", str3);
		initViews();
	}

	/**
	 * All three views go into one inner container, which is the only child added to this bar.
	 */
	private void initViews() {
		RelativeLayout localRelativeLayout = createContainer();
		TextView localTextView1 = createStatusView();
		statusView = localTextView1;
		CustomProgressBar localCustomProgressBar = createProgressBar();
		progressBar = localCustomProgressBar;
		TextView localTextView2 = createRemainView();
		remainSizeView = localTextView2;
		localRelativeLayout.addView(statusView);
		localRelativeLayout.addView(remainSizeView);
		localRelativeLayout.addView(progressBar);
		addView(localRelativeLayout);
	}

	/**
	 * Progress is read as a percentage out of 100 here, not out of maxProgress. For example, size
	 * 2,000,000 and progress 25 give 2,000,000 × 75 / 100 = 1,500,000 bytes shown as remaining.
	 */
	private void updateProgressView(AppInstallStates.DownloadAction paramDownloadAction, float paramFloat, int paramInt) {
		// These four states are not mid-download, so the bar and remaining size are hidden (8 is
		// GONE) and nothing else is updated.
		if ((paramDownloadAction == AppInstallStates.DownloadAction.APP_NOT_INSTALLED) || (paramDownloadAction == AppInstallStates.DownloadAction.APP_CAN_UPDATE) || (paramDownloadAction == AppInstallStates.DownloadAction.APP_DOWNLOADED_NOT_INSTALL) || (paramDownloadAction == AppInstallStates.DownloadAction.APP_INSTALLED)) {
			progressBar.setVisibility(8);
			remainSizeView.setVisibility(8);
			return;
		}
		// Any other state shows both views again (0 is VISIBLE) before refreshing them.
		progressBar.setVisibility(0);
		remainSizeView.setVisibility(0);
		float f1 = 100.0F - paramFloat;
		float localFloat1 = (float)paramInt * f1;
		float f2 = localFloat1 / 100.0F;
		long l = (long)f2;
		TextView localTextView = remainSizeView;
		String str1 = "剩余:";
		Context localContext = getContext();
		String str2 = DensityUtils.formatFileSize(localContext, l);
		String str3 = str1 + str2;
		localTextView.setText(str3);
		progressBar.setProgress(paramFloat);
	}

	private RelativeLayout createContainer() {
		RelativeLayout localRelativeLayout = new RelativeLayout(getContext());
		int i = -1;
		// Full width (-1 is MATCH_PARENT) and a 30dp height converted to pixels for the screen
		// density.
		int j = DensityUtils.dipToPx(getContext(), 30.0F);
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(i, j);
		localRelativeLayout.setLayoutParams(localLayoutParams);
		return localRelativeLayout;
	}

	private CustomProgressBar createProgressBar() {
		CustomProgressBar localCustomProgressBar;
		if (barColor != null) {
			localCustomProgressBar = new CustomProgressBar(getContext(), barColor);
		}
		else {
			localCustomProgressBar = new CustomProgressBar(getContext(), BarColor.BLUE);
		}
		// Full width, 12dp high and pinned to the container's bottom edge, below the two labels.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, DensityUtils.dipToPx(getContext(), 12.0F));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		localCustomProgressBar.setLayoutParams(params);
		return localCustomProgressBar;
	}

	private TextView createStatusView() {
		TextView localTextView = TextViewFactory.create(TextViewFactory.TextType.APPSUMMARY);
		RelativeLayout.LayoutParams localObject = new RelativeLayout.LayoutParams(-2, -2);
		// Rules 9 and 10 are ALIGN_PARENT_LEFT and ALIGN_PARENT_TOP, putting the status label
		// top-left; it starts with the downloading text.
		int i = 9;
		((RelativeLayout.LayoutParams)localObject).addRule(i);
		int k = 10;
		((RelativeLayout.LayoutParams)localObject).addRule(k);
		localTextView.setLayoutParams((ViewGroup.LayoutParams)localObject);
		localTextView.setText("下载中");
		return localTextView;
	}

	private TextView createRemainView() {
		TextView localTextView = TextViewFactory.create(TextViewFactory.TextType.REMAIN_FILE_SIZE);
		RelativeLayout.LayoutParams localObject = new RelativeLayout.LayoutParams(-2, -2);
		// Rules 10 and 11 are ALIGN_PARENT_TOP and ALIGN_PARENT_RIGHT, so this label sits
		// top-right; its text comes later from updateProgressView or setProgress.
		int i = 10;
		((RelativeLayout.LayoutParams)localObject).addRule(i);
		int k = 11;
		((RelativeLayout.LayoutParams)localObject).addRule(k);
		localTextView.setLayoutParams((ViewGroup.LayoutParams)localObject);
		return localTextView;
	}

	/**
	 * Only paused and downloading show a label; other states hide it without changing its text.
	 */
	private void setDownloadProgressState(AppInstallStates.DownloadAction paramDownloadAction) {
		switch (paramDownloadAction) {
			case APP_DOWNLOAD_PAUSE:
				statusView.setVisibility(0);
				statusView.setText("暂停");
				break;
			case APP_DOWNLOADING:
				statusView.setVisibility(0);
				statusView.setText("下载中");
				break;
			default:
				statusView.setVisibility(8);
				break;
		}
	}

	public CustomProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * The size is stored first so later setProgress calls compute remaining bytes from the same
	 * size shown here.
	 */
	public void setDownloadStatus(AppBean paramAppInfo) {
		int i = paramAppInfo.getSize();
		setTotalFileSize(i);
		AppInstallStates.DownloadAction localDownloadAction = paramAppInfo.getAppInstallState();
		setDownloadProgressState(localDownloadAction);
		localDownloadAction = paramAppInfo.getAppInstallState();
		float j = paramAppInfo.getProgress();
		int k = paramAppInfo.getSize();
		updateProgressView(localDownloadAction, j, k);
	}

	/**
	 * Negative values are ignored, keeping the previous maximum.
	 */
	public void setMax(int paramInt) {
		if (paramInt >= 0) {
			this.maxProgress = paramInt;
		}
	}

	/**
	 * Clamps into 0..maxProgress, then updates the bar and remaining label from the clamped value.
	 * Example: maxProgress 100, totalFileSize 1000 and input 40 give (100 − 40) × 1000 / 100 =
	 * 600; input 130 becomes 100 and shows 0.
	 */
	public synchronized void setProgress(float paramFloat) {
		if (paramFloat < 0.0F) {
			progress = 0.0F;
		}
		else if (paramFloat > this.maxProgress) {
			paramFloat = this.maxProgress;
			progress = paramFloat;
		}
		else {
			progress = paramFloat;
		}
		paramFloat = progress;
		progressBar.setProgress(paramFloat);
		long remaining = (long) ((this.maxProgress - paramFloat) * this.totalFileSize / this.maxProgress);
		remainSizeView.setText("剩余:" + DensityUtils.formatFileSize(getContext(), remaining));
	}

	/**
	 * Colors both labels; the progress bar is left unchanged.
	 */
	public void setTextColor(int paramInt) {
		remainSizeView.setTextColor(paramInt);
		statusView.setTextColor(paramInt);
	}

	public void setTotalFileSize(long paramLong) {
		totalFileSize = paramLong;
	}

	public enum BarColor
	{
		BLUE, BROWN, PINK, ORANGE;
	}
}
