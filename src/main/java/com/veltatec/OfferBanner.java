/*
 * Shows offers as a two-view carousel: a ViewSwitcher holds two BannerViews that swap using the
 * chosen in/out animation pair. Playback is a single delayed message on BannerSwitchHandler,
 * started by playDelayed and cancelled by stopPlay; visibility changes and detaching use these to
 * start or halt it. Offer data is requested through AppInfoRequest with a BannerRefreshListener
 * and read back from OfferListStore, indexed from mPlayingIndex. While attached, the banner
 * listens for broadcasts through OfferBannerReceiver, and each shown view is registered with
 * DownloadReceiver under the host context's class name so detaching can drop them all.
 */
package com.veltatec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.veltatec.activity.BannerView;
import com.veltatec.appdownload.DownloadReceiver;
import com.veltatec.other.AnimationFactory;
import com.veltatec.other.OfferListStore;
import com.veltatec.other.AppBean;
import com.veltatec.other.AppInfoRequest;
import com.veltatec.other.BannerRefreshListener;
import com.veltatec.other.BannerSwitchHandler;
import com.veltatec.other.BannerViewListener;
import com.veltatec.other.ButtonDrawables;
import com.veltatec.other.DensityUtils;
import com.veltatec.other.AppInstallStates;
import com.veltatec.other.ImageLoader;
import com.veltatec.other.Logger;
import com.veltatec.other.OfferBannerReceiver;
import com.veltatec.other.PackageUtils;
import com.veltatec.resource.BannerConfig;

import java.util.HashMap;

public class OfferBanner extends RelativeLayout {

	/**
	 * banner的背景样式
	 */
	public static enum OfferBannerStyle {
		BLUE, BROWN, ORANGE, PINK,
	}

	/**
	 * banner的动画效果
	 */
	public static enum AnimationType{
		ANIMATION_PUSHUP,
		ANIMATION_PUSHLEFT,
		ANIMATION_FADE,
		ANIMATION_HYPERSPACE,
	}

	private static final String TAG = "OfferBanner";
	/**
	 * The only message code posted to mHandler. playDelayed and stopPlay both remove it first, so
	 * at most one is ever pending.
	 */
	private static final int MSG_WHAT_BANNER_LOOP = 1;
	public ViewSwitcher mBannersSwitcher;
	private Handler mHandler = new BannerSwitchHandler(this);
	private HashMap<AnimationType, AnimationSet> mAnimationInMap;
	private HashMap<AnimationType, AnimationSet> mAnimationOutMap;
	/** 当前播放的数据的索引 **/
	public int mPlayingIndex = 0;
	/** 每次请求的数据条数 **/
	private int mPageSize = 10;
	/** banner轮询时间间隔 */
	private static final int DEFAULT_REFRESHINTERVAL = 5000;
	/** banner配置信息 */
	public BannerConfig mBannerConfig;
	/**
	 * In milliseconds; setRefreshInterval raises anything below 5000 to 5000.
	 */
	public int mRefreshInterval = DEFAULT_REFRESHINTERVAL;
	/**
	 * Zero for either limit means no cap in onMeasure.
	 */
	private int mMaxWidth = 0;
	private int mMaxHeight = 0;
	/**
	 * 0 means all apps; only 1 or 2 replace it.
	 */
	public int mRequestType = 0;
            
	public OfferBanner(Context context)
    {
        // A null config keeps the default BannerConfig from initMembers. The other defaults are
        // 5000 ms, push-up, and request type -1, which setRequestType ignores, leaving 0.
        this(context, DEFAULT_REFRESHINTERVAL, AnimationType.ANIMATION_PUSHUP, null);
    }

    public OfferBanner(Context context, int refresh, final AnimationType animationType, BannerConfig colorConfig, final int requestType)
    {
        super(context);
        // Members must exist first, because attachBanners reads mBannerConfig and setAnimationType
        // reads the maps and the switcher. The config is set before initView so both banner views
        // get its colours and style.
        initMembers();
        setColorConfig(colorConfig);
        setRefreshInterval(refresh);
        setRequestType(requestType);
        initView();
        setAnimationType(animationType);
    }    
	
	public OfferBanner(Context context, int refresh, final AnimationType animationType, BannerConfig colorConfig ) {
		this(context, refresh, animationType, colorConfig, -1);
	}
   
	/**
	 * 从xml属性中读取banner的配置
	 */
	public OfferBanner(Context context, final AttributeSet attrs) {
		super(context, attrs);
		// read from attrs
		String nameSpace = getNameSpace(context);
		initMembers();
		// Writes the XML values into the BannerConfig just created by initMembers, so initMembers
		// has to come first.
		BannerConfig bannerConfig = setupBannerConfig(mBannerConfig,
				nameSpace, attrs);
		int refresh = attrs.getAttributeUnsignedIntValue(nameSpace,
				"refresh_interval", DEFAULT_REFRESHINTERVAL);
		// transition is an ordinal from 0 to 3; a value outside that range throws
		// ArrayIndexOutOfBoundsException here.
		AnimationType animationType = AnimationType.values()[attrs
				.getAttributeIntValue(nameSpace, "transition", 0)];
		int requestType = attrs.getAttributeUnsignedIntValue(nameSpace,"request_type", 0);
		setColorConfig(bannerConfig);
		// set banner params
		setRefreshInterval(refresh);
		setRequestType(requestType);
		initView();
		setAnimationType(animationType);
	}

	private String getNameSpace(Context context) {
		return "http://schemas.android.com/apk/res/"
				+ context.getPackageName();
	}

	private Drawable getBackgroundDrawable(OfferBannerStyle style) {
		String resName = ButtonDrawables.styleImageNames.get(style);
		return ButtonDrawables.loadDrawable(getContext(), resName);
	}

	private BannerConfig setupBannerConfig(BannerConfig defaultConfig,
			String nameSpace, final AttributeSet attrs) {

		// Attributes that are not set fall back to these ARGB defaults.
		int backgroundColor = attrs.getAttributeUnsignedIntValue(nameSpace,
				"background_color", 0xFF1673B1);
		int nameColor = attrs.getAttributeUnsignedIntValue(nameSpace,
				"name_color", 0xFFFFFFFF);
		int detailColor = attrs.getAttributeUnsignedIntValue(nameSpace,
				"content_color", 0xFFFFFF66);
		int tipsColor = attrs.getAttributeUnsignedIntValue(nameSpace,
				"tips_color", 0xFF66CCFF);
		int bannerStyle = attrs.getAttributeIntValue(nameSpace,
				"banner_style", 0);
		int overlayColor = attrs.getAttributeUnsignedIntValue(nameSpace,
				"overlay_color", 0xFF6EADD8);

		defaultConfig.setOverlayColor(overlayColor);
		defaultConfig.setBackgroundColor(backgroundColor);
		defaultConfig.setNameColor(nameColor);
		defaultConfig.setDetailColor(detailColor);
		defaultConfig.setRewardColor(tipsColor);

		// -1 leaves the style unset, so setupBannerView keeps the plain background colour. The
		// default 0 picks BLUE, and values above 3 throw.
		if (bannerStyle != -1)
			defaultConfig
					.setBannerStyle(OfferBannerStyle.values()[bannerStyle]);
		return defaultConfig;
	}

	private void initMembers() {
		// Each instance gets its own config and maps. Both animation maps are filled for all four
		// types, so setAnimationType always finds a pair.
		mBannerConfig = new BannerConfig();
		mAnimationInMap = new HashMap<OfferBanner.AnimationType, AnimationSet>();
		mAnimationOutMap = new HashMap<OfferBanner.AnimationType, AnimationSet>();
		mBannersSwitcher = new ViewSwitcher(getContext());
		initBannerInAnimation();
		initBannerOutAnimation();
	}

	private void initView() {
		initialize();
		attachBanners();
	}

	private void initialize() {
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_USER_PRESENT);
		// This action string is the host package name set by DianJinPlatform.initialize. The
		// receiver is registered here and unregistered in onDetachedFromWindow, so each attach
		// needs a matching detach.
		filter.addAction(AppInstallStates.packageName);
		this.getContext().registerReceiver(receiver, filter);
	}

	private void setAnimationType(AnimationType type) {
		mBannersSwitcher.setInAnimation(mAnimationInMap.get(type));
		mBannersSwitcher.setOutAnimation(mAnimationOutMap.get(type));
	}

	private void setColorConfig(BannerConfig colorConfig) {
		if (colorConfig != null) {
			this.mBannerConfig = colorConfig;
		}
	}

	/**
	 * Example: 3000 becomes 5000, while 8000 stays 8000.
	 */
	private void setRefreshInterval(int interval) {
		this.mRefreshInterval = interval;
		this.mRefreshInterval = (this.mRefreshInterval < DEFAULT_REFRESHINTERVAL) ? DEFAULT_REFRESHINTERVAL
				: mRefreshInterval;
	}

	private void setRequestType(int requestType) {
		// Any other value, including -1 and 0, leaves mRequestType unchanged.
		if (requestType == DianJinPlatform.REQUEST_SOFTWARE
				|| requestType == DianJinPlatform.REQUEST_GAME) {
			this.mRequestType = requestType;
		}
	}

	private void initBannerInAnimation() {

		mAnimationInMap.put(AnimationType.ANIMATION_FADE,
				AnimationFactory.fadeIn(getContext()));
		mAnimationInMap.put(AnimationType.ANIMATION_HYPERSPACE,
				AnimationFactory.fadeOutDelayed(getContext()));
		mAnimationInMap.put(AnimationType.ANIMATION_PUSHLEFT,
				AnimationFactory.slideInFromRight(getContext()));
		mAnimationInMap.put(AnimationType.ANIMATION_PUSHUP,
				AnimationFactory.slideInFromBottom(getContext()));
	}

	private void initBannerOutAnimation() {

		mAnimationOutMap.put(AnimationType.ANIMATION_FADE,
				AnimationFactory.fadeOut(getContext()));
		mAnimationOutMap.put(AnimationType.ANIMATION_HYPERSPACE,
				AnimationFactory.scaleRotateOut(getContext()));
		mAnimationOutMap.put(AnimationType.ANIMATION_PUSHLEFT,
				AnimationFactory.slideOutToLeft(getContext()));
		mAnimationOutMap.put(AnimationType.ANIMATION_PUSHUP,
				AnimationFactory.slideOutToTop(getContext()));
	}

	private void attachBanners() {
		// The switcher's height is fixed at 70 dp converted to pixels, for example 105 px at
		// density 1.5.
		final int offerIconHeight = DensityUtils.dipToPx(getContext(), 70.0F);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		mBannersSwitcher.setLayoutParams(lp1);

		// Both views share one listener and get the same config, so swapping between them shows no
		// change of style.
		BannerViewListener listener = new BannerViewListener(this);
		// Create both banners.
		BannerView bannerView1 = new BannerView(getContext(),
				mBannerConfig.getBannerStyle(), listener);
		BannerView bannerView2 = new BannerView(getContext(),
				mBannerConfig.getBannerStyle(), listener);

		bannerView1 = setupBannerView(bannerView1, mBannerConfig);
		bannerView2 = setupBannerView(bannerView2, mBannerConfig);
		// Attach them.
		mBannersSwitcher.addView(bannerView1);
		mBannersSwitcher.addView(bannerView2);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, offerIconHeight);
		this.addView(mBannersSwitcher, lp2);
	}

	// Set banner's style
	private BannerView setupBannerView(BannerView bannerView,
			BannerConfig bannerConfig) {
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		bannerView.setLayoutParams(lp1);

		int bgColor = bannerConfig.getBackgroundColor();
		// The colour shows only when no style is set; a style's drawable replaces it.
		bannerView.setBackgroundColor(bgColor);
		if (bannerConfig.getBannerStyle() != null)
			bannerView.setBackgroundDrawable(getBackgroundDrawable(bannerConfig
					.getBannerStyle()));
		return bannerView;
	}

	/**
	 * Removing first keeps a single pending loop message; a delay of 0 switches on the next
	 * handler pass.
	 */
	public final void playDelayed(int delayInterval) {
		mHandler.removeMessages(MSG_WHAT_BANNER_LOOP);
		mHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER_LOOP, delayInterval);
	}

	public final void stopPlay() {
		mHandler.removeMessages(MSG_WHAT_BANNER_LOOP);
	}

	public final void registerShowView(BannerView view) {
		// Each view is unregistered before it is registered again, so repeated calls do not
		// register it twice. Without a download URL nothing changes.
		if (!TextUtils.isEmpty(view.getAppInfo().getDownloadUrl())) {
			// The owner is the host context's class name, the same key onDetachedFromWindow uses
			// to drop every view.
			String owner = getContext().getClass().getName();
			DownloadReceiver.getInstance().unregisterView(view);
			DownloadReceiver.getInstance().unregisterView(view.mDownloadBar);
			DownloadReceiver.getInstance().registerView(view,
					view.getAppInfo().getDownloadUrl(), owner);
			DownloadReceiver.getInstance().registerView(view.mDownloadBar,
					view.getAppInfo().getDownloadUrl(), owner);
		} else {
			Logger.warn(TAG, "registerShowView bannerView.url is null");
		}
	}

	final public void requestAppInfo() {
		// Start position for the request: 0 when mPlayingIndex is 0, otherwise the next index, so
		// index 3 requests from 4.
		int appNum = (mPlayingIndex == 0) ? mPlayingIndex : mPlayingIndex + 1;
		AppInfoRequest.request(appNum, mPageSize, mRequestType,
				new BannerRefreshListener(this));
	}

	public final void showDownLoadInfo(AppBean bean) {
		// Updates only the view the switcher is currently showing.
		BannerView bannerView = (BannerView) mBannersSwitcher.getCurrentView();
		bannerView.mDownloadBar.setTotalFileSize(bean.getSize());
		bannerView.mReward.setTextColor(Color.WHITE);
		bannerView.mReward.setText(bean.getRewardTip("激活获得"));
		// Setup logo.
		ImageLoader imageloader = ImageLoader.getInstance(getContext(),
				"dianjin_default_img.png");
		imageloader.displayImage(bean.getIconUrl(), bannerView.mLogo);

		bannerView.setupDownloadInfo(bean);
		registerShowView(bannerView);
	}

	public final AppBean getAppBean(int index) {
		// Picks the item after the playing one: with mPlayingIndex 0 it returns element 1 of the
		// list selected by index.
		int playingIndex = 0;
		if (mPlayingIndex >= 0)
			playingIndex = mPlayingIndex + 1;
		return OfferListStore.getList(index).get(playingIndex);
	}

	/**
	 * Bound to this banner and registered in onAttachedToWindow.
	 */
	private final BroadcastReceiver receiver = new OfferBannerReceiver(this);

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Drops every view registered under this host context's class name, including views of
		// other banners in the same context.
		DownloadReceiver.getInstance().unregisterViewsByOwner(
				getContext().getClass().getName());
		this.getContext().unregisterReceiver(receiver);
		stopPlay();
	}

	public void setMaxHeight(int maxHeight) {
		mMaxHeight = maxHeight;
	}

	public void setMaxWidth(int maxWidth) {
		mMaxWidth = maxWidth;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {

		// A cap only tightens the spec. With mMaxWidth 600 and an offered 1080, the width becomes
		// AT_MOST 600; an offered 500 is left unchanged.
		int maxWidthMeasureSpec = widthSpec;
		if (mMaxWidth > 0) {
			if (MeasureSpec.getSize(widthSpec) > mMaxWidth) {
				maxWidthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth,
						MeasureSpec.AT_MOST);
			}
		}
		int maxHeightMeasureSpec = heightSpec;
		if (mMaxHeight > 0) {
			if (MeasureSpec.getSize(heightSpec) > mMaxHeight) {
				maxHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight,
						MeasureSpec.AT_MOST);
			}
		}
		super.onMeasure(maxWidthMeasureSpec, maxHeightMeasureSpec);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Playback resumes only when the window is visible and the current offer is not
		// downloading, or there is no offer yet. Being hidden or downloading stops it.
		boolean paused = true;
		if (visibility == VISIBLE) {
			// Refreshes the installed packages so that setBannerInfo reflects the current install
			// state.
			PackageUtils.loadInstalledPackages();
			BannerView bannerView = (BannerView) mBannersSwitcher
					.getCurrentView();
			AppBean appInfo = bannerView.getAppInfo();
			if (appInfo != null) {
				bannerView.setBannerInfo(appInfo, mBannerConfig);
				if (appInfo.getAppInstallState() == AppInstallStates.DownloadAction.APP_DOWNLOADING) {
					paused = true;
				} else {
					paused = false;
				}
			} else {
				paused = false;
			}

		} else {
			paused = true;
		}
		if (!paused) {
			playDelayed(0);
		} else {
			stopPlay();
		}
	}
}
