/*
 * Reacts to broadcasts for an OfferBanner: a download broadcast, whose action equals
 * AppInstallStates.packageName, shows its AppBean and stops rotation, and a user-present broadcast
 * restarts rotation after mRefreshInterval.
 */
package com.veltatec.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.veltatec.OfferBanner;

public class OfferBannerReceiver extends BroadcastReceiver {
	
	final OfferBanner banner;
	
	public OfferBannerReceiver(OfferBanner banner) {
		this.banner = banner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (AppInstallStates.packageName.equals(action)) {
			AppBean info = (AppBean) intent.getSerializableExtra("download");
			if (info != null) {
				banner.showDownLoadInfo(info);
			}
			// Rotation stops on every download broadcast, even when no AppBean extra came with it.
			banner.stopPlay();
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			// Rotation restarts only when the banner is visible and DownloadLauncher reports no
			// download in progress.
			if (banner.getVisibility() == View.VISIBLE &&
					!DownloadLauncher.downloading) {
				banner.playDelayed(banner.mRefreshInterval);
			}
		}
	}
}
