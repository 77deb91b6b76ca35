/*
 * Dialog button handler whose click only cancels the dialog it belongs to.
 */
package com.veltatec.other;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final OfferAppAdapter owner;

    DialogCancelListener(OfferAppAdapter owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int arg1) {
        dialog.cancel();
    }
}
