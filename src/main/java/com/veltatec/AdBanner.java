/*
 * Hosts a web-view ad banner that begins loading when it is attached to a window, but only if the
 * session already holds an app key. Loading goes through AdManager with an AdLoadCallback bound to
 * this banner. That callback, the web callbacks and BannerHandler reach the private state only
 * through the static accessors at the bottom. Showing is driven by messages to the handler, sent
 * only while the window has focus, an ad URL is known and readyToShow is set. Detaching drops the
 * references through release.
 */
package com.veltatec;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.veltatec.a.ad.AdWebView;
import com.veltatec.other.AdScreenListener;
import com.veltatec.other.AdListener;
import com.veltatec.other.AdLoadCallback;
import com.veltatec.other.AdManager;
import com.veltatec.other.BannerHandler;
import com.veltatec.other.BannerWebCallback;
import com.veltatec.other.ScreenUtils;
import com.veltatec.other.SessionManager;

public class AdBanner extends RelativeLayout {

	/**
	 * Counts load attempts; it is read and advanced from outside through the static helpers.
	 */
	private int requestCount = 0;

	/**
	 * Starts true so a show can be triggered before any focus event has arrived.
	 */
	private boolean focused = true;

	private boolean readyToShow = false;

	private Handler handler;

	private AnimationSet animationSet;

	private AdWebView webView;

	private AdBannerListener adListener;

	private String adUrl;
	
	public AdBanner(Context context) {
		super(context);
		initLayout();
	}

	public AdBanner(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}
	
	private void initLayout(){
		ViewGroup.LayoutParams params = getParams();
		this.setLayoutParams(params);
	}

	/**
	 * Width is the shorter screen side and height keeps a 320:50 ratio. For a 720x1280 screen this
	 * gives 720 by 720*50/320 = 112 px, since integer division drops the .5, and a 1280x720 screen
	 * gives the same.
	 */
	protected ViewGroup.LayoutParams getParams() {
        Display display = ScreenUtils.getDefaultDisplay2(getContext());
        int width = display.getWidth();
        int height = display.getHeight();
        if(width >= height){
        	width = height;
        }
        return new ViewGroup.LayoutParams(width, width * 50 / 320);
    }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 开始加载广告
		loadAd();
	}

	@Override
	protected void onDetachedFromWindow() {
		release();
		super.onDetachedFromWindow();
	}

	@Override
	public void onWindowFocusChanged(final boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		focused = hasWindowFocus;
		if (focused) {
			// 如果窗口获取焦点且广告链接已经获取，则开始显示广告条动画
			if (adUrl != null && readyToShow) {
				sendShowMessage();
			}
		} else {
			// Losing focus clears readyToShow, so regaining focus alone does not show the banner
			// again until something sets readyToShow once more.
			readyToShow = false;
		}
	}

	private void loadAd(){
		// The key is filled by DianJinPlatform.initialize. Without it no handler is created, so
		// sendShowMessage and sendHideMessage do nothing. The handler is made before load so the
		// load callback can post to it.
		if(!TextUtils.isEmpty(SessionManager.getInstance().appKey)){
			// 如果AppKey不为空，表示输入了AppKey，开始加载广告
			initHandler();
			AdManager.getInstance().init(getContext(), SessionManager.getInstance().appKey);
			AdManager.getInstance().load(new AdLoadCallback(AdBanner.this));
		}
	}
	
	private void initHandler(){
		handler = new BannerHandler(AdBanner.this);
	}
	
	private void addAdView(){
		setBackgroundColor(Color.TRANSPARENT);
		// 添加广告条
		webView = createWebView();
		this.addView(webView, getParams());
	}
	
	private AdWebView createWebView(){
		AdWebView adWebView = new AdWebView(getContext(), 
				createWebViewCallback(), createWebViewListener());
		// Starts invisible, so nothing shows until the handler's show path changes it.
		adWebView.setVisibility(View.INVISIBLE);
		return adWebView;
	}
	
	private AdListener createWebViewCallback(){
		
		return new BannerWebCallback(this);
	}
	
	private AdScreenListener createWebViewListener(){
		
		return new com.veltatec.other.AdBannerListener(AdBanner.this);
	}
	
	/**
	 * Only builds and stores the set; nothing here starts it, and callers fetch it through
	 * getAnimationSet. It grows from half to 110% size around the centre while fading from half to
	 * full opacity, both over one second.
	 */
	private void startAnimation(){
		animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.1f, 0.5f, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(1000);
		Interpolator interpolator = AnimationUtils.loadInterpolator(getContext(), 
				android.R.anim.accelerate_interpolator);
		scaleAnimation.setInterpolator(interpolator);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
		alphaAnimation.setDuration(1000);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
	}
	
	/**
	 * Codes 101 and 103 are the only messages sent from here. With no handler, before load or
	 * after release, the call does nothing.
	 */
	private void sendShowMessage(){
		if(handler!=null){
			handler.sendEmptyMessage(101);
		}
	}
	
	private void sendHideMessage(){
		if(handler!=null){
			handler.sendEmptyMessage(103);
		}
	}
	
	/**
	 * The fields are only nulled and the web view is not removed from the layout;
	 * AdManager.busy is set for every banner that detaches.
	 */
	private void release(){
		if(adUrl!=null){
			adUrl = null;
		}
		if(handler!=null){
			handler = null;
		}
		if(webView!=null){
			webView = null;
		}
		if(animationSet!=null){
			animationSet = null;
		}
		AdManager.busy = true;
	}
	
	public void setAdListener(AdBannerListener listener){
		this.adListener = listener;
	}

	// 供回调和Handler访问的方法
	public static int setRequestCount(AdBanner banner, int requestCount){
		banner.requestCount = requestCount;
		return requestCount;
	}

	public static Handler getHandler(AdBanner banner){
		return banner.handler;
	}

	public static String setAdUrl(AdBanner banner, String adUrl){
		banner.adUrl = adUrl;
		return adUrl;
	}

	public static boolean setReadyToShow(AdBanner banner, boolean readyToShow){
		banner.readyToShow = readyToShow;
		return readyToShow;
	}

	public static void performAddAdView(AdBanner banner){
		banner.addAdView();
	}

	public static void performStartAnimation(AdBanner banner){
		banner.startAnimation();
	}

	public static int getRequestCount(AdBanner banner){
		return banner.requestCount;
	}

	public static AdWebView getWebView(AdBanner banner){
		return banner.webView;
	}

	public static boolean isFocused(AdBanner banner){
		return banner.focused;
	}

	public static String getAdUrl(AdBanner banner){
		return banner.adUrl;
	}

	public static void performSendHideMessage(AdBanner banner){
		banner.sendHideMessage();
	}

	public static AnimationSet getAnimationSet(AdBanner banner){
		return banner.animationSet;
	}

	public static AdBannerListener getAdListener(AdBanner banner){
		return banner.adListener;
	}

	// 返回自增前的请求次数
	public static int incrementRequestCount(AdBanner banner){
		return banner.requestCount++;
	}
}
