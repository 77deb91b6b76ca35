/*
 * Keeps one shared list of the user's download entries and stores it with SerializeUtil at
 * AppInstallStates.favoritesPath. getInstance loads the stored object once and falls back to an
 * empty manager. Add and remove change only the in-memory list until save writes the whole object
 * back to the same path. Entries are split into finished ones (installed, or downloaded but not
 * installed) and all others. downloadNotFinishAppNum holds a count of the unfinished ones, taken
 * when initDownloadListDataManager runs.
 */
package com.veltatec.other;

import android.content.Context;
import android.text.TextUtils;

import com.veltatec.DianJinPlatform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//功能：管理下载app列表的数据
public class DownloadListDataManager implements Serializable {

	private static final String TAG = "DownloadListDataManager";
	/**
	 * Kept fixed so files saved earlier stay readable by Java serialization; changing it stops
	 * existing saved data from loading.
	 */
	private static final long serialVersionUID = -4202798650605491231L;
	/**
	 * 下载列表管理器
	 */
	private static DownloadListDataManager mDownloadListDataManager;
	/**
	 * 下载列表集合
	 */
	private List<AppBean> mDownloadList = new ArrayList<AppBean>();

	/**
	 * 没有下载完成的app数量
	 */
	public int downloadNotFinishAppNum = 0;

	private DownloadListDataManager() {
	}

	/**
	 * Reads the file only while no instance is cached, and synchronized so the check and
	 * assignment happen as one step. Whenever the list turns out empty, it also commits the
	 * "flowview_share" preferences.
	 */
	public static synchronized DownloadListDataManager getInstance() {
		if (null == mDownloadListDataManager) {
			mDownloadListDataManager = (DownloadListDataManager) SerializeUtil
					.readObject(AppInstallStates.favoritesPath);
		}
		if (null == mDownloadListDataManager) {
			mDownloadListDataManager = new DownloadListDataManager();
		}

		if (null == mDownloadListDataManager.getDownloadList()
				|| mDownloadListDataManager.getDownloadList().size() == 0) {
			SharedPrefs.getInstance(DianJinPlatform.sContext, "flowview_share").commit();
		}

		return mDownloadListDataManager;
	}

	/**
	 * 添加一个下载app，替换下载地址相同的旧记录
	 */
	public void addDownloadBean(AppBean bean) {
		if (null == bean) {
			throw new NullPointerException("bean is " + bean);
		}

		// A bean with a null download URL makes getDownloadBeanByUrl throw. An existing entry with
		// the same URL is removed first, so the new bean replaces it at the end of the list
		// instead of being added twice.
		AppBean appListBean = getDownloadBeanByUrl(bean.getDownloadUrl());
		if (bean != null && appListBean != null) {
			removeDownloadBean(appListBean);
			
		}
		mDownloadList.add(bean);

	}

	/**
	 * 根据包名获得一个下载列表的app
	 */
	public AppBean getDownloadBeanByPackageName(String packageName) {
		for(AppBean appListBean:mDownloadList){
			if (appListBean.getPackageName().equals(packageName)) {
				return appListBean;
			}
		}
		return null;
	}

	/**
	 * 根据下载地址获得一个app
	 */
	public AppBean getDownloadBeanByUrl(String url) {
		if (null == url) {
			throw new NullPointerException("url is" + url);
		}
		for(AppBean appListBean:mDownloadList){
			if (url.equals(appListBean.getDownloadUrl())) {
				return appListBean;
			}
		}

		return null;
	}

	/**
	 * 获得当前用户下载列表
	 */
	public List<AppBean> getDownloadList() {

		return mDownloadList;
	}

	/**
	 * 获得当前下载列表已经完成下载的应用
	 */
	public List<AppBean> getDownloadedList() {
		// Every entry falls into exactly one of this list and getDownloadingList. For example,
		// entries in the states installed, downloaded-not-installed and any other state give two
		// finished entries here and one in the downloading list.
		List<AppBean> downloadedList = new ArrayList<AppBean>();
		for (AppBean appListBean : mDownloadList) {
			if (appListBean.getAppInstallState() == AppInstallStates.DownloadAction.APP_INSTALLED
					|| appListBean.getAppInstallState() == AppInstallStates.DownloadAction.APP_DOWNLOADED_NOT_INSTALL) {
				downloadedList.add(appListBean);
			}
		}

		return downloadedList;
	}

	/**
	 * 获得正在下载列表的应用
	 */
	public List<AppBean> getDownloadingList() {
		List<AppBean> downloadingList = new ArrayList<AppBean>();
		for (AppBean appListBean : mDownloadList) {
			if (appListBean.getAppInstallState() != AppInstallStates.DownloadAction.APP_INSTALLED
					&& appListBean.getAppInstallState() != AppInstallStates.DownloadAction.APP_DOWNLOADED_NOT_INSTALL) {
				downloadingList.add(appListBean);
			}
		}

		return downloadingList;
	}

	/**
	 * 初始化downloadNotFinishAppNum的数量
	 */
	public void initDownloadListDataManager() {
		// A snapshot only: add and remove do not change it, so it stays stale until this runs
		// again.
		downloadNotFinishAppNum = getDownloadingList().size();
	}

	/**
	 * 移除列表上该app
	 */
	public void removeDownloadBean(AppBean bean) {
		if (null != bean) {
			mDownloadList.remove(bean);
		}
	}

	/**
	 * 根据下载地址移除下载app
	 */
	public void removeDownloadBean(String url) {
		if (!TextUtils.isEmpty(url)) {
			for(AppBean appListBean:mDownloadList){
				if (url.equals(appListBean.getDownloadUrl())) {
					mDownloadList.remove(appListBean);
					// Breaking right after remove stops the for-each loop from moving on over the
					// changed list, so only the first entry with a matching URL is removed.
					break;
				}
			}
		}
	}
	
	/**
	 * 用SerializeUtil保存DownloadListDataManager
	 */
	public void save() {
		SerializeUtil.writeObject(AppInstallStates.favoritesPath, this);
	}
	
	/**
	 * 更新所有的apk状态
	 */
	public void updateDownloadData(Context context) {
		for (AppBean appListBean : mDownloadList) {
			OfferListStore.refreshState(context, appListBean);
		}
	}

}
