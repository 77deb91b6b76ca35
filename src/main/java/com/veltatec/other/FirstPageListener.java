/*
 * Callback for a list request that first hides the refresh indicator. On status 0 it gives
 * updateAppList the response's total count and the number of apps returned; on any other status it
 * sets pull-to-load and shows a network error toast.
 */
package com.veltatec.other;

import android.widget.Toast;

import com.veltatec.webservice.WebServiceListener;

class FirstPageListener extends WebServiceListener<OfferListResponse> {
		final OfferListPage owner;

		FirstPageListener(OfferListPage owner) {
			this.owner = owner;
		}
		
		@Override
		public void onResponse(final int statusCode,
				final OfferListResponse response) {
			owner.hideRefreshIndicator();
			if (statusCode == 0) {
				owner.updateAppList(response.getTotalCount(), response.getApps()
						.size());
			} else {
				
				// On failure, pull-to-load stays enabled only if isBelowLimit reports more pages for
				// listType.
				owner.listView.setPullLoadEnable(OfferListStore
							.isBelowLimit(owner.listType));
					Toast.makeText(owner.activity,"网络可能有问题,请检查网络",Toast.LENGTH_SHORT).show();
			}
		}
	}
