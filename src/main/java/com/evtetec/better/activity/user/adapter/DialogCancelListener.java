/*
 * Dialog button handler that cancels the dialog it belongs to; OfferReasonClickListener creates it
 * for the failure-reason dialog.
 */
package com.evtetec.better.activity.user.adapter;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final OfferReasonClickListener listener;
    
    DialogCancelListener(OfferReasonClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
