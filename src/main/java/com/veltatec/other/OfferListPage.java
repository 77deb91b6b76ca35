package com.veltatec.other;

import android.graphics.Color;
import android.os.Handler;

import com.veltatec.activity.shdbOfferAppActivity;
import com.veltatec.appdownload.DownloadReceiver;
import com.veltatec.ui.widget.xlist.XListView;

/**
 * One page of the offer wall: the list of one list type, loaded page by page from the server.
 * A failed first page shows the empty/retry view.
 */
public class OfferListPage extends ProgressOverlay implements XListView.XListViewListener {
	private static final int PAGE_SIZE = 10;

	final shdbOfferAppActivity activity;
	final XListView listView;
	final XListView.FooterView footerView;
	/** The list type of this page (DianJinPlatform.REQUEST_*). */
	final int listType;
	private final Handler scrollHandler = new ListScrollHandler(this);
	private OfferAppAdapter adapter;
	private int totalCount;
	private boolean requested;

	public OfferListPage(shdbOfferAppActivity activity, int listType) {
		super(activity);
		this.activity = activity;
		this.listType = listType;
		listView = new XListView(activity);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setXListViewListener(this);
		footerView = listView.getFooterView();
		addView(listView);
		DownloadReceiver.getInstance().registerView(listView, null,
				shdbOfferAppActivity.class.getSimpleName());
	}

	/** The first time the page is shown, its first page is requested. */
	@Override
	public void onSelected() {
		if (!requested) {
			reloadList();
		}
	}

	@Override
	public void onRetryClick() {
		super.onRetryClick();
		new Handler().post(new ReloadRunnable(this));
	}

	void reloadList() {
		requested = true;
		hideEmptyView();
		showProgress();
		AppInfoRequest.request(0, PAGE_SIZE, listType, new PageLoadListener(this, 0));
	}

	@Override
	public void onRefresh() {
		AppInfoRequest.request(0, PAGE_SIZE, listType, new FirstPageListener(this));
	}

	@Override
	public void onLoadMore() {
		int count = adapter.getCount();
		AppInfoRequest.request(count, PAGE_SIZE, listType, new PageLoadListener(this, count));
	}

	void hideRefreshIndicator() {
		listView.stopRefresh();
	}

	void hideLoading() {
		dismissProgress();
	}

	void onFirstPageLoaded() {
		hideEmptyView();
		if (adapter == null) {
			adapter = new OfferAppAdapter(activity, OfferListStore.getList(listType),
					shdbOfferAppActivity.getOrientation(activity));
			adapter.setOnItemClickListener(new AppItemClickHandler(this, adapter));
			listView.setAdapter(adapter);
		}
	}

	/**
	 * @param total the server's count for this list type
	 * @param loaded how many apps the list holds now
	 */
	void updateAppList(int total, int loaded) {
		totalCount = total;
		listView.stopLoadMore();
		listView.setPullLoadEnable(loaded < total);
		new Handler().post(new CountUpdateRunnable(this));
	}

	void refreshCount(int count) {
		adapter.notifyDataSetChanged();
		if (count >= totalCount) {
			footerView.hideFooter();
		}
	}

	/** Redraws after a row was expanded or collapsed, then scrolls the expanded row into view. */
	void refreshAdapter(OfferAppAdapter listAdapter) {
		listAdapter.notifyDataSetChanged();
		scrollHandler.sendEmptyMessageDelayed(0, 200);
	}

	OfferAppAdapter getAdapter() {
		return adapter;
	}
}
