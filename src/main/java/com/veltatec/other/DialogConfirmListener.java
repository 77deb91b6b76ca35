/*
 * Dialog button handler that asks the owning adapter to download the bound app, then cancels the
 * dialog.
 */
package com.veltatec.other;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final OfferAppAdapter owner;
    final AppBean info;

    DialogConfirmListener(OfferAppAdapter owner, AppBean info) {
        this.owner = owner;
        this.info = info;
    }

    public void onClick(DialogInterface dialog, int arg1) {
        // The AppBean captured at construction decides which app is downloaded, and the download
        // is requested before the dialog goes away.
        owner.downloadApp(info);
        dialog.cancel();
    }
}
