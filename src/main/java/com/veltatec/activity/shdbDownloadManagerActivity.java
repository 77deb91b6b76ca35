/*
 * Builds the download manager screen: a vertical layout with a 50dp styled title bar (back button,
 * edit button, title) above an expandable list of downloading and downloaded entries. onCreate
 * must pick the style from the intent before initContent, because the title bar, buttons and list
 * adapter all read it. The list view is registered with the shared DownloadReceiver under this
 * class's simple name, and onDestroy unregisters it under the same name. The created flag lets
 * onResume skip the refresh right after onCreate and post one on each later resume.
 */
package com.veltatec.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltatec.DianJinPlatform;
import com.veltatec.appdownload.DownloadReceiver;
import com.veltatec.other.ButtonDrawables;
import com.veltatec.other.ButtonFactory;
import com.veltatec.other.ButtonStyle;
import com.veltatec.other.DensityUtils;
import com.veltatec.other.DownloadBackClickListener;
import com.veltatec.other.DownloadEditClickListener;
import com.veltatec.other.DownloadGroupClickListener;
import com.veltatec.other.DownloadListAdapter;
import com.veltatec.other.DownloadListDataManager;
import com.veltatec.other.DownloadListRefreshTask;
import com.veltatec.other.LifecycleStats;
import com.veltatec.other.TextViewFactory;

public class shdbDownloadManagerActivity extends Activity
{
	/**
	 * Set from the intent's style index in onCreate, before any view that reads it is built.
	 */
	private DianJinPlatform.OfferWallStyle style;
	private ExpandableListView listView;
	private DownloadListAdapter adapter;
	/**
	 * True only between onCreate and the onResume that directly follows it.
	 */
	private boolean created = false;

	/**
	 * Resolves the style's title bar background name to a drawable.
	 */
	private Drawable getBackground(DianJinPlatform.OfferWallStyle paramOfferWallStyle) {
		ButtonStyle buttonStyle = ButtonDrawables.getStyleConfig(paramOfferWallStyle);
		Context localContext = this;
		String str = buttonStyle.getTitleBarBackground();
		return ButtonDrawables.loadDrawable(localContext, str);
	}

	public static DownloadListAdapter getAdapter(shdbDownloadManagerActivity activity)
	{
		return activity.adapter;
	}

	private void initContent() {
		LinearLayout localLinearLayout = new LinearLayout(this);
		// The root fills the screen (-1 is MATCH_PARENT) and stacks children vertically
		// (orientation 1 is VERTICAL); the -1 color below is opaque white.
		LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(-1, -1);
		localLinearLayout.setLayoutParams(viewLayoutParams);
		localLinearLayout.setOrientation(1);
		RelativeLayout localRelativeLayout = createTitleBar();
		localLinearLayout.addView(localRelativeLayout);
		int i = -1;
		localLinearLayout.setBackgroundColor(i);
		createListView();
		localLinearLayout.addView(listView);
		setContentView(localLinearLayout);
	}

	private void setStyleFromIndex(int paramInt) {
		// The intent value is used as an ordinal, so it must lie between 0 and the style count
		// minus one; the default 0 selects the first style.
		DianJinPlatform.OfferWallStyle[] arrayOfOfferWallStyle = DianJinPlatform.OfferWallStyle.values();
		style = arrayOfOfferWallStyle[paramInt];
	}

	private void addBackButton(RelativeLayout paramRelativeLayout) {
		Button localButton = ButtonFactory.createButton(ButtonFactory.ButtonType.BACK, style);
		localButton.setOnClickListener(new DownloadBackClickListener(this));
		paramRelativeLayout.addView(localButton);
	}

	/**
	 * Children are added in the order back, edit, title; their positions come from the layout
	 * params the factories give them.
	 */
	private RelativeLayout createTitleBar() {
		RelativeLayout localRelativeLayout = new RelativeLayout(this);
		int i = DensityUtils.dipToPx(this, 50.0F);
		LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(-1, i);
		localRelativeLayout.setLayoutParams((ViewGroup.LayoutParams)localObject);
		Drawable localDrawable = getBackground(style);
		localRelativeLayout.setBackgroundDrawable(localDrawable);
		addBackButton(localRelativeLayout);
		addEditButton(localRelativeLayout);
		addTitle(localRelativeLayout);
		return localRelativeLayout;
	}

	/**
	 * 0 requests landscape, 1 portrait, and any other value 4, which lets the sensor decide.
	 */
	private void applyOrientation(int paramInt) {
		if (paramInt == 0)
			setRequestedOrientation(0);
		else if (paramInt == 1)
			setRequestedOrientation(1);
		else
			setRequestedOrientation(4);
	}

	private void addTitle(RelativeLayout paramRelativeLayout) {
		TextView localTextView = TextViewFactory.create(TextViewFactory.TextType.TITLE);
		String str = "下载管理";
		localTextView.setText(str);
		paramRelativeLayout.addView(localTextView);
	}

	private void createListView() {
		listView = new ExpandableListView(this);
		// Null removes the default expand arrows, and ColorDrawable(0) makes the child dividers
		// transparent.
		listView.setGroupIndicator(null);
		listView.setChildDivider(new ColorDrawable(0));
		// Both lists come from the DownloadListDataManager singleton, and the adapter also
		// receives the current style.
		adapter = new DownloadListAdapter(this, DownloadListDataManager.getInstance().getDownloadingList(), DownloadListDataManager.getInstance().getDownloadedList(), style);
		listView.setAdapter(adapter);
		// Every group starts expanded; group clicks are handled by the DownloadGroupClickListener
		// set in onCreate.
		for (int j = 0; j < adapter.getGroupCount(); ++j) {
			listView.expandGroup(j);
		}
	}

	private void addEditButton(RelativeLayout paramRelativeLayout) {
		ButtonStyle bs = ButtonDrawables.getStyleConfig(style);
		Button localButton = ButtonFactory.createButton(ButtonFactory.ButtonType.DOWNLOAD_EDIT, style);
		// The background uses the style's normal and pressed images, and the click listener also
		// receives the button itself.
		ButtonDrawables.setButtonBackground(this, localButton, bs.getNormalImage(), bs.getPressedImage());
		localButton.setOnClickListener(new DownloadEditClickListener(this, localButton));
		paramRelativeLayout.addView(localButton);
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		if (DianJinPlatform.sContext == null) {
			DianJinPlatform.sContext = getApplicationContext();
		}
		// It must be requested before initContent calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setStyleFromIndex(getIntent().getIntExtra("style", 0));
		applyOrientation(getIntent().getIntExtra("oriention", 0));
		initContent();
		// Registered with a null URL, unlike the detail screen, which passes a single app's
		// download URL.
		DownloadReceiver.getInstance().registerView(listView, null, shdbDownloadManagerActivity.class.getSimpleName());
		listView.setOnGroupClickListener(new DownloadGroupClickListener(this));
		// Read and then cleared by onResume.
		created = true;
	}

	@Override
	protected void onDestroy() {
		DownloadReceiver.getInstance().unregisterViewsByOwner(shdbDownloadManagerActivity.class.getSimpleName());
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		LifecycleStats.onActivityPaused(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean b = created;
		// The list was just built in onCreate; refresh it only when coming back
		if (!b) {
			// The Handler is created on the main thread, so the refresh runs there after the
			// current resume work returns.
			Handler h = new Handler();
			DownloadListRefreshTask refreshTask = new DownloadListRefreshTask(this);
			h.post(refreshTask);
		}
		// Cleared on every resume so each later return refreshes the list.
		created = false;
		LifecycleStats.onActivityResumed(this);
	}
}
