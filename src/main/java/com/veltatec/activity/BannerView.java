/*
 * Builds a banner row in code for one offered app: a logo on the left, an action button on the
 * right, and between them a column with the name, reward, version and size line, and a download
 * progress bar. setBannerInfo fills the row from an AppBean and a BannerConfig, and ends by
 * calling setupDownloadInfo. setupDownloadInfo picks the button label, and whether the text lines
 * or the progress bar show, from the app's install state. downloadApp maps that same state to a
 * resume, start, pause or install.
 */
package com.veltatec.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltatec.OfferBanner.OfferBannerStyle;
import com.veltatec.other.OfferListStore;
import com.veltatec.other.AppBean;
import com.veltatec.other.BannerClickListener;
import com.veltatec.other.ButtonDrawables;
import com.veltatec.other.DensityUtils;
import com.veltatec.other.DownloadHelper;
import com.veltatec.other.DownloadLauncher;
import com.veltatec.other.ImageLoader;
import com.veltatec.other.OfferAppAdapter;
import com.veltatec.other.PackageUtils;
import com.veltatec.resource.BannerConfig;

import java.util.HashMap;

public class BannerView extends RelativeLayout {
	/**
	 * Holds the app last given to setBannerInfo or setupDownloadInfo; it is null until one of them
	 * runs.
	 */
	public AppBean mAppInfo = null;
	/**
	 * Maps each of the four styles to a background image file name; initValue fills it.
	 */
	private HashMap<OfferBannerStyle, String> mBackgroundImagePathMap = new HashMap<OfferBannerStyle, String>();
	/**
	 * The constructor overwrites this, even with null. The bar and button read it only while they
	 * are built, so a later change in setBannerInfo does not restyle them.
	 */
	private OfferBannerStyle mStyle = OfferBannerStyle.BLUE;
	public DownloadBar mDownloadBar;
	public Button mDownloadButton;

	public TextView mName;
	public TextView mReward;
	public TextView mVersion;

	public LinearLayout mDownloadInfoLayout;

	public TextView mDetail;

	public ImageView mLogo;

	/**
	 * The listener is stored only after initView, so nothing during view building may use it.
	 */
	public BannerView(Context context, OfferBannerStyle style, BannerViewListener listener) {
		super(context);
		this.mStyle = style;
		initValue();
		initView();
		this.mBannerViewListener = listener;
	}

	/**
	 * The RIGHT_OF and LEFT_OF ids must match those given to the logo and the button, which keeps
	 * this column between them.
	 */
	private LinearLayout createAppInfoTextLayout() {
		LinearLayout layout = new LinearLayout(getContext());
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, 10003);
		params.addRule(RelativeLayout.LEFT_OF, 300015);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(createAppNameTextView());
		layout.addView(createRewardTextView());
		layout.addView(createVersionInfoTextView());
		layout.addView(createDownloadBar());

		return layout;
	}

	private TextView createAppNameTextView() {
		mName = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mName.setSingleLine();
		mName.setEllipsize(TextUtils.TruncateAt.END);
		mName.setTextColor(Color.WHITE);
		mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		mName.setId(10004);
		mName.setLayoutParams(params);
		mName.setText("星河推广联盟");
		int padding = DensityUtils.dipToPx(getContext(), 4.0f);
		mName.setPadding(padding, 0, 0, 0);
		return mName;
	}

	private DownloadBar createDownloadBar() {
		// Picks the BarColor with the same ordinal as the style, e.g. the third style gets the
		// third BarColor. Both enums must therefore list their constants in matching order; a null
		// style passes null.
		mDownloadBar = new DownloadBar(getContext(), mStyle == null ? null : DownloadBar.BarColor.values()[mStyle.ordinal()]);
		// Stays hidden until a paused or downloading state calls showDownloadInfo.
		mDownloadBar.setVisibility(View.GONE);
		mDownloadBar.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.topMargin = DensityUtils.dipToPx(getContext(), 1.0f);
		int left = DensityUtils.dipToPx(getContext(), 4.0f);
		int right = DensityUtils.dipToPx(getContext(), 10.0f);
		mDownloadBar.setPadding(left, 0, right, 0);
		mDownloadBar.setLayoutParams(params);
		return mDownloadBar;
	}

	private Button createDownloadButton() {
		mDownloadButton = new Button(getContext());
		// If the button images fail to load, the exception is printed and the button keeps its
		// default background.
		try {
			StateListDrawable drawable = ButtonDrawables.createStateDrawable(getContext(),
					ButtonDrawables.getUninstalledPressImage(mStyle), ButtonDrawables.getUninstalledNormalImage(mStyle));
			mDownloadButton.setBackgroundDrawable(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Referenced by the LEFT_OF rule in createAppInfoTextLayout.
		mDownloadButton.setId(300015);
		int width = DensityUtils.dipToPx(getContext(), 66.67f);
		int height = DensityUtils.dipToPx(getContext(), 33.34f);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(
				width, height));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mDownloadButton.setGravity(Gravity.CENTER);
		params.setMargins(0, 0, DensityUtils.dipToPx(getContext(), 8.0f), 0);
		mDownloadButton.setLayoutParams(params);
		mDownloadButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
		mDownloadButton.setTextColor(Color.BLACK);
		mDownloadButton.setText("下载");
		mDownloadButton.setFocusable(false);
		// Stays hidden until setupDownloadInfo makes it visible.
		mDownloadButton.setVisibility(GONE);
		// Each click is handed to a BannerClickListener that is given this banner.
		mDownloadButton.setOnClickListener(new BannerClickListener(this));
		return mDownloadButton;
	}

	private ImageView createLogoImageView() {
		this.mLogo = new ImageView(getContext());
		int len = DensityUtils.dipToPx(getContext(), 46.0f);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(len, len));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mLogo.setScaleType(ScaleType.CENTER_CROP);
		mLogo.setLayoutParams(params);
		// Referenced by the RIGHT_OF rule in createAppInfoTextLayout.
		mLogo.setId(10003);
		// A placeholder until setBannerInfo swaps in the app icon.
		Drawable d = ButtonDrawables.loadDrawable(getContext(), "dianjin_logo.png");
		this.mLogo.setImageDrawable(d);
		return mLogo;
	}

	private TextView createRewardTextView() {
		mReward = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mReward.setLayoutParams(params);
		mReward.setSingleLine();
		mReward.setEllipsize(TextUtils.TruncateAt.END);
		mReward.setTextColor(0xFFFF66);
		mReward.setTextColor(Color.WHITE);
		mReward.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
		mReward.setId(300017);
		mReward.setVisibility(View.VISIBLE);
		int padding = DensityUtils.dipToPx(getContext(), 4.0f);
		mReward.setPadding(padding, 0, 0, 0);
		// The last visibility set wins, so the reward line starts hidden; hideDownloadInfo shows
		// it again.
		mReward.setVisibility(View.GONE);
		return mReward;
	}

	private TextView createVersionInfoTextView() {
		mVersion = new MarqueeTextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
		int padding = DensityUtils.dipToPx(getContext(), 4.0f);
		mVersion.setPadding(padding, 0, 0, 0);
		mVersion.setTextColor(Color.WHITE);
		mVersion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
		mVersion.setText("轻松一点，赚币又赚钱");
		mVersion.setLayoutParams(params);
		mVersion.setSingleLine(true);
		mVersion.setId(300018);
		return mVersion;
	}

	/**
	 * Acts on the state stored in appInfo, not on mAppInfo. APP_INSTALLED has no case, so nothing
	 * happens for it.
	 */
	public final void downloadApp(AppBean appInfo) {
		switch (appInfo.getAppInstallState()) {
		case APP_DOWNLOAD_PAUSE:
			DownloadLauncher.resumeDownload(getContext(), appInfo);
			break;
		case APP_CAN_UPDATE:
		case APP_NOT_INSTALLED:
			DownloadLauncher.startDownload(getContext(), appInfo);
			break;
		case APP_DOWNLOADING:
			// A pause is keyed by download URL, while start and resume take the whole AppBean.
			DownloadHelper.pauseDownload(getContext(), appInfo.getDownloadUrl());
			break;
		case APP_DOWNLOADED_NOT_INSTALL:
			// Records the app id in a static field of OfferAppAdapter before installing. If
			// installApp returns false, the state of every stored offer is refreshed.
			OfferAppAdapter.lastInstallAppId = appInfo.getId();
			if (!PackageUtils.installApp(getContext(), appInfo.getDownloadUrl())) {
				OfferListStore.refreshAllStates(getContext());
			}
			break;
		}
	}

	private String getNameForDisplay(String name) {
		// Keeps at most the first 10 chars, so a 14-char name shows its first 10. A null name
		// throws NullPointerException.
		return name.length() > 10 ? name.substring(0, 10) : name;
	}

	/**
	 * Normal layout: the reward and version lines show and the progress bar is hidden;
	 * showDownloadInfo swaps these.
	 */
	private void hideDownloadInfo() {
		mReward.setVisibility(View.VISIBLE);
		mDownloadBar.setVisibility(View.GONE);
		mVersion.setVisibility(View.VISIBLE);
	}

	private void initValue() {
		mBackgroundImagePathMap.put(OfferBannerStyle.BLUE, "dianjin_backnavigationbg.png");
		mBackgroundImagePathMap.put(OfferBannerStyle.BROWN, "dianjin_navbar_brown.png");
		mBackgroundImagePathMap.put(OfferBannerStyle.PINK, "dianjin_navbar_pink.png");
		mBackgroundImagePathMap.put(OfferBannerStyle.ORANGE, "dianjin_navbar_orange.png");

	}

	/**
	 * Everything sits in an inner RelativeLayout with 2 dp padding on all sides, filling this
	 * banner.
	 */
	private void initView() {
		RelativeLayout layout = new RelativeLayout(getContext());

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		int padding = DensityUtils.dipToPx(getContext(), 2.0f);
		layout.setPadding(padding, padding, padding, padding);
		layout.setLayoutParams(params);
		layout.addView(createLogoImageView());
		layout.addView(createDownloadButton());
		layout.addView(createAppInfoTextLayout());
		addView(layout);
	}

	private void showDownloadInfo() {
		mReward.setVisibility(View.GONE);
		mDownloadBar.setVisibility(View.VISIBLE);
		mVersion.setVisibility(View.GONE);
	}

	public AppBean getAppInfo() {
		return mAppInfo;
	}

	public void setBannerInfo(AppBean appInfo, BannerConfig config) {
		this.mAppInfo = appInfo;
		this.mDownloadBar.setTotalFileSize(appInfo.getSize());
		// The default image shows at once; the loader then displays the icon from its URL, with
		// the same file as its fallback.
		Drawable d = ButtonDrawables.loadDrawable(getContext(), "dianjin_default_img.png");
		this.mLogo.setImageDrawable(d);
		ImageLoader loader = ImageLoader.getInstance(getContext(), "dianjin_default_img.png");
		loader.displayImage(appInfo.getIconUrl(), this.mLogo);
		// A null style in the config keeps the current one.
		if (config.getBannerStyle() != null) {
			this.mStyle = config.getBannerStyle();
		}
		this.mName.setText(getNameForDisplay(appInfo.getName()));
		this.mName.setTextColor(config.getNameColor());
		this.mReward.setText(appInfo.getRewardTip("激活获得"));
		this.mReward.setTextColor(config.getRewardColor());
		// For version 2.1 this gives 版本:2.1, then a bar and the size as formatted by DensityUtils.
		this.mVersion.setText(String.format("版本:%s | %s", appInfo.getVersion(),
				DensityUtils.formatFileSize(getContext(), appInfo.getSize())));
		// Ends by applying the install state, which also makes the button visible.
		setupDownloadInfo(appInfo);
	}

	/**
	 * Can be called alone when only the state has changed; it also resets mAppInfo and the name.
	 * Paused and downloading states notify the listener each time this runs.
	 */
	public void setupDownloadInfo(AppBean appInfo) {
		this.mAppInfo = appInfo;
		mName.setText(getNameForDisplay(appInfo.getName()));
		mDownloadButton.setVisibility(View.VISIBLE);
		mDownloadBar.setDownloadStatus(appInfo);
		switch (appInfo.getAppInstallState()) {
		case APP_DOWNLOAD_PAUSE:
			mBannerViewListener.onDownloadPaused();
			mDownloadButton.setText("继续");
			// Only the paused case copies progress from appInfo here; the downloading case sets
			// none.
			mDownloadBar.setProgress(appInfo.getProgress());
			showDownloadInfo();
			break;
		case APP_CAN_UPDATE:
			mDownloadButton.setText("升级");
			mDownloadBar.setVisibility(View.GONE);
			hideDownloadInfo();
			break;
		case APP_NOT_INSTALLED:
			mDownloadButton.setText("下载");
			hideDownloadInfo();
			break;
		case APP_DOWNLOADING:
			mBannerViewListener.onDownloading();
			mDownloadButton.setText("暂停");
			showDownloadInfo();
			break;
		case APP_DOWNLOADED_NOT_INSTALL:
			mDownloadButton.setText("安装");
			// The full progress is kept for when the bar is next shown, because hideDownloadInfo
			// hides the bar right after.
			mDownloadBar.setProgress(100.0f);
			hideDownloadInfo();
			break;
		case APP_INSTALLED:
			// Same label as APP_NOT_INSTALLED, but downloadApp has no case for this state.
			mDownloadButton.setText("下载");
			hideDownloadInfo();
			break;
		}
	}

	/**
	 * Callbacks from the banner to its owner; setupDownloadInfo calls onDownloading and
	 * onDownloadPaused.
	 */
	public static interface BannerViewListener {
		public void onDownloading();

		public void onDownloadPaused();

		public void onBannerClicked();
	}

	public class MarqueeTextView extends TextView {

		public MarqueeTextView(Context context) {
			super(context);
		}

		/**
		 * Always true, so TextView behaviour that depends on focus, such as marquee scrolling when
		 * ellipsize is MARQUEE, acts as if the view had focus.
		 */
		@Override
		public boolean isFocused() {
			return true;
		}

	}

	/**
	 * Must be non-null before setupDownloadInfo sees a paused or downloading state, or that call
	 * throws.
	 */
	public BannerViewListener mBannerViewListener;
}
