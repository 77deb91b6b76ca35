/*
 * Click listener that dismisses the RewardDialog it was built with.
 */
package com.veltatec.other;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final RewardDialog dialog;

	DismissClickListener(RewardDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
