/*
 * Dialog button listener that starts the chosen app's download through the adapter, then cancels
 * the dialog.
 */
package com.veltatec.other;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final OfferAppAdapter owner;
    final AppBean info;

    DialogConfirmListener(OfferAppAdapter _this, AppBean infoIn) {
        this.owner = _this;
        this.info = infoIn;
    }

    public void onClick(DialogInterface dialog, int arg1) {
        owner.downloadApp(info);
        dialog.cancel();
    }
}
