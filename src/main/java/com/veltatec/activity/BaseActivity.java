/*
 * Stacks the subclass's content, an optional progress overlay and a load-failed overlay inside one
 * FrameLayout, which becomes the window's real content. The setContentView overrides insert the
 * subclass view at index 0, so the overlays stay above it. The show methods bring their overlay to
 * the front before making it visible. onCreate builds the root layout and a default failure view,
 * so a subclass must call super.onCreate before any setContentView or overlay call. The class also
 * saves and restores static session fields through the instance state bundle, and forwards pause
 * and resume to LifecycleStats.
 */
package com.veltatec.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltatec.other.AppInstallStates;
import com.veltatec.other.ButtonDrawables;
import com.veltatec.other.DensityUtils;
import com.veltatec.other.LifecycleStats;
import com.veltatec.other.Logger;
import com.veltatec.other.RetryClickListener;
import com.veltatec.other.SessionManager;

public class BaseActivity extends Activity {

	/**
	 * Read only when createNetWorkFailView builds the default failure view; onCreate builds one,
	 * so changing the flag later affects only failure views built afterwards.
	 */
	private boolean bottomShow = false;

	private FrameLayout rootLayout;

	private View progressView;

	private View loadFailedView;

	private View contentView;

	/**
	 * The same listener is shared by the default failure content and by any retry view passed to
	 * setLoadFailedViewWithRetry.
	 */
	private View.OnClickListener clickListener = new RetryClickListener(this);

	private LinearLayout createNetWorkFailView() {
		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Blocking descendant focus stops the overlay's children from taking focus.
		layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		layout.addView(createBlankView());
		layout.addView(createNetWorkFailContent());
		Logger.log("createNetWorkFailView", "mIsBottomShow=" + bottomShow);
		// With bottomShow set, the content is framed by 50dp blank views above and below; without
		// it, only the top blank is added.
		if (bottomShow) {
			layout.addView(createBlankView());
		}
		return layout;
	}

	private TextView createBlankView() {
		TextView blankView = new TextView(this);
		blankView.setVisibility(View.INVISIBLE);
		blankView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtils.dipToPx(this, 50.0f)));
		return blankView;
	}

	private LinearLayout createNetWorkFailContent() {
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Weight 1 lets the content fill whatever height the 50dp blank views leave.
		params.weight = 1.0f;
		layout.setLayoutParams(params);
		// Making the whole area clickable means a tap anywhere on it, not only on the text,
		// reaches the retry listener.
		layout.setClickable(true);
		layout.setGravity(Gravity.CENTER);

		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.addView(createNetWorkFailTextView());
		layout.addView(createRefreshTextView());
		layout.setOnClickListener(clickListener);

		return layout;
	}

	private TextView createNetWorkFailTextView() {
		TextView textView = new TextView(this);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		final Drawable loadDrawable = ButtonDrawables.loadDrawable(this, "dianjin_none_data.png");
		if (loadDrawable != null) {
			// setCompoundDrawables needs explicit bounds, here 133x100dp. If the asset is missing,
			// the null drawable simply gives no top image.
			loadDrawable.setBounds(0, 0, DensityUtils.dipToPx(this, 133.0f), DensityUtils.dipToPx(this, 100.0f));
		}
		textView.setCompoundDrawables(null, loadDrawable, null, null);
		textView.setGravity(Gravity.CENTER);
		textView.setCompoundDrawablePadding(DensityUtils.dipToPx(this, 8.0f));
		int padding = DensityUtils.dipToPx(this, 24.0f);
		textView.setPadding(padding, padding, padding, padding);
		textView.setTextColor(Color.parseColor("#969696"));
		textView.setTextSize(18.0f);
		textView.setText("网络不给力，请稍候重试");
		return textView;
	}

	private TextView createRefreshTextView() {
		TextView textView = new TextView(this);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		textView.setTextSize(18.0f);
		textView.setTextColor(Color.parseColor("#0099ff"));
		int padding = DensityUtils.dipToPx(this, 8.0f);
		textView.setPadding(padding, padding, padding, padding);
		textView.setText("点击刷新");
		return textView;
	}

	private LinearLayout createProgressLayout() {
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		linearLayout.setBackgroundColor(Color.TRANSPARENT);
		linearLayout.addView(createProgressBarLayout());
		return linearLayout;
	}

	private LinearLayout createProgressBarLayout() {
		LinearLayout progressBarLayout = new LinearLayout(this);
		progressBarLayout.setOrientation(LinearLayout.HORIZONTAL);
		progressBarLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		try {
			progressBarLayout.setBackgroundDrawable(ButtonDrawables.loadDrawable(this, "dianjin_progress_bg.9.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A spinner followed by the loading text, centred vertically in one horizontal row.
		progressBarLayout.addView(new ProgressBar(this), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		progressBarLayout.setGravity(Gravity.CENTER_VERTICAL);
		progressBarLayout.addView(createLoadingTextView());
		return progressBarLayout;
	}

	private TextView createLoadingTextView() {
		TextView loadingView = new TextView(this);
		loadingView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		loadingView.setTextSize(15.0f);
		loadingView.setTextColor(Color.WHITE);
		loadingView.setText("努力加载中...");
		return loadingView;
	}

	/**
	 * The base behaviour only hides the failure overlay; any actual reload must come from an
	 * override.
	 */
	public void retryLoad() {
		hideLoadFailedView();
	}

	public void setBottomShow(boolean bool) {
		this.bottomShow = bool;
	}

	/**
	 * Replaces any current failure view, adds the new one at full size and starts it INVISIBLE. If
	 * retryViewId finds no view, as with the -1 used by setLoadFailedView, no retry listener is
	 * attached.
	 */
	public void setLoadFailedViewWithRetry(View loadFailedView, int retryViewId) {
		if (this.loadFailedView != null) {
			this.rootLayout.removeView(this.loadFailedView);
		}
		this.loadFailedView = loadFailedView;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		this.rootLayout.addView(loadFailedView, params);
		View retryView = loadFailedView.findViewById(retryViewId);
		if (retryView != null) {
			retryView.setOnClickListener(clickListener);
		}
		this.loadFailedView.setVisibility(View.INVISIBLE);
	}

	protected void createLoadFailedView() {
		this.loadFailedView = createNetWorkFailView();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		// The default overlay starts GONE, while hideLoadFailedView later uses INVISIBLE; neither
		// state is drawn.
		this.loadFailedView.setVisibility(View.GONE);
		this.rootLayout.addView(this.loadFailedView, params);
	}

	protected void createProgressView() {
		this.progressView = createProgressLayout();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		this.rootLayout.addView(progressView, params);
	}

	/**
	 * The default spinner layout is created on the first call; bringToFront moves it above both
	 * the content and the failure view.
	 */
	public void showProgressView() {
		if (this.progressView == null)
			createProgressView();
		this.progressView.bringToFront();
		this.progressView.setVisibility(View.VISIBLE);
	}

	public void hideProgressView() {
		if (progressView != null) {
			progressView.setVisibility(View.INVISIBLE);
		}
	}

	public void showLoadFailedView() {
		if (this.loadFailedView == null) {
			createLoadFailedView();
		}
		this.loadFailedView.bringToFront();
		this.loadFailedView.setVisibility(View.VISIBLE);
	}

	public void hideLoadFailedView() {
		if (this.loadFailedView != null) {
			this.loadFailedView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before any content is set, because the window rejects feature requests
		// after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootLayout = new FrameLayout(this);
		createLoadFailedView();
		// super.setContentView installs the root itself and bypasses the overrides below, which
		// add views into rootLayout.
		super.setContentView(rootLayout);
	}

	@Override
	protected void onPause() {
		LifecycleStats.onActivityPaused(this);
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the static fields written in onSaveInstanceState, using the same keys; appId
		// falls back to 0 when the key is missing.
		if (savedInstanceState != null) {
			AppInstallStates.packageName = savedInstanceState.getString("packageName");
			AppInstallStates.favoritesPath = savedInstanceState.getString("objectCachePath");
			SessionManager.getInstance().desKey = savedInstanceState.getString("key");
			SessionManager.getInstance().setAppId(savedInstanceState.getInt("appId", 0));
			SessionManager.getInstance().setAppKey(savedInstanceState.getString("appKey"));
			SessionManager.getInstance().token = savedInstanceState.getString("token");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LifecycleStats.onActivityResumed(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Each key here must match the one read in onRestoreInstanceState.
		outState.putString("packageName", AppInstallStates.packageName);
		outState.putString("objectCachePath", AppInstallStates.favoritesPath);
		outState.putString("key", SessionManager.getInstance().desKey);
		outState.putInt("appId", SessionManager.getInstance().appId);
		outState.putString("appKey", SessionManager.getInstance().appKey);
		outState.putString("token", SessionManager.getInstance().token);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void setContentView(int layoutResId) {
		// Inflating with a null parent drops the root element's layout attributes; the next
		// overload supplies MATCH_PARENT params instead.
		setContentView(LayoutInflater.from(this).inflate(layoutResId, null));
	}

	@Override
	public void setContentView(View view) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setContentView(view, params);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (contentView != null) {
			rootLayout.removeView(contentView);
		}
		contentView = view;
		// Any previous content view is removed first so only one exists, and index 0 keeps the new
		// one beneath the overlays.
		rootLayout.addView(view, 0, params);
	}

	public void setLoadFailedView(View loadFailedView) {
		setLoadFailedViewWithRetry(loadFailedView, -1);
	}

	public void setProgressView(View progressView) {
		if (this.progressView != null) {
			this.rootLayout.removeView(this.progressView);
		}
		this.progressView = progressView;
		// Unlike the default progress overlay, a custom one is sized to its content, centred, and
		// starts hidden.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		this.rootLayout.addView(this.progressView, params);
		this.progressView.setVisibility(View.INVISIBLE);
	}
}
