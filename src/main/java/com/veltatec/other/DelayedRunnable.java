package com.veltatec.other;

import com.veltatec.activity.shdbOfferAppActivity;

/**
 * Clears the animating flag once the menu animation has ended.
 */
class DelayedRunnable implements Runnable {
	final ActivityAnimationListener listener;

	DelayedRunnable(ActivityAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		shdbOfferAppActivity.setAnimating(listener.activity, false);
	}
}
