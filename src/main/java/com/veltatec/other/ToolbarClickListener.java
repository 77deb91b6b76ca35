/*
 * Click handler for one toolbar button of a DialogWebView. It picks the action by the button's
 * image file name: back, forward, reload, open the current page externally, or hide the dialog.
 */
package com.veltatec.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
	final DialogWebView.NavButton ownerHolder;

	final DialogWebView ownerDialog;

	final String buttonImageName;

	final Context context;

	ToolbarClickListener(DialogWebView.NavButton ownerHolder, DialogWebView ownerDialog,
			String buttonImageName, Context context) {
		this.ownerHolder = ownerHolder;
		this.ownerDialog = ownerDialog;
		this.buttonImageName = buttonImageName;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		// An image name matching none of the five cases makes the click do nothing.
		if (buttonImageName.equals("dianjin_new_preview_off.png")) {
			ownerDialog.webView.goBack();
		} else if (buttonImageName.equals("dianjin_new_next_off.png")) {
			ownerDialog.webView.goForward();
		} else if (buttonImageName.equals("dianjin_new_refresh.png")) {
			ownerDialog.webView.reload();
		} else if (buttonImageName.equals("dianjin_new_out.png")) {
			// The current page URL goes to an ACTION_VIEW intent, so another app, such as a
			// browser, can open it.
			Uri uri = Uri.parse(ownerDialog.webView.getUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} else if (buttonImageName.equals("dianjin_new_exit.png")) {
			ownerDialog.hideWithAnimation();
		}
	}

}
