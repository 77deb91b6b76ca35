/*
 * Advances an OfferBanner's rotation each time a message arrives. It skips apps that are already
 * installed, shows the next app and schedules the next switch. At the end of the list it either
 * wraps to index 0 or requests more data and stops.
 */
package com.veltatec.other;

import android.os.Handler;
import android.os.Message;

import com.veltatec.OfferBanner;
import com.veltatec.activity.BannerView;
import com.veltatec.appdownload.DownloadReceiver;

public class BannerSwitchHandler extends Handler {
	
	final OfferBanner banner;
	
	/** Whether an app was shown since the last wrap to index 0. */
	private boolean shown;
	
	public BannerSwitchHandler(OfferBanner banner) {
		this.banner = banner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// This branch runs when stepping one further would pass the stored list for the banner's
		// request type.
		if (banner.mPlayingIndex + 1 >= OfferListStore.getList(
				banner.mRequestType).size()) {
			// A list that has a limit and is no longer below it is complete, so rotation wraps;
			// otherwise more data is fetched first.
			if (!OfferListStore.isBelowLimit(banner.mRequestType)
					&& OfferListStore.hasLimit(banner.mRequestType)) {
				banner.mPlayingIndex = 0;
				// After a lap that showed something, the next pass starts at once, since the last
				// view already waited a full interval. A lap of only installed apps waits an
				// interval so the handler does not loop immediately.
				banner.playDelayed(shown ? 0 : banner.mRefreshInterval);
				shown = false;
			} else {
				// refresh banner data
				banner.requestAppInfo();
				banner.stopPlay();
			}
			return;
		}
		AppBean bean = banner.getAppBean(banner.mRequestType);
		banner.mPlayingIndex++;
		// The bean is read before the increment. An installed app is skipped by rescheduling with
		// zero delay, so the next message moves one index further.
		if (PackageUtils.isInstalled(banner.getContext(),
				bean.getPackageName())) {
			banner.playDelayed(0);
		} else {
			DownloadReceiver.getInstance().unregisterViewsByOwner(
					banner.getContext().getClass().getName());
			BannerView bannerView = (BannerView) banner
					.mBannersSwitcher.getNextView();
			bannerView.setBannerInfo(bean,
					banner.mBannerConfig);
			banner.registerShowView(bannerView);
			banner.mBannersSwitcher.showNext();
			shown = true;
			banner.playDelayed(banner.mRefreshInterval);
		}
	}
	
}
