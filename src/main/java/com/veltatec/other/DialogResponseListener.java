/*
 * Handles the detail reply for a RewardDialog. It hides the loading view, then for code 0 with
 * non-null detail it fills the adapter, lets the list container wrap its content, sets the title
 * to the app name plus the description, and refreshes the list. Other codes show the error view.
 */
package com.veltatec.other;

import android.widget.LinearLayout;

import com.veltatec.webservice.WebServiceListener;

class DialogResponseListener extends WebServiceListener<DetailResponse> {
	final RewardDialog dialog;

	DialogResponseListener(RewardDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onResponse(int responseCode, DetailResponse response) {
		dialog.hideLoadingView();
		if (0 == responseCode) {
			if (response.getDetail() != null) {
				dialog.adapter.items = response.getDetail();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				dialog.listContainer.setLayoutParams(params);
				dialog.titleView.setText(dialog.appInfo.getName().concat("\n").concat(dialog.adapter.items.description));
				dialog.adapter.notifyDataSetChanged();
			}
		} else {
			dialog.showErrorView();
		}
	}
}
