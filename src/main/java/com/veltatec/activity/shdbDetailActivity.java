package com.veltatec.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.Serializable;

import com.veltatec.DianJinPlatform;
import com.veltatec.appdownload.DownloadReceiver;
import com.veltatec.other.OfferListStore;
import com.veltatec.other.PagedListRequest;
import com.veltatec.other.AppBean;
import com.veltatec.other.DensityUtils;
import com.veltatec.other.DetailLoadListener;
import com.veltatec.other.LifecycleStats;
import com.veltatec.other.RequestHelper;
import com.veltatec.ui.widget.DetailActionBar;
import com.veltatec.ui.widget.gallery.GalleryIndicator;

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
	 * 0 is landscape, 1 is portrait; any other value requests 4 (sensor).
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
	 * Shows the progress view and then submits an async detail request; DetailLoadListener handles
	 * the result.
	 */
	private <T> void loadAdData(Context paramContext, int paramInt1, int paramInt2)
	{
		showProgressView();
        PagedListRequest jsonAd = new PagedListRequest(paramInt1, paramInt2, new DetailLoadListener(this));		
		RequestHelper.submitRequest(jsonAd);
	}

	private void bindDetail(AppBean paramAppInfo) {
		String str1 = paramAppInfo.getName();
		detailView.titleView.setText(str1);
		TextView localTextView1 = detailView.expandToggle;
		localTextView1.setOnClickListener(this);
		int i = paramAppInfo.getSize();
		Context localContext = this;
		String str2 = DensityUtils.formatFileSize(localContext, i);
		TextView localTextView2 = detailView.versionView;
		// Appends to the "版本:" prefix, giving for example "版本:1.2 | 3.4MB".
		String str3 = "%s | %s";
		Object[] arrayOfObject = new Object[2];
		String str5 = paramAppInfo.getVersion();
		arrayOfObject[0] = str5;
		int i2 = 1;
		arrayOfObject[i2] = str2;
		localTextView2.append(String.format(str3, arrayOfObject));
		DetailView detailView = this.detailView;
		int k = detailView.screenshotGallery.getCount();
		GalleryIndicator galleryIndicator = detailView.galleryIndicator;
		galleryIndicator.setCount(k);
		detailView = this.detailView;
		detailView.bindDownloadInfo(paramAppInfo);
		detailView = this.detailView;
		Button localButton = detailView.backButton;
		localButton.setOnClickListener(this);
	}

	public static DetailView getDetailView(shdbDetailActivity activity)
	{
		return activity.detailView;
	}

	/**
	 * Re-requests details for the same app and advertiser ids.
	 */
	@Override
	public void retryLoad() {
		Context localContext = this;
		int i = appInfo.getId();
		int j = appInfo.getAdvId();
		loadAdData(localContext, i, j);
		super.retryLoad();
	}

	@Override
	public void onClick(View paramView)
	{
		// The description views and the toggle (10103, 10104, 300011) all swap the descriptions;
		// 300007 is the back button.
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

	/**
	 * The short view being VISIBLE (0) means the full text is hidden; the views are swapped and
	 * the label flipped to match.
	 */
	private void toggleDescription(View paramView) {
		if (detailView.shortDescView.getVisibility() == 0) {
			detailView.shortDescView.setVisibility(8);
			detailView.fullDescView.setVisibility(0);
			String str = "-收缩";
			detailView.expandToggle.setText(str);
		}
		else {
			detailView.shortDescView.setVisibility(0);
			detailView.fullDescView.setVisibility(8);
			String str = "+展开";
			detailView.expandToggle.setText(str);
		}
	}

	private void closeDetail(View paramView) {
		// -1 is RESULT_OK.
		setResult(-1, new Intent());
		finish();
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		if (DianJinPlatform.sContext == null) {
			Context localContext = getApplicationContext();
			DianJinPlatform.sContext = localContext;
		}
		// DetailView must exist before setContentView and before bindDetail, which read its public
		// fields.
		Object localObject = new DetailView(this, getIntent().getIntExtra("style", 0));
		detailView = ((DetailView)localObject);
		localObject = detailView.fullDescView;
		((TextView)localObject).setOnClickListener(this);
		localObject = detailView.shortDescView;
		((TextView)localObject).setOnClickListener(this);
		setContentView(detailView);
		applyOrientation(getIntent().getIntExtra("oriention", 0));
		// A missing or non-AppBean "detail" extra makes bindDetail fail here.
		Serializable localSerializable = getIntent().getSerializableExtra("detail");
		this.appInfo = ((AppBean)localSerializable);
		AppBean localAppInfo = this.appInfo;
		bindDetail(this.appInfo);
		DownloadReceiver downloadReceiver = DownloadReceiver.getInstance();
		DetailView detailView = this.detailView;
		DetailActionBar detailActionBar = detailView.getActionBar();
		localAppInfo = this.appInfo;
		String str = localAppInfo.getDownloadUrl();
		localObject = shdbDetailActivity.class;
		String str2 = ((Class)localObject).getSimpleName();
		downloadReceiver.registerView(detailActionBar, str, str2);
		int i = this.appInfo.getId();
		localAppInfo = this.appInfo;
		int j = localAppInfo.getAdvId();   
		loadAdData(this, i, j);
	}

	@Override
	protected void onDestroy() {
		// Removes the views registered under this class's simple name, which was the tag used at
		// registration.
		DownloadReceiver downloadReceiver = DownloadReceiver.getInstance();
		Class<?> clazz = shdbDetailActivity.class;
		String str1 = clazz.getSimpleName();
		downloadReceiver.unregisterViewsByUrl(str1);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Activity localActivity = this;
		LifecycleStats.onActivityPaused(localActivity);
		super.onPause();
	}

	/**
	 * Install state is refreshed before rebinding so the action bar reflects installs made while
	 * the screen was away.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		OfferListStore.refreshState(this, this.appInfo);
		detailView.bindDownloadInfo(this.appInfo);
		Activity localActivity = this;
		LifecycleStats.onActivityResumed(localActivity);
	}
}
