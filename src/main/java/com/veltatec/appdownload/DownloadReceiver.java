/*
 * Listens for download broadcasts and keeps registered views in step with each download's state.
 * One shared instance from getInstance holds the observed views, each tagged with a DownloadTag
 * carrying its URL and owner; registerView must run before a view gets updates, and
 * unregisterViewsByOwner drops a screen's views in one call. onReceive stores the context and
 * dispatches on the "type" extra to onTask handlers. These update the AppBean state in
 * DownloadListDataManager and OfferListStore, the static flags DownloadLauncher.downloading and
 * DownloadHelper.pendingUrl and the unfinished-download count, then refresh the views. The
 * handlers and showError read mContext, which only onReceive sets.
 */
package com.veltatec.appdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltatec.activity.BannerView;
import com.veltatec.activity.DownloadBar;
import com.veltatec.other.AppBean;
import com.veltatec.other.AppInstallStates.DownloadAction;
import com.veltatec.other.OfferListStore;
import com.veltatec.other.DownloadHelper;
import com.veltatec.other.DownloadLauncher;
import com.veltatec.other.DownloadListDataManager;
import com.veltatec.other.DownloadTag;
import com.veltatec.other.Logger;
import com.veltatec.other.PackageUtils;
import com.veltatec.ui.widget.CustomProgressBar;
import com.veltatec.ui.widget.DetailActionBar;
import com.veltatec.ui.widget.ShowMenuLayout;
import com.veltatec.ui.widget.progressbutton.ProgressButton;
import com.veltatec.ui.widget.xlist.XListView;

import java.util.ArrayList;

/**
 * 下载监听
 */
public class DownloadReceiver extends BroadcastReceiver {

	/**
	 * Intent action that handleIntent processes; intents with any other action are ignored.
	 */
	public static String ACTION_DOWNLOAD_HANDLE = "com.veltatec.appdownload.DownloadHandleRecevier";

	private static DownloadReceiver sInstance;
	/**
	 * Views notified of download changes; each carries the DownloadTag set by registerView, which
	 * updateProgress, refreshViews and unregisterViewsByOwner cast to.
	 */
	private ArrayList<View> mObservedViews = new ArrayList<View>();
	/**
	 * Context of the latest broadcast, used for toasts, store refreshes and installing; null until
	 * the first onReceive.
	 */
	private Context mContext;

	private DownloadReceiver() {
	}

	/**
	 * Synchronized so that concurrent first calls create one instance.
	 */
	public static synchronized DownloadReceiver getInstance() {
		if (sInstance == null) {
			sInstance = new DownloadReceiver();
		}
		return sInstance;
	}

	/**
	 * 处理下载广播的具体逻辑
	 * 
	 * @param context
	 * @param intent
	 */
	private void handleIntent(Context context, final Intent intent) {
		if (intent == null || !intent.getAction().equals(ACTION_DOWNLOAD_HANDLE)) {
			return;
		}

		String url = intent.getStringExtra("file_url");
		if (TextUtils.isEmpty(url)) {
			Logger.warn("DownloadReceiver", "url is null while hanldeIntent.");
			return;
		}
		// A missing "type" extra gives -1, which falls to default like any code not listed, so the
		// broadcast is ignored.
		int types = intent.getIntExtra("type", -1);
		switch (types) {
		case 6: // 添加任务
			onTaskAdded(url, intent.getBooleanExtra("is_waiting", false));
			break;
		case 0: // 进度更新
			onTaskProgress(url, intent.getStringExtra("progress_progress"));
			break;
		case 5: // 继续下载
			onTaskContinued(url, intent.getBooleanExtra("is_waiting", false));
			break;
		case 1: // 下载完成
			onTaskFinished(url, intent.getLongExtra("file_size", 0));
			break;
		case 3: // 暂停
			onTaskPaused(url, intent.getStringExtra("progress_progress"));
			break;
		case 4: // 删除
			onTaskDeleted(url);
			break;
		case 99: // 出错
			// A missing error code defaults to 3; code 4 is treated as a failed task, and other
			// codes go to showError, which reacts only to 1.
			int errorCode = intent.getIntExtra("error_code", 3);
			/* 错误码为 4 时直接按失败处理 */
			if (errorCode == 4) {
				onTaskFailed(url);
			} else {
				showError(url, errorCode);
				
			}
			Logger.warn("DownloadReceiver", "Types is ERROR CODE is:"+ errorCode);
			break;
		default:
			break;
		}
	}

	/**
	 * 更改ProgressBar的进度
	 */
	private void updateProgress(String url, float progress) {
		// Only the four progress-capable view types change here, and only when their tag URL
		// equals the broadcast URL; list and badge views wait for refreshViews.
		for (View view : mObservedViews) {
			DownloadTag tag = (DownloadTag) view.getTag();
			String tagUrl = tag.getUrl();
			if (view instanceof DownloadBar && tagUrl.equals(url)) {
				((DownloadBar) view).setProgress(progress);
			} else if (view instanceof CustomProgressBar && tagUrl.equals(url)) {
				((CustomProgressBar) view).setProgress(progress);
			} else if (view instanceof DetailActionBar && tagUrl.equals(url)) {
				((DetailActionBar) view).setProgress(progress);
			} else if (view instanceof ProgressButton && tagUrl.equals(url)) {
				((ProgressButton) view).setProgress(progress);
			}
		}
	}

	private void refreshViews() {
		for (View view : mObservedViews) {
			// ExpandableListView is tested before ListView because it extends ListView and exposes
			// its adapter through getExpandableListAdapter.
			if (view instanceof ExpandableListView) {
				BaseExpandableListAdapter adapter = (BaseExpandableListAdapter) ((ExpandableListView) view).getExpandableListAdapter();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			} else if (view instanceof ListView) {
				// Pull-to-refresh on an XListView is turned off while a download runs.
				if (view instanceof XListView) {
					((XListView) view).setPullRefreshEnable(!DownloadLauncher.downloading);
				}
				ListAdapter adapter = ((ListView) view).getAdapter();
				if (adapter != null) {
					// A ListView with headers or footers wraps its adapter in
					// HeaderViewListAdapter, so the inner adapter is notified; either adapter must
					// be a BaseAdapter for the cast.
					if (adapter instanceof HeaderViewListAdapter) {
						((BaseAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter()).notifyDataSetChanged();
					} else {
						((BaseAdapter) adapter).notifyDataSetChanged();
					}
				}
			} else if (view instanceof DetailActionBar) {
				// Store states are refreshed before the bean is looked up by the view's tag URL,
				// so the bar shows the current state; with no matching bean the view is left as
				// is.
				OfferListStore.refreshAllStates(mContext);
				AppBean bean = OfferListStore.findByUrl(((DownloadTag)view.getTag()).getUrl());
				if (bean != null) {
					((DetailActionBar) view).setAppInfo(bean);
				}
			} else if (view instanceof BannerView) {
				BannerView card = (BannerView) view;
				OfferListStore.refreshAllStates(mContext);
				AppBean bean = OfferListStore.findByUrl(((DownloadTag)view.getTag()).getUrl());
				if (bean != null) {
					card.setupDownloadInfo(bean);
				}
			} else if (view instanceof TextView) {
			    // Count views show the number of unfinished downloads and are hidden at zero.
			    if (DownloadListDataManager.getInstance().downloadNotFinishAppNum == 0) {
					view.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.VISIBLE);
					((TextView) view).setText(String.valueOf(DownloadListDataManager.getInstance().downloadNotFinishAppNum));
				}
			} else if (view instanceof ShowMenuLayout) {
			    if (DownloadListDataManager.getInstance().downloadNotFinishAppNum == 0) {
					((ShowMenuLayout) view).hideCount();
				} else {
					((ShowMenuLayout) view).showCount();
					((ShowMenuLayout) view).setText(String.valueOf(DownloadListDataManager.getInstance().downloadNotFinishAppNum));
				}
		    }
		}
	}

	public void unregisterView(View view) {
		// Removal is by equality, and the view keeps its DownloadTag.
		mObservedViews.remove(view);
	}

	/**
	 * @param view
	 *            需要关注的view
	 * @param url
	 *            需要下载应用的url
	 * @param owner
	 *            注册该view的界面的类名，按它整批注销
	 */
	public void registerView(View view, String url, String owner) {
		if (view == null) {
			throw new NullPointerException("view is " + view);
		}
		// A view already registered keeps its first tag, so a new url or owner is ignored; an
		// empty url leaves the tag URL unset. Registering replaces any tag the view held.
		if (!mObservedViews.contains(view)) {
			DownloadTag tag = new DownloadTag();
			if (!TextUtils.isEmpty(url)) {
				tag.setUrl(url);
			}
			tag.setOwner(owner);
			view.setTag(tag);
			mObservedViews.add(view);
		}
		Logger.debug("registerView", "mObseverViews.size()" + mObservedViews.size());
	}

	public void unregisterViewsByOwner(String owner) {
		ArrayList<View> views = new ArrayList<View>();
		// Matches are collected first and removed after the loop, since removing inside the
		// for-each would throw ConcurrentModificationException; views with a null owner are
		// removed by every call.
		for (View view : mObservedViews) {
			DownloadTag tag = (DownloadTag) view.getTag();
			String tagOwner = tag.getOwner();
			if (tagOwner == null || tagOwner.equals(owner)) {
				views.add(view);
			}
		}
		mObservedViews.removeAll(views);
	}

	public void showError(String url, int errorCode) {
		if (errorCode == 1) {
			Toast.makeText(mContext, "存储空间容量已满", Toast.LENGTH_SHORT).show();
		}
	}

	public void onTaskFinished(String url, long size) {
		DownloadHelper.pendingUrl = "";
		AppBean bean = DownloadListDataManager.getInstance().getDownloadBeanByUrl(url);
		if (bean != null) {
			// The state check turns a repeated finish broadcast into a no-op, so the count is
			// decremented and installation started once per download; an unknown URL only clears
			// pendingUrl.
			if (bean.getAppInstallState() != DownloadAction.APP_DOWNLOADED_NOT_INSTALL) {
				bean.setAppInstallState(DownloadAction.APP_DOWNLOADED_NOT_INSTALL);
				bean.setProgress(100);
				DownloadListDataManager.getInstance().save();
				DownloadLauncher.downloading = false;
				DownloadListDataManager.getInstance().downloadNotFinishAppNum--;
				refreshViews();
				// refreshViews runs before installApp, so the views show the downloaded state
				// first.
				PackageUtils.installApp(mContext, url);
			}
		}
	}

	public void onTaskProgress(String url, String progress) {
		DownloadHelper.pendingUrl = url;
		AppBean bean = DownloadListDataManager.getInstance().getDownloadBeanByUrl(url);
		if (bean != null) {
			// The progress extra is parsed as a float; a null or non-numeric value throws. Only
			// progress bars are updated, not list adapters.
			bean.setProgress(Float.parseFloat(progress));
		}
		updateProgress(url, Float.parseFloat(progress));
	}

	public void onTaskAdded(String url, boolean isWait) {
		Logger.debug("DownloadReceiver", "DownloadReceiver.onTaskAdded called.");
		DownloadHelper.pendingUrl = url;
		// The bean comes from the offer store rather than the download list, since the task is not
		// in the list yet.
		AppBean bean = OfferListStore.findByUrl(url);
		if (bean != null && !isWait) {
			bean.setAppInstallState(DownloadAction.APP_DOWNLOADING);
			DownloadLauncher.downloading = true;
			DownloadListDataManager.getInstance().addDownloadBean(bean);
		} else {
			Logger.warn("DownloadReceiver", "bean is null while onTaskAdded called.And the url is:" + url);
		}
		// The count rises for every added task, waiting ones included, though only a non-waiting
		// task with a known bean joins the download list.
		DownloadListDataManager.getInstance().downloadNotFinishAppNum++;
		refreshViews();
	}

	public void onTaskDeleted(String url) {
		AppBean bean = DownloadListDataManager.getInstance().getDownloadBeanByUrl(url);
		if (bean != null) {
			bean.setAppInstallState(DownloadAction.APP_NOT_INSTALLED);
			bean.setProgress(0);
			DownloadListDataManager.getInstance().removeDownloadBean(bean);
			DownloadListDataManager.getInstance().save();
		}
		// downloading is cleared only when the deleted task is the one in progress; pendingUrl
		// must be non-null here.
		if (DownloadHelper.pendingUrl.equals(url)) {
			DownloadLauncher.downloading = false;
			Logger.debug("isDownLoading", "onTaskDelete方法中被设为false   真实值为" + DownloadLauncher.downloading);
		}
		OfferListStore.refreshAllStates(mContext);
		// Decremented even when no bean matched the URL.
		DownloadListDataManager.getInstance().downloadNotFinishAppNum--;
		refreshViews();
	}

	public void onTaskPaused(String url, String progress) {
		DownloadLauncher.downloading = false;
		DownloadHelper.pendingUrl = "";
		Logger.debug("isDownLoading", "onTaskPause方法中被设为false   真实值为" + DownloadLauncher.downloading);
		AppBean bean = DownloadListDataManager.getInstance().getDownloadBeanByUrl(url);
		if (bean != null) {
			bean.setAppInstallState(DownloadAction.APP_DOWNLOAD_PAUSE);
			bean.setProgress(Float.parseFloat(progress));
		}
		// Saved even when no bean matched the URL.
		DownloadListDataManager.getInstance().save();
		OfferListStore.refreshAllStates(mContext);
		refreshViews();
	}

	public void onTaskContinued(String url, boolean isWait) {
		DownloadLauncher.downloading = true;
		DownloadHelper.pendingUrl = url;
		AppBean info = DownloadListDataManager.getInstance().getDownloadBeanByUrl(url);
		if (info != null) {
			// The new state is set in memory only; no save happens in this method.
			info.setAppInstallState(DownloadAction.APP_DOWNLOADING);
			OfferListStore.refreshAllStates(mContext);
		}
		refreshViews();
	}

	public void onTaskFailed(String url) {
		DownloadLauncher.downloading = false;
		DownloadHelper.pendingUrl = "";
		AppBean bean = DownloadListDataManager.getInstance().getDownloadBeanByUrl(url);
		if (bean != null) {
			// A failed task takes the paused state and keeps its progress, and the unfinished
			// count stays unchanged.
			bean.setAppInstallState(DownloadAction.APP_DOWNLOAD_PAUSE);
		}
		DownloadListDataManager.getInstance().save();
		refreshViews();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored before dispatch because the handlers use mContext for toasts, store refreshes and
		// installing.
		mContext = context;
		handleIntent(context, intent);
	}
}
