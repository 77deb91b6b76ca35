/*
 * Builds a FrameLayout that holds page content plus two overlays created on first use. One is a
 * centred progress row with a spinner and a loading label; the other is a white empty panel with
 * an icon, a message and a retry prompt. Subclasses put content in through addView and onInit. The
 * show and hide methods create an overlay the first time and afterwards only change its
 * visibility. Any click on the empty panel reaches onRetryClick through EmptyViewRetryListener,
 * which by default only hides the panel.
 */
package com.veltatec.other;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressOverlay {
	protected Context context;
	protected FrameLayout container;
	private View.OnClickListener clickListener;
	
	private View progressView;
	private View emptyView;
	
	public ProgressOverlay(Context context){
		// Must be assigned before createEmptyContent runs, since that attaches it, and onInit
		// below may already show the empty view.
		clickListener = new EmptyViewRetryListener(this);
		this.context=context;
		this.container=new FrameLayout(this.context);
		// onInit runs inside this constructor, so in a subclass it executes before that subclass's
		// own field initializers and constructor body.
		this.onInit();
	}
	
	/**
	 * Called only from showEmptyView while emptyView is still null; as a later FrameLayout child
	 * it draws above views added before it.
	 */
	private void addEmptyView(){
		this.emptyView=this.createEmptyLayout();
		FrameLayout.LayoutParams  layoutParams=new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		layoutParams.gravity=Gravity.CENTER;
		this.emptyView.setVisibility(View.VISIBLE);
		this.container.addView(this.emptyView,layoutParams);
	}
	
	private void addProgressView(){
		this.progressView=this.createProgressLayout();
		FrameLayout.LayoutParams  layoutParams=new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		layoutParams.gravity=Gravity.CENTER;
	    this.container.addView(this.progressView,layoutParams);
	}
	
	private LinearLayout createEmptyLayout(){
		LinearLayout emptyLayout=new LinearLayout(this.context);
		emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		emptyLayout.setOrientation(LinearLayout.VERTICAL);
		// Keeps focus off the panel's children, so key focus cannot land inside the overlay.
		emptyLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		emptyLayout.addView(this.createEmptyContent());
		return emptyLayout;
	}
	
	
	
	private LinearLayout createEmptyContent(){
		LinearLayout content=new LinearLayout(this.context);
		content.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// The whole white panel is the retry target, not just the retry label; being clickable, it
		// also takes taps meant for content underneath.
		content.setClickable(true);
		content.setGravity(Gravity.CENTER);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);			
		content.addView(this.createEmptyText());
		content.addView(this.createRetryText());
		content.setOnClickListener(this.clickListener);
		return content;
	}
	
	private TextView createEmptyText(){
		TextView textView=new TextView(this.context);
		LayoutParams layoutParams=new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(layoutParams);
		Drawable icon = ButtonDrawables.loadDrawable(context, "dianjin_none_data.png");
		icon.setBounds(0, 0, DensityUtils.dipToPx(this.context, 133),
				DensityUtils.dipToPx(this.context, 100));
		textView.setCompoundDrawables(null, icon, null, null);
		textView.setGravity(Gravity.CENTER);
		textView.setCompoundDrawablePadding(DensityUtils.dipToPx(this.context, 8));
		int padding=DensityUtils.dipToPx(this.context, 20);
		textView.setPadding(padding, padding, padding, padding);
		textView.setTextColor(Color.parseColor("#969696"));
		textView.setTextSize(18);
		textView.setText("网络不给力，请稍候重试");
		return textView;
	}
	
	private TextView createRetryText(){
		TextView textView=new TextView(this.context);
		LayoutParams layoutParams=new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(layoutParams);
		textView.setTextSize(18);
		textView.setTextColor(Color.parseColor("#0099ff"));
		int padding=DensityUtils.dipToPx(this.context, 6);
		textView.setPadding(padding, padding, padding, padding);		
		textView.setText("点击刷新");
		return textView;
	}
	
	private LinearLayout createProgressLayout(){
		LinearLayout layout=new LinearLayout(this.context);
		layout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		layout.addView(this.createProgressRow());
		return layout;
	}
	
	private LinearLayout createProgressRow(){
		LinearLayout row=new LinearLayout(this.context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		// A failed background load is only logged; the row is still built, just without its
		// background image.
		try{
			row.setBackgroundDrawable(ButtonDrawables.loadDrawable(this.context,
				"dianjin_progress_bg.9.png"));			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		ProgressBar bar=new ProgressBar(this.context);
		row.addView(bar,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.addView(this.createLoadingText());
		return row;
	}
	
	private TextView createLoadingText(){
		TextView textView=new TextView(this.context);
		textView.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		textView.setTextSize(15);
		textView.setTextColor(Color.WHITE);
		textView.setText("努力加载中...");
		return textView;
	}
	
	/**
	 * Content fills the container; views added here after an overlay exists are drawn above it
	 * until showProgress brings the progress view forward again.
	 */
	protected void addView(View view){
		FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.container.addView(view, layoutParams);
		
	}
	
	/**
	 * By default retry only hides the empty panel; a subclass override can also start a reload.
	 */
	public void onRetryClick(){
		this.hideEmptyView();
	}
	
	protected void onInit(){}
	
	/** Called when the pager shows this page. */
	public void onSelected(){}
	
	public View getContainer(){
		return this.container;
	}
	
	public void showProgress(){
		Logger.debug("progress", "showProgress");
		if(this.progressView==null){
			this.addProgressView();
		}
		// Needed because the empty view, or content added later, would otherwise cover the
		// progress row in the FrameLayout's drawing order.
		this.progressView.bringToFront();
		this.progressView.setVisibility(View.VISIBLE);
	}
	
	public void dismissProgress(){
		Logger.debug("progress", "dismissProgress");
		if(this.progressView!=null){
			// INVISIBLE rather than GONE keeps the view in the layout; before the first
			// showProgress this does nothing.
			this.progressView.setVisibility(View.INVISIBLE);
		}
	}
	
	public void showEmptyView(){
		if(this.emptyView==null){
			this.addEmptyView();
		}
		this.emptyView.setVisibility(View.VISIBLE);
	}

	public void hideEmptyView() {
		if(this.emptyView!=null){
			this.emptyView.setVisibility(View.INVISIBLE);
		}	
	}
	
	public boolean isEmptyViewShowing() {
		// False until showEmptyView has run at least once.
		return this.emptyView != null && this.emptyView.getVisibility() == View.VISIBLE;
	}
}
