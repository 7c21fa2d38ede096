/*
 * Button handler for the success dialog UploadOfferPostCallback shows when the route is not
 * "tongluhome"; it closes the dialog and finishes UploadOfferActivity.
 */
package com.evtetec.better.activity.user;

import android.content.DialogInterface;

class ContinueFillDialogListener implements
		DialogInterface.OnClickListener {
	final UploadOfferPostCallback parent;

	ContinueFillDialogListener(
			UploadOfferPostCallback callback) {
		this.parent = callback;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
		parent.activity.finish();
	}
}
