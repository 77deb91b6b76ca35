/*
 * Runnable that calls the owner's reloadList when it runs.
 */
package com.veltatec.other;

class ReloadRunnable implements Runnable {
	final OfferListPage owner;

	ReloadRunnable(OfferListPage owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.reloadList();
	}
}
