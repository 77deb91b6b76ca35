/*
 * On each timer run, posts message 120 to the controller's handler when the controller is
 * available, not blocked and has play enabled. Otherwise it posts 121. Nothing is sent while the
 * handler is null.
 */
package com.veltatec.other;

import java.util.TimerTask;

class FloatViewCheckTask extends TimerTask {
	
	final FloatViewController host;
	
	FloatViewCheckTask(FloatViewController host) {
		this.host = host;
	}
	
	@Override
	public void run() {
		if (host.isAvailable(host.context) && !host.isBlocked(host.context)) {
			if (host.playEnabled) {
				if (host.handler != null)
					host.handler.obtainMessage(120).sendToTarget();
				return;
			}
		}
		if (host.handler != null)
			host.handler.obtainMessage(121).sendToTarget();
	}
}
