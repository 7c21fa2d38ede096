/*
 * Button handler for the dialog UploadOfferItemClickListener shows with a failed item's reason;
 * clicking only cancels it, leaving the upload screen open.
 */
package com.evtetec.better.activity.user;

import android.content.DialogInterface;

class OfferReasonDialogListener implements
		DialogInterface.OnClickListener {
	final UploadOfferItemClickListener parent;

	OfferReasonDialogListener(
			UploadOfferItemClickListener listener) {
		this.parent = listener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
