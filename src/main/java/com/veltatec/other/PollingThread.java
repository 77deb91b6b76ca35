package com.veltatec.other;

class PollingThread extends Thread {
	final FileDownloadThread worker;

	PollingThread(FileDownloadThread worker) {
		this.worker = worker;
	}

	@Override
	public void run() {
		super.run();
		// Ticks the worker once a second until its finished flag is set. An interrupt is only
		// logged and does not end the loop.
		while (!worker.finished) {
			try {
				worker.sendProgress(1);
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
