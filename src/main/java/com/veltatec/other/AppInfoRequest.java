package com.veltatec.other;

import com.veltatec.webservice.WebServiceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Offer list pages per list type (OfferListStore's lists). Listeners wait per type while one request
 * of that type runs; a request from start 0 is a refresh.
 */
public class AppInfoRequest {
	public static boolean isRefreshing;
	private static final HashMap<Integer, List<WebServiceListener<OfferListResponse>>> listeners = new HashMap<Integer, List<WebServiceListener<OfferListResponse>>>();

	public static void request(int start, int pageSize, int listType, WebServiceListener<OfferListResponse> listener) {
		List<WebServiceListener<OfferListResponse>> waiting = getListeners(listType);
		waiting.add(listener);
		if (waiting.size() > 1) {
			return;
		}
		WebServiceListener<OfferListResponse> handler;
		if (start == 0) {
			isRefreshing = true;
			handler = new RefreshListListener(listType);
		} else {
			handler = new AppListListener(listType);
		}
		RequestHelper.submitRequest(new AppListRequestTask(listType, start, pageSize, handler));
	}

	public static List<WebServiceListener<OfferListResponse>> getListeners(int listType) {
		List<WebServiceListener<OfferListResponse>> list = listeners.get(listType);
		if (list == null) {
			list = new ArrayList<WebServiceListener<OfferListResponse>>();
			listeners.put(listType, list);
		}
		return list;
	}

	public static void updateAppList(int listType, List<AppBean> apps, boolean replace) {
		List<AppBean> list = OfferListStore.getList(listType);
		if (replace) {
			list.clear();
		}
		list.addAll(apps);
	}

	/** Clears every stored list and its count. */
	public static void reset() {
		for (int type = 0; type < 3; type++) {
			OfferListStore.getList(type).clear();
			OfferListStore.setLimit(type, -1);
		}
	}

	/** True when the app is in the SDK's download list, i.e. it was downloaded from the wall before. */
	public static boolean hasDownloadedFromWall(AppBean app) {
		return DownloadListDataManager.getInstance().getDownloadBeanByPackageName(app.getPackageName()) != null;
	}
}
