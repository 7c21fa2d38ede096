/*
 * Opens an alert dialog titled as a verification failure, with the offer's reason as its message
 * and the adapter's activity as its context. Its one button, labelled with R.string.cancel, closes
 * the dialog through DialogCancelListener.
 */
package com.evtetec.better.activity.user.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.evtetec.better.R;
import com.evtetec.better.model.TimeLine;

class OfferReasonClickListener implements View.OnClickListener {
    final TimeLine offer;
    final OfferAdapter adapter;
    
    OfferReasonClickListener(OfferAdapter adapter, TimeLine offer) {
        this.adapter = adapter;
        this.offer = offer;
    }
    
    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(adapter.activity).setTitle("验证失败").setMessage(offer.getReason())
                .setPositiveButton(R.string.cancel, new DialogCancelListener(this)).create().show();
    }
}
