package com.veltatec.other;

class PollingThread extends Thread {
	final PollingWorker worker;

	PollingThread(PollingWorker worker) {
		this.worker = worker;
	}

	@Override
	public void run() {
		super.run();
		// Ticks the worker once a second until its stopped flag is set. An interrupt is only
		// logged and does not end the loop.
		while (!worker.stopped) {
			try {
				worker.tick(1);
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
