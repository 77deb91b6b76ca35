/*
 * A Runnable that re-enables the menu of the offer wall activity held by the given listener.
 */
package com.veltatec.other;

import com.veltatec.activity.shdbOfferAppActivity;

/**
 * Lets the offer wall's menu respond again.
 */
class MenuReenableTask implements Runnable {
	final OfferAppMenuListener listener;

	MenuReenableTask(OfferAppMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		shdbOfferAppActivity.setMenuEnabled(listener.activity, true);
	}
}
