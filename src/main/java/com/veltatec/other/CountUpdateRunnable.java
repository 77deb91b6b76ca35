/*
 * Runnable that hands the page adapter's current item count to the owner's refreshCount.
 */
package com.veltatec.other;

class CountUpdateRunnable implements Runnable {
	final OfferListPage owner;

	CountUpdateRunnable(OfferListPage owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshCount(owner.getAdapter().getCount());
	}
}
