/*
 * A Runnable that clears the ServiceManager it was built with.
 */
package com.veltatec.other;

final class CacheClearTask implements Runnable {
	final ServiceManager owner;

	CacheClearTask(ServiceManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.clear();
	}
}
