package com.veltatec.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltatec.DianJinPlatform;
import com.veltatec.DianJinPlatform.OfferWallStyle;
import com.veltatec.other.ButtonDrawables;
import com.veltatec.other.ButtonFactory;
import com.veltatec.other.DensityUtils;
import com.veltatec.other.MarketWebChromeClient;
import com.veltatec.other.MarketWebViewClient;
import com.veltatec.other.SessionUrlListener;
import com.veltatec.other.TextViewFactory;

/**
 * The market web page, opened with the session id and token once a request has confirmed the
 * session.
 */
public class shdbMarketActivity extends BaseActivity implements View.OnClickListener {
	/** A page still loading after this long counts as failed. */
	private static final long LOAD_TIMEOUT = 30000;

	public final String TAG = "shdbMarketActivity";
	public WebView webView;
	public TextView titleView;
	public ProgressBar progressBar;
	/** The URL of the page loading now, set while its progress is between 0 and 100. */
	private String sessionUrl;

	/**
	 * Started for each page the web view goes to: shows the error view if that page is still
	 * loading when the timeout ends.
	 */
	public class SessionUrlTask implements Runnable {
		private final WebView view;
		private final String url;

		public SessionUrlTask(WebView view, String url) {
			this.view = view;
			this.url = url;
		}

		public void start() {
			view.postDelayed(this, LOAD_TIMEOUT);
		}

		@Override
		public void run() {
			if (url.equals(sessionUrl) && view.getProgress() < 100) {
				view.stopLoading();
				showError();
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DianJinPlatform.sContext == null) {
			DianJinPlatform.sContext = getApplicationContext();
		}
		OfferWallStyle style = OfferWallStyle.values()[getIntent().getIntExtra("style", 0)];
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(0xffffffff);

		RelativeLayout titleBar = new RelativeLayout(this);
		titleBar.setBackgroundDrawable(ButtonDrawables.loadDrawable(this,
				ButtonDrawables.getStyleConfig(style).getTitleBarBackground()));
		Button backButton = ButtonFactory.createButton(ButtonFactory.ButtonType.BACK, style);
		backButton.setOnClickListener(this);
		titleBar.addView(backButton);
		titleView = TextViewFactory.create(TextViewFactory.TextType.TITLE);
		titleView.setText("应用市场");
		titleBar.addView(titleView);
		content.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dipToPx(this, 50)));

		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		progressBar.setVisibility(View.INVISIBLE);
		content.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dipToPx(this, 4)));

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new MarketWebViewClient(this));
		webView.setWebChromeClient(new MarketWebChromeClient(this));
		content.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(content);
		loadValidSessionUrl();
	}

	/**
	 * Any request makes sure the session is valid (RequestHelper renews it); SessionUrlListener
	 * then posts the id and token to the market.
	 */
	public void loadValidSessionUrl() {
		DianJinPlatform.getBalance(this, new SessionUrlListener(this));
	}

	public void showError() {
		showLoadFailedView();
	}

	public void setSessionUrl(String url) {
		sessionUrl = url;
	}

	@Override
	public void retryLoad() {
		super.retryLoad();
		loadValidSessionUrl();
	}

	@Override
	public void onClick(View view) {
		finish();
	}
}
