/*
 * A Runnable that empties both the strong and the soft parts of its owning bitmap cache when run.
 */
package com.veltatec.other;

final class CacheClearTask implements Runnable {
	final BitmapMemoryCache owner;

	CacheClearTask(BitmapMemoryCache owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.clear();
	}
}
