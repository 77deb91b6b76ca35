/*
 * Handles a paged offer-list response for one list type. On code 0 it appends the apps to the
 * stored list, takes the server's total as the list limit and refreshes install states. On any
 * other code it resets AppInfoRequest.
 */
package com.veltatec.other;

import com.veltatec.DianJinPlatform;
import com.veltatec.webservice.WebServiceListener;

import java.util.List;

final class AppListListener extends WebServiceListener<OfferListResponse> {
	
	final int listType;
	
	AppListListener(int listType) {
		this.listType = listType;
	}
	
	@Override
	public void onResponse(int responseCode, OfferListResponse result) {
		if (responseCode == 0) {
			Logger.log("AppListDataHandler", "getAppList--onResponse---responseCode="
					+ responseCode);
			List<AppBean> tempList = result.getApps();
			// The false flag is the opposite of RefreshListListener's true, so this page is merged
			// into the stored list rather than replacing it.
			AppInfoRequest.updateAppList(listType, tempList, false);
			OfferListStore.setLimit(listType, result.getTotalCount());
			OfferListStore.refreshAllStates(DianJinPlatform.sContext);
		} else {
			AppInfoRequest.reset();
		}
		List<WebServiceListener<OfferListResponse>> listeners = AppInfoRequest
				.getListeners(listType);
		for (WebServiceListener<OfferListResponse> listener : listeners) {
			listener.onResponse(responseCode, result);
		}
		// Every listener waiting for this list type hears the response once and is then dropped,
		// whether or not the request succeeded.
		AppInfoRequest.getListeners(listType).clear();
	}
}
