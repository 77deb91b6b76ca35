/*
 * Dialog button listener that dismisses the dialog by cancelling it and leaves the adapter
 * untouched.
 */
package com.veltatec.other;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final OfferAppAdapter owner;

    DialogCancelListener(OfferAppAdapter _this) {
        this.owner = _this;
    }

    public void onClick(DialogInterface dialog, int arg1) {
        dialog.cancel();
    }
}
