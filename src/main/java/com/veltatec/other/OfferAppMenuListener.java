/*
 * Acts on menu selections in the offer-app activity only while its menu is enabled: in menu 0,
 * item 0 opens the market screen and item 1 opens the download manager, and both get the current
 * style ordinal.
 */
package com.veltatec.other;

import android.content.Intent;
import android.os.Handler;

import com.veltatec.activity.shdbDownloadManagerActivity;
import com.veltatec.activity.shdbMarketActivity;
import com.veltatec.activity.shdbOfferAppActivity;
import com.veltatec.ui.widget.MenuView;

public class OfferAppMenuListener implements MenuView.MenuSelectionListener {
	
	final shdbOfferAppActivity activity;
	
	public OfferAppMenuListener(shdbOfferAppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSelect(int selectedMenuId, int selectedItemId) {
		if (shdbOfferAppActivity.isMenuEnabled(activity)) {
			if (selectedMenuId == 0) {
				if (selectedItemId == 0) {
					Intent intent = new Intent(activity, shdbMarketActivity.class);
					intent.putExtra("style", shdbOfferAppActivity.getStyle(activity).ordinal());
					activity.startActivity(intent);
				} else if (selectedItemId == 1) {
					Intent downLoadIntent = new Intent(activity, shdbDownloadManagerActivity.class);
					downLoadIntent.putExtra("style", shdbOfferAppActivity.getStyle(activity).ordinal());
					// Only the download manager also receives the orientation.
					downLoadIntent.putExtra("oriention", shdbOfferAppActivity.getOrientation(activity));
					activity.startActivity(downLoadIntent);
				}
				// Any item in menu 0, including ones that start nothing, schedules a
				// MenuReenableTask 500 ms later on the Handler of the calling thread's Looper.
				Handler handler = new Handler();
				handler.postDelayed(new MenuReenableTask(
						OfferAppMenuListener.this), 500L);
			}
		}
	}
}
