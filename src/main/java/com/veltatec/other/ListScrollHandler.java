/*
 * When a message arrives, scrolls the list just far enough that the expanded row's bottom edge
 * comes onto the screen.
 */
package com.veltatec.other;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class ListScrollHandler extends Handler {

		final  OfferListPage owner;
		
		ListScrollHandler(OfferListPage owner) {
			this.owner = owner;
		}
		
		@Override
		public void handleMessage(Message message) {

			View view = owner.getAdapter().getExpandedView();
			if (view != null) {

				int[] location = new int[2];
				view.getLocationOnScreen(location);
				int viewTopY = location[1];
				int viewBottomY = view.getHeight() + viewTopY;
				final int screenH = DeviceInfo.getScreenSize(owner.activity)[1];

				// For example, a row with top 900 and height 300 on a 1080-high screen gives 1200
				// − 1080 = 120 pixels to scroll; zero or less means no scroll.
				int distance = viewBottomY - screenH;

				if (distance > 0) {
					// smoothScrollBy exists only from API 8, so older versions jump instantly with
					// scrollBy.
					if (Build.VERSION.SDK_INT > 7) {
						
							owner.listView.smoothScrollBy(distance, 500);
					} else {
						owner.listView.scrollBy(0, distance);
					}
				}

			}

			super.handleMessage(message);
		}

	}
