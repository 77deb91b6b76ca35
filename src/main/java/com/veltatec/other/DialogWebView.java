/*
 * Shows a web page in a full-screen translucent dialog, with a spinning loading image and a bottom
 * toolbar of five icon buttons. The constructor builds the views in a fixed order: web view, then
 * toolbar, then the centered spinner. setUrl must run before show. show notifies the callback,
 * clears the web view, loads the page and slides the layout up into view. onLoadStarted,
 * onLoadFinished and onLoadFailed drive the spinner and the back and forward icons. cancel slides
 * the layout down and leaves the actual close to a DismissRunnable posted on the handler.
 */
package com.veltatec.other;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class DialogWebView extends Dialog implements WebLoadListener {
	// 容纳各种控件的窗口视图对象
	private RelativeLayout rootLayout;

	// 用以加载的Web视图
	WebView webView;

	// 网络加载动画图标
	private ImageView loadingView;

	// 网页加载动画实体
	private RotateAnimation loadingAnimation;

	// 导航按钮尺寸，显示尺寸默认为45，根据实际分辨率进行微调
	private float buttonSize = 45;

	// 向前，向后导航按钮
	private NavButton backButton, nextButton;

	// 上下文
	Context context;

	/**
	 * Receives onPresentScreen each time show runs, before the page starts loading.
	 */
	AdScreenListener callback;

	// 显示的页面地址
	private String url;

	/**
	 * Bound to the looper of the thread that builds the dialog; hideWithAnimation posts the
	 * delayed dismiss on it.
	 */
	private Handler handler = new Handler();

	/**
	 * 构建Web导航面板
	 * 
	 * @param context
	 */
	public DialogWebView(Context context, AdScreenListener callback) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		this.context = context;

		this.callback = callback;

		// 将导航尺寸根据当前分辨率进行微调
		buttonSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				buttonSize, context.getResources().getDisplayMetrics());

		// buttonSize now holds pixels; for example, 45 dp at density 2.0 becomes 90 px. It has to
		// be converted before initBottomBar and NavButton read it.
		rootLayout = new RelativeLayout(context);
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setContentView(rootLayout);

		// Order matters because later children of a RelativeLayout draw on top. The toolbar
		// therefore overlays the bottom of the full-height web view, and the spinner sits above
		// both.
		initWebView();
		initBottomBar();
		initLoading();
	}

	/**
	 * Decodes an asset image into a drawable and returns null when the asset cannot be opened;
	 * setBackgroundDrawable treats null as no background.
	 */
	private Drawable loadAsset(String name) {
		try {
			InputStream is = context.getAssets().open(name);
			Bitmap bmp = BitmapFactory.decodeStream(is);
			is.close();
			return new BitmapDrawable(bmp);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Expects setUrl to have run. The whole layout slides up from one full height below to its
	 * place over 500 ms.
	 */
	private void showPage() {
		webView.loadUrl(url);
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		ta.setDuration(500);
		rootLayout.startAnimation(ta);
	}

	/**
	 * 加载前显示的Loading动画
	 */
	private void initLoading() {
		// The spinner is added visible but not animated. onLoadStarted starts a one-second full
		// turn about its center that repeats until onLoadFinished or onLoadFailed clears it.
		loadingView = new ImageView(context);
		Drawable d = loadAsset("dianjin_new_loading.png");
		loadingView.setBackgroundDrawable(d);
		loadingAnimation = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		loadingAnimation.setDuration(1000);
		loadingAnimation.setInterpolator(new LinearInterpolator());
		loadingAnimation.setRepeatCount(Animation.INFINITE);

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(loadingView, rlp);
	}

	/**
	 * 初始化web页面控件
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = new WebView(context);
		// Wide viewport plus overview mode fit pages to the screen width; both listeners below get
		// this dialog.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setDrawingCacheEnabled(true);
		webView.setDownloadListener(new DialogDownloadListener(this));
		webView.setWebViewClient(new LoadingWebViewClient(this));
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		webView.setLayoutParams(layout);
		rootLayout.addView(webView);
	}

	/**
	 * 将工具栏加入到内容视图中
	 */
	private void initBottomBar() {
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) buttonSize);
		layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.addView(createToolbar(), layout);
	}

	/**
	 * 创建工具栏
	 * 
	 * @return 工具栏视图
	 */
	private View createToolbar() {
		LinearLayout toolbar = new LinearLayout(context);
		toolbar.setOrientation(LinearLayout.HORIZONTAL);
		toolbar.setGravity(Gravity.CENTER);
		Drawable d = loadAsset("dianjin_new_banner.png");
		toolbar.setBackgroundDrawable(d);

		// Back and next start with their off icons until updateNavButtons swaps them after a
		// finished load. Every button hands its starting asset name to ToolbarClickListener.
		backButton = new NavButton(context, "dianjin_new_preview_off.png");
		nextButton = new NavButton(context, "dianjin_new_next_off.png");

		NavButton reloadButton = new NavButton(context,
				"dianjin_new_refresh.png");
		NavButton browserButton = new NavButton(context, "dianjin_new_out.png");
		NavButton closeButton = new NavButton(context, "dianjin_new_exit.png");
		toolbar.addView(backButton);
		toolbar.addView(nextButton);
		toolbar.addView(reloadButton);
		toolbar.addView(browserButton);
		toolbar.addView(closeButton);
		return toolbar;
	}

	/**
	 * 根据是否可以继续向前或者向后，将对应导航按钮做标记或者去掉标记
	 */
	private void updateNavButtons() {
		if (webView.canGoBack()) {
			backButton.setIcon("dianjin_new_preview.png");
		} else {
			backButton.setIcon("dianjin_new_preview_off.png");
		}
		if (webView.canGoForward()) {
			nextButton.setIcon("dianjin_new_next.png");
		} else {
			nextButton.setIcon("dianjin_new_next_off.png");
		}
	}

	@Override
	public void onLoadStarted() {
		loadingView.setVisibility(View.VISIBLE);
		loadingView.startAnimation(loadingAnimation);
	}

	public void setUrl(String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			this.url = url;
		} else {
			this.url = "http://" + url;
		}
	}

	@Override
	public void onLoadFinished() {
		// Unlike onLoadFailed, this also refreshes the back and forward icons from the web view's
		// history.
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		updateNavButtons();
	}

	/**
	 * 网络加载异常或超时后隐藏加载动画
	 *
	 */
	@Override
	public void onLoadFailed() {
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void cancel() {
		// Back presses and other cancels animate out instead of closing at once; DismissRunnable does
		// the real close.
		hideWithAnimation();
	}

	/**
	 * 使用动画隐藏视图
	 */
	final void hideWithAnimation() {
		// Slides from place to one full height down over 500 ms. The dismiss is posted with the
		// same 500 ms delay, so the dialog closes as the slide ends.
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		ta.setDuration(500);
		rootLayout.startAnimation(ta);

		handler.postDelayed(new DismissRunnable(this), 500);
	}

	@Override
	public void show() {
		callback.onPresentScreen();

		// 清空Web，准备加载新的web
		webView.clearView();
		webView.freeMemory();
		showPage();
		super.show();
	}

	/**
	 * 内置Web的导航按钮对象，每一个按钮单独继承一个Linear容器类
	 * 
	 */
	class NavButton extends LinearLayout {
		/** 用以实际显示的按钮 */
		private ImageButton button;

		/**
		 * 单个按钮构造函数，根据指定资源图设置按钮对应图标
		 * 
		 * @param context
		 * @param assetName 资源图名称
		 */
		public NavButton(Context context, String assetName) {
			// The inner button is a buttonSize square. The wrapper gets weight 1, so the five
			// wrappers share the toolbar width evenly and center their buttons.
			super(context);
			button = new ImageButton(context);
			button.setLayoutParams(new LinearLayout.LayoutParams(
					(int) buttonSize, (int) buttonSize));
			Drawable d = loadAsset(assetName);
			button.setBackgroundDrawable(d);

			button.setOnClickListener(new ToolbarClickListener(this,
					DialogWebView.this, assetName, context));

			button.setLayoutParams(new LinearLayout.LayoutParams(
					(int) buttonSize, (int) buttonSize));
			this.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
			this.setGravity(Gravity.CENTER);
			addView(button);
		}

		/**
		 * 设置整个按钮对应显示的图标
		 * 
		 * @param assetName 资源图名称
		 */
		public void setIcon(String assetName) {
			// Decodes the asset again on every call.
			Drawable d = loadAsset(assetName);
			button.setBackgroundDrawable(d);
		}

	}
}
