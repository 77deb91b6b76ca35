/*
 * Handles a full refresh of one offer list. On code 0 it resets AppInfoRequest, replaces the
 * stored list with the returned apps, sets the limit to their count and refreshes install states.
 */
package com.veltatec.other;

import com.veltatec.DianJinPlatform;
import com.veltatec.webservice.WebServiceListener;

import java.util.List;

final class RefreshListListener extends WebServiceListener<OfferListResponse> {
	
	final int listType;
	
	RefreshListListener(int listType) {
		this.listType = listType;
	}
	
	@Override
	public void onResponse(int responseCode, OfferListResponse result) {
		Logger.log("refreshList onResponse code=" + responseCode +
				"---listType=" + listType);
		if (responseCode == 0) {
			AppInfoRequest.reset();
			List<AppBean> tempList = result.getApps();
			AppInfoRequest.updateAppList(listType, tempList, true);
			// The limit is the number of apps returned, not the server total, so a refreshed list
			// counts as complete at its current size.
			OfferListStore.setLimit(listType, tempList.size());
			OfferListStore.refreshAllStates(DianJinPlatform.sContext);
		}
		List<WebServiceListener<OfferListResponse>> listeners = 
				AppInfoRequest.getListeners(listType);
		for (WebServiceListener<OfferListResponse> listener : listeners) {
			listener.onResponse(responseCode, result);
		}
		// isRefreshing is cleared on every response, after the waiting listeners have been told.
		// The listeners for this type are then dropped.
		AppInfoRequest.isRefreshing = false;
		AppInfoRequest.getListeners(listType).clear();
	}
}
