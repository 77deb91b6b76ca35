/*
 * Ties banner rotation to a banner view's download state: rotation stops while downloading and
 * restarts after mRefreshInterval when the download pauses.
 */
package com.veltatec.other;

import com.veltatec.OfferBanner;
import com.veltatec.activity.BannerView;

public class BannerViewListener implements BannerView.BannerViewListener {
	
	final OfferBanner banner;
	
	public BannerViewListener(OfferBanner banner) {
		this.banner = banner;
	}
	
	@Override
	public void onDownloading() {
		banner.stopPlay();
	}
	
	@Override
	public void onDownloadPaused() {
		banner.playDelayed(banner.mRefreshInterval);
	}
	
	@Override
	public void onBannerClicked() {
		// Rotation follows the download state reported above, not the click.
	}
}
