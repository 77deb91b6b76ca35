/*
 * Shows one app's details and keeps its download controls current. onCreate builds a DetailView in
 * the requested style and binds the AppBean from the intent. It then registers the view's action
 * bar with the shared DownloadReceiver under this class's simple name and starts an asynchronous
 * detail request. onResume refreshes the app's state and rebinds the download info. onDestroy
 * unregisters everything held under that owner name.
 */
package com.veltatec.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veltatec.DianJinPlatform;
import com.veltatec.appdownload.DownloadReceiver;
import com.veltatec.other.AppDetailTask;
import com.veltatec.other.OfferListStore;
import com.veltatec.other.AppBean;
import com.veltatec.other.DensityUtils;
import com.veltatec.other.DetailLoadListener;
import com.veltatec.other.LifecycleStats;
import com.veltatec.other.RequestHelper;

/**
 * Detail screen for one app. It expects "detail" (a serialized AppBean), "style" and "oriention"
 * in the starting intent.
 */
public class shdbDetailActivity extends BaseActivity
	implements View.OnClickListener
{
	private DetailView detailView;
	private AppBean appInfo;
	private String logTag = "shdbDetailActivity";

	public static String getLogTag(shdbDetailActivity activity) {
		return activity.logTag;
	}

	/**
	 * 0 requests landscape, 1 portrait, and any other value 4, which lets the sensor decide.
	 */
	private void applyOrientation(int paramOrientation) {
		if (paramOrientation == 0)
			setRequestedOrientation(0);
		else if (paramOrientation == 1) {
			setRequestedOrientation(1);
		}
		else
			setRequestedOrientation(4);
	}

	/**
	 * Shows the loading view first, then queues an AppDetailTask whose result goes to a
	 * DetailLoadListener holding this activity.
	 */
	private void loadAdData(Context context, int appId, int advId)
	{
		showProgressView();
		RequestHelper.submitRequest(new AppDetailTask(appId, advId, new DetailLoadListener(this)));
	}

	/**
	 * versionView.append adds to existing text, so this should run once per view; the indicator
	 * count is copied from the gallery at this moment.
	 */
	private void bindDetail(AppBean app) {
		detailView.titleView.setText(app.getName());
		detailView.expandToggle.setOnClickListener(this);
		String size = DensityUtils.formatFileSize(this, app.getSize());
		detailView.versionView.append(String.format("%s | %s", app.getVersion(), size));
		detailView.galleryIndicator.setCount(detailView.screenshotGallery.getCount());
		detailView.bindDownloadInfo(app);
		detailView.backButton.setOnClickListener(this);
	}

	public static DetailView getDetailView(shdbDetailActivity activity)
	{
		return activity.detailView;
	}

	/**
	 * Reissues the request with the stored app and adv ids before handing off to the base class.
	 */
	@Override
	public void retryLoad() {
		loadAdData(this, appInfo.getId(), appInfo.getAdvId());
		super.retryLoad();
	}

	@Override
	public void onClick(View paramView)
	{
		// The first three ids toggle the description, 300007 closes the screen, and other ids are
		// ignored.
		switch(paramView.getId())
		{
		case 10103:
		case 10104:
		case 300011:
			toggleDescription(paramView);
			break;
		case 300007:
			closeDetail(paramView);
			break;
		default:
			break;
		}
	}

	private void toggleDescription(View paramView) {
		// Swaps which description is shown (0 VISIBLE, 8 GONE) and relabels the toggle to match.
		if (detailView.shortDescView.getVisibility() == 0) {
			detailView.shortDescView.setVisibility(8);
			detailView.fullDescView.setVisibility(0);
			detailView.expandToggle.setText("-收缩");
		}
		else {
			detailView.shortDescView.setVisibility(0);
			detailView.fullDescView.setVisibility(8);
			detailView.expandToggle.setText("+展开");
		}
	}

	private void closeDetail(View paramView) {
		// -1 is RESULT_OK, returned with an empty intent before finishing.
		setResult(-1, new Intent());
		finish();
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Sets the platform's shared context only if it is unset, using the application context
		// rather than this activity.
		if (DianJinPlatform.sContext == null) {
			DianJinPlatform.sContext = getApplicationContext();
		}
		detailView = new DetailView(this, getIntent().getIntExtra("style", 0));
		detailView.fullDescView.setOnClickListener(this);
		detailView.shortDescView.setOnClickListener(this);
		setContentView(detailView);
		applyOrientation(getIntent().getIntExtra("oriention", 0));
		// A missing or non-AppBean "detail" extra makes bindDetail fail here.
		this.appInfo = (AppBean) getIntent().getSerializableExtra("detail");
		bindDetail(this.appInfo);
		// The owner key is this class's simple name, the same key onDestroy unregisters with.
		DownloadReceiver.getInstance().registerView(detailView.getActionBar(), appInfo.getDownloadUrl(),
				shdbDetailActivity.class.getSimpleName());
		loadAdData(this, appInfo.getId(), appInfo.getAdvId());
	}

	@Override
	protected void onDestroy() {
		DownloadReceiver.getInstance().unregisterViewsByOwner(shdbDetailActivity.class.getSimpleName());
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
		// Runs on every resume, including the first after onCreate, re-reading the app's state
		// before rebinding its download info.
		OfferListStore.refreshState(this, this.appInfo);
		detailView.bindDownloadInfo(this.appInfo);
		LifecycleStats.onActivityResumed(this);
	}
}
