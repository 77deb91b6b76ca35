/*
 * A dialog whose window holds a transparent FrameLayout made in onCreate. Content set through
 * setContentView goes to the bottom of that frame, while the loading and error overlays are built
 * on their first show and brought to the front. Hiding only makes an overlay invisible, so it is
 * reused on the next show. Tapping the error overlay just hides it. Every add and setContentView
 * path uses contentLayout, so these calls need onCreate to have run first.
 */
package com.veltatec.other;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
	/**
	 * The onClick Listener Which Be Called After Error Occured.
	 */
	private View.OnClickListener mRetryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clearErrorView();
		}
	};
	private FrameLayout contentLayout;
	private View loadingView, errorView;
	private View contentView;

	/**
	 * create Error View
	 */
	//显示错误信息及重试按钮的布局
	private LinearLayout createErrorLayout() {
		LinearLayout errorBodyLayout = new LinearLayout(getContext());

		errorBodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		errorBodyLayout.setOrientation(LinearLayout.VERTICAL);
		errorBodyLayout.setBackgroundColor(Color.TRANSPARENT);
		errorBodyLayout
				.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		LinearLayout errorContent = createErrorContent();
		errorBodyLayout.addView(errorContent);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;

		errorBodyLayout.setLayoutParams(layoutParams);

		errorBodyLayout.setVisibility(View.GONE);
		return errorBodyLayout;
	}

	/**
	 * 错误信息及重试按钮的内容，点击后重试
	 */
	private LinearLayout createErrorContent() {
		LinearLayout content = new LinearLayout(getContext());
		content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		content.setClickable(true);
		content.setBackgroundColor(Color.TRANSPARENT);
		content.setGravity(Gravity.CENTER);
		content.setOrientation(LinearLayout.VERTICAL);

		TextView errText = createErrorMessageView();
		content.addView(errText);

		TextView errorbutton = createRetryView();
		content.addView(errorbutton);

		// The whole content area, not just the retry text, takes the click. TextViews are not
		// clickable by default, so taps on either text reach this listener.
		content.setOnClickListener(mRetryListener);
		return content;
	}

	/**
	 * 显示错误图案和提示
	 */
	private TextView createErrorMessageView() {
		TextView errMsgView = new TextView(getContext());
		errMsgView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

		Drawable dr = ButtonDrawables.loadDrawable(getContext(), "dianjin_none_data.png");
		// Bounds must be set by hand because setCompoundDrawables, unlike its intrinsic-bounds
		// variant, draws with the bounds already on the drawable: 133x100 dp converted to pixels.
		dr.setBounds(0, 0, DensityUtils.dipToPx(getContext(), 133),
				DensityUtils.dipToPx(getContext(), 100));
		errMsgView.setCompoundDrawables(null, dr, null, null);

		errMsgView.setGravity(Gravity.CENTER);
		errMsgView.setCompoundDrawablePadding(DensityUtils.dipToPx(getContext(), 6));
		int padding = DensityUtils.dipToPx(getContext(), 24);
		errMsgView.setPadding(padding, padding, padding, padding);
		//错误信息的字体大小、颜色
		errMsgView.setTextColor(Color.parseColor("#969696"));
		errMsgView.setTextSize(18);
		errMsgView.setText("网络不给力，请稍候重试");
		return errMsgView;
	}

	/**
	 * 点击刷新字体信息
	 */
	private TextView createRetryView() {
		// Styled as a link but with no listener of its own; the parent content handles the tap.
		TextView refreshText = new TextView(getContext());
		refreshText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

		refreshText.setTextSize(18);
		refreshText.setTextColor(Color.parseColor("#0099ff"));

		int padding = DensityUtils.dipToPx(getContext(), 6);

		refreshText.setPadding(padding, padding, padding, padding);

		refreshText.setText("点击刷新");
		return refreshText;
	}

	private LinearLayout createLoadingLayout() {
		LinearLayout loadingBodyLayout = new LinearLayout(getContext());
		loadingBodyLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		loadingBodyLayout.setGravity(Gravity.CENTER);
		loadingBodyLayout.setOrientation(LinearLayout.VERTICAL);
		loadingBodyLayout
				.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		loadingBodyLayout.setBackgroundColor(Color.TRANSPARENT);

		LinearLayout loadingRow = createLoadingRow();
		loadingBodyLayout.addView(loadingRow);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;

		// These FrameLayout params replace the LinearLayout params set at the top, matching the
		// FrameLayout parent this view is added to.
		loadingBodyLayout.setLayoutParams(layoutParams);

		return loadingBodyLayout;
	}

	private LinearLayout createLoadingRow() {
		LinearLayout loadingRow = new LinearLayout(getContext());
		loadingRow.setOrientation(LinearLayout.HORIZONTAL);
		loadingRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		// A failed background load is only printed, so the row still shows, without its
		// background.
		try {
			Drawable drawable = ButtonDrawables.loadDrawable(getContext(),
					"dianjin_progress_bg.9.png");
			loadingRow.setBackgroundDrawable(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ProgressBar progressBar = new ProgressBar(getContext());

		loadingRow.addView(progressBar, new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
		loadingRow.setGravity(Gravity.CENTER_VERTICAL);

		TextView textView = createLoadingText();
		loadingRow.addView(textView);

		return loadingRow;
	}

	private TextView createLoadingText() {
		TextView loadingText = new TextView(getContext());
		loadingText
				.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		loadingText.setTextSize(15);
		loadingText.setTextColor(Color.WHITE);
		loadingText.setText("努力加载中...");
		return loadingText;
	}

	/**
	 * Each call builds and adds a new overlay, so it is reached only through showErrorView while
	 * errorView is null.
	 */
	protected void addErrorView() {
		errorView = createErrorLayout();

		contentLayout.addView(errorView);
	}

	protected void addLoadingView() {
		loadingView = createLoadingLayout();
		contentLayout.addView(loadingView);
	}

	/**
	 * bringToFront keeps the overlay above content that setContentView later inserts at index 0.
	 */
	public void showLoadingView() {
		if (loadingView == null) {
			addLoadingView();
		}
		loadingView.bringToFront();
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE keeps the view attached, so the next show needs no rebuild.
	 */
	public void hideLoadingView() {
		if (loadingView != null) {
			loadingView.setVisibility(View.INVISIBLE);
		}

	}

	public void showErrorView() {
		if (errorView == null) {
			addErrorView();
		}
		
		errorView.bringToFront();
		errorView.setVisibility(View.VISIBLE);
	}

	public void hideErrorView() {
		if (errorView != null) {
			errorView.setVisibility(View.INVISIBLE);
		}
		
	}

	public void clearErrorView() {
		hideErrorView();
	}

	public LoadingDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before super.setContentView below, since a window feature cannot be requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		contentLayout = new FrameLayout(getContext());

		// Calls the superclass version because the override here would try to add contentLayout
		// into itself.
		super.setContentView(contentLayout);
		contentLayout.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void setContentView(View view) {
		// Fills the frame by default and shares the replacement logic of the two-argument version.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(view, layoutParams);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// The previous content, if any, is removed before the new view goes in.
		if (contentView != null)
			contentLayout.removeView(contentView);
		contentView = view;
		
		// Index 0 puts the content under any loading or error overlay already present.
		contentLayout.addView(view, 0, params);
	}
}
