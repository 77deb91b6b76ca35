/*
 * Builds the action strip of an app detail screen from two overlapping layouts, only one shown for
 * a given install state. One layout holds a single action button; the other holds a pause/continue
 * button, a progress bar with a percentage label and a cancel button. setAppInfo stores the
 * AppBean and picks the layout, labels and images. onClick tells the buttons apart by the fixed
 * ids set when they are created and acts on that stored bean. setProgress refreshes the bar and
 * the label during a download.
 */
package com.veltatec.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatec.DianJinPlatform;
import com.veltatec.activity.DownloadBar;
import com.veltatec.other.AppBean;
import com.veltatec.other.ButtonDrawables;
import com.veltatec.other.ButtonStyle;
import com.veltatec.other.DensityUtils;
import com.veltatec.other.AppInstallStates.DownloadAction;
import com.veltatec.other.DownloadHelper;
import com.veltatec.other.DownloadLauncher;
import com.veltatec.other.PackageUtils;

import java.util.HashMap;

public class DetailActionBar extends FrameLayout implements View.OnClickListener {

	private LinearLayout topLayout;
	private Button actionButton;
	private LinearLayout bottomLayout;
	// 第一部分用来显示开始，恢复下载
	// 第三部分用来显示取消下载
	private ImageButton pauseButton;
	private DetailProgressBar progressBar;
	private TextView percentText;
	// 各安装状态对应的按钮文字
	private HashMap<DownloadAction, String> stateLabels;
	/**
	 * Defaults to ORANGE while styleConfig defaults to the BLUE config; a non-null style passed to
	 * the constructor sets both from the same value.
	 */
	private DianJinPlatform.OfferWallStyle style = DianJinPlatform.OfferWallStyle.ORANGE;
	
	private ButtonStyle styleConfig = ButtonDrawables.getStyleConfig(DianJinPlatform.OfferWallStyle.BLUE);

	public DetailActionBar(Context context) {
		// Passing a null style keeps both defaults.
		this(context, null);
	}

	public DetailActionBar(Context context, DianJinPlatform.OfferWallStyle style) {
		super(context);
		// The labels and the style are settled before initViews, because createDownloadButton and
		// createProgressBar read them while building the children.
		createStateLabels();
		if (style != null) {
			this.style = style;
			styleConfig = ButtonDrawables.getStyleConfig(style);
		}
		initViews();
	}

	/**
	 * 针对不同的安装状态显示不同的文字
	 */
	private void createStateLabels() {
		stateLabels = new HashMap<DownloadAction, String>();
		stateLabels.put(DownloadAction.APP_CAN_UPDATE, "升　级");
		stateLabels.put(DownloadAction.APP_DOWNLOAD_PAUSE, "暂　停");
		stateLabels.put(DownloadAction.APP_DOWNLOADED_NOT_INSTALL, "安　装");
		stateLabels.put(DownloadAction.APP_DOWNLOADING, "下　载　中");
		stateLabels.put(DownloadAction.APP_INSTALLED, "已　安　装");
		stateLabels.put(DownloadAction.APP_NOT_INSTALLED, "下　载");
	}

	/**
	 * 创建两个layout，加载到FrameLayout中，根据状态只显示其中一个
	 */
	private void initViews() {
		// 下载状态一
		topLayout = createTopLayout();
		actionButton = createDownloadButton();
		topLayout.addView(actionButton);
		// Both layouts go into the same FrameLayout and overlap; until setAppInfo sets their
		// visibility, both are shown.
		addView(topLayout);
		// 下载状态二
		bottomLayout = createBottomLayout();
		pauseButton = createContinueButton();
		bottomLayout.addView(pauseButton);
		FrameLayout mProgressContainer = createProgressContainer();
		progressBar = createProgressBar();
		mProgressContainer.addView(progressBar);
		percentText = createPercentText();
		mProgressContainer.addView(percentText);
		bottomLayout.addView(mProgressContainer);
		bottomLayout.addView(createCancelButton());
		addView(bottomLayout);
		// background
		setBackgroundColor(Color.rgb(244, 244, 244));
	}

	// 创建第一个顶层容器，主要是一个action按钮
	private LinearLayout createTopLayout() {
		LinearLayout topLayout = new LinearLayout(getContext());
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Centers the single-button row inside the frame, while setGravity below centers the
		// button vertically within the row.
		lp.gravity = Gravity.CENTER;
		topLayout.setLayoutParams(lp);
		topLayout.setGravity(Gravity.CENTER_VERTICAL);
		return topLayout;
	}

	private ImageButton createContinueButton() {
		ImageButton button = new ImageButton(getContext());
		button.setBackgroundDrawable(ButtonDrawables.createStateDrawable2(getContext(), "dianjin_download_continue_click.png",
				"dianjin_download_continue.png"));
		button.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dipToPx(getContext(), 34),
				DensityUtils.dipToPx(getContext(), 34)));
		// onClick identifies this button by the fixed id 10106; the action button uses 10105 and
		// the cancel button uses 10107.
		button.setId(10106);
		button.setClickable(true);
		button.setOnClickListener(this);
		return button;
	}

	private ImageButton createCancelButton() {
		ImageButton button = new ImageButton(getContext());
		button.setBackgroundDrawable(ButtonDrawables.createStateDrawable2(getContext(), "dianjin_cancel_download_click.png",
				"dianjin_cancel_download.png"));
		button.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dipToPx(getContext(), 34),
				DensityUtils.dipToPx(getContext(), 34)));
		button.setId(10107);
		button.setClickable(true);
		button.setOnClickListener(this);
		return button;
	}

	private Button createDownloadButton() {
		Button actionButton = new Button(getContext());
		actionButton.setId(10105);
		actionButton.setOnClickListener(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(getContext(), 34));
		// The 30dp side margins inset the full-width button from both edges of the strip.
		lp.leftMargin = DensityUtils.dipToPx(getContext(), 30);
		lp.rightMargin = DensityUtils.dipToPx(getContext(), 30);
		actionButton.setLayoutParams(lp);
		actionButton.setTextColor(Color.WHITE);
		actionButton.setGravity(Gravity.CENTER);
		actionButton.setTextSize(16);
		actionButton.setText("下　载");
		// Normal, pressed and disabled images all come from the style config chosen in the
		// constructor.
		ButtonDrawables.setButtonBackground(getContext(), actionButton, styleConfig.getNormalImage(), styleConfig.getPressedImage(), styleConfig.getDisabledImage());
		return actionButton;
	}

	private LinearLayout createBottomLayout() {
		LinearLayout bottomLayout = new LinearLayout(getContext());
		bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
		return bottomLayout;
	}

	private FrameLayout createProgressContainer() {
		FrameLayout progressContainer = new FrameLayout(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		int repairedPadding = DensityUtils.dipToPx(getContext(), 5);
		lp.setMargins(repairedPadding, repairedPadding, repairedPadding,
				repairedPadding);
		// Weight 1 lets the container take the width left over between the two 34dp buttons in the
		// horizontal row.
		lp.weight = 1;
		lp.leftMargin = DensityUtils.dipToPx(getContext(), 5);
		lp.rightMargin = DensityUtils.dipToPx(getContext(), 5);
		progressContainer.setLayoutParams(lp);
		return progressContainer;
	}

	private DetailProgressBar createProgressBar() {
		// The bar color is picked by position: the style's ordinal indexes BarColor.values(), so
		// both enums have to list their colors in the same order.
		DetailProgressBar progressBar = new DetailProgressBar(getContext(), DownloadBar.BarColor.values()[style.ordinal()]);
		progressBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return progressBar;
	}

	private TextView createPercentText() {
		final TextView percentText = new TextView(getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The label is centered on top of the bar, so the percentage overlays the progress images;
		// the 8dp margins pad it vertically.
		lp.topMargin = DensityUtils.dipToPx(getContext(), 8);
		lp.bottomMargin = DensityUtils.dipToPx(getContext(), 8);
		lp.gravity = Gravity.CENTER;
		percentText.setLayoutParams(lp);
		percentText.setTextColor(Color.parseColor("#333333"));
		percentText.setTextSize(16);
		return percentText;
	}

	/**
	 * The bean last passed to setAppInfo; onClick reads it, so it is null until setAppInfo has
	 * run.
	 */
	private AppBean appInfo;

	/**
	 * 从实体bean中获得textview或则button需要显示的文字，以及显示何种布局
	 *
	 * @param appInfo
	 */

	public void setAppInfo(AppBean appInfo) {
		this.appInfo = appInfo;

		switch (appInfo.getAppInstallState()) {
		case  APP_DOWNLOADING:
			topLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			// Forwarding the progress lets the bar clamp it to its own 0 to 100 range.
			progressBar.setProgress(appInfo.getProgress());
			pauseButton.setBackgroundDrawable(ButtonDrawables.createStateDrawable2(getContext(), "dianjin_download_pause_click.png",
					"dianjin_download_pause.png"));
			// The label truncates the progress: 42.9 shows as 42%.
			percentText.setText(String.valueOf((int) appInfo.getProgress())
					.concat("%"));
			break;
		case APP_DOWNLOAD_PAUSE:
			topLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			percentText.setText(String.valueOf((int) appInfo.getProgress())
					.concat("%"));
			pauseButton.setBackgroundDrawable(ButtonDrawables.createStateDrawable2(getContext(), "dianjin_download_continue_click.png",
					"dianjin_download_continue.png"));
			progressBar.setProgress(appInfo.getProgress());
			break;
		case APP_CAN_UPDATE:
		case APP_NOT_INSTALLED:
		case APP_DOWNLOADED_NOT_INSTALL:
			topLayout.setVisibility(View.VISIBLE);
			actionButton.setText(stateLabels.get(appInfo.getAppInstallState()));
			bottomLayout.setVisibility(View.GONE);
			// The three actionable states pass true to setButtonStyle, while APP_INSTALLED passes
			// false; in every case the label comes from stateLabels.
			ButtonDrawables.setButtonStyle(getContext(), actionButton, style, true);
			break;
		case APP_INSTALLED:
			topLayout.setVisibility(View.VISIBLE);
			actionButton.setText(stateLabels.get(appInfo.getAppInstallState()));
			bottomLayout.setVisibility(View.GONE);
			ButtonDrawables.setButtonStyle(getContext(), actionButton, style, false);
			break;
		}
	}

	/**
	 * Switch On ClickListener！
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 10105:
			// For a finished download the action button installs from the bean's download URL; in
			// any other state it starts a download through DownloadLauncher.
			if (appInfo.getAppInstallState() == DownloadAction.APP_DOWNLOADED_NOT_INSTALL) {
				PackageUtils.installApp(getContext(), appInfo.getDownloadUrl());
			} else {
				DownloadLauncher.startDownload(this.getContext(), appInfo);
			}
			break;
		case 10107:
			// Cancelling is keyed by the download URL, not by the bean.
			DownloadHelper.cancelDownload(getContext(), appInfo.getDownloadUrl());
			break;
		case 10106:
			// The choice between resume and pause follows the state in the bean last passed to
			// setAppInfo.
			if (appInfo.getAppInstallState() == DownloadAction.APP_DOWNLOAD_PAUSE) {
				DownloadLauncher.resumeDownload(this.getContext(), appInfo);
			} else {
				DownloadHelper.pauseDownload(getContext(), appInfo.getDownloadUrl());
			}
			break;
		}
	}

	/**
	 * 用来让进度条不断的刷新
	 * @param progress
	 */
	public void setProgress(float progress) {
		// Unlike setAppInfo, this neither switches layouts nor updates appInfo; it only redraws
		// the bar and the label, with 66.7 shown as 66%.
		progressBar.setProgress(progress);
		percentText.setText(String.valueOf((int) progress).concat("%"));
	}
}
