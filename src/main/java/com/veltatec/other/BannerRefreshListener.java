/*
 * Reschedules banner play after mRefreshInterval once an offer-list reply arrives, whatever the
 * response code or result.
 */
package com.veltatec.other;

import com.veltatec.OfferBanner;
import com.veltatec.webservice.WebServiceListener;

public class BannerRefreshListener extends WebServiceListener<OfferListResponse> {
	
	final OfferBanner banner;
	
	public BannerRefreshListener(OfferBanner banner) {
		this.banner = banner;
	}
	
	@Override
	public void onResponse(int responseCode, OfferListResponse result) {
		banner.playDelayed(banner.mRefreshInterval);
	}
}
