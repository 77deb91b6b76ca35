/*
 * Opens shdbOfferAppActivity on click and passes the controller's style ordinal as the "style"
 * extra. FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from host.context rather
 * than from an Activity.
 */
package com.veltatec.other;

import android.content.Intent;
import android.view.View;

import com.veltatec.activity.shdbOfferAppActivity;

class OfferAppClickListener implements View.OnClickListener {
	final FloatViewController host;
	
	OfferAppClickListener(FloatViewController host) {
		this.host = host;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host.context, shdbOfferAppActivity.class);
		intent.putExtra("style", host.style.ordinal());
		intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		host.context.startActivity(intent);
	}
}
