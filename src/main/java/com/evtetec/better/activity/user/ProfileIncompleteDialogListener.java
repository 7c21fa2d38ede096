/*
 * Button handler for the dialog shown after a successful post when UploadOfferActivity has no
 * uploadPath; it cancels the dialog and finishes the activity.
 */
package com.evtetec.better.activity.user;

import android.content.DialogInterface;

class ProfileIncompleteDialogListener implements
		DialogInterface.OnClickListener {
	final UploadOfferPostCallback parent;

	ProfileIncompleteDialogListener(
			UploadOfferPostCallback callback) {
		this.parent = callback;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
		parent.activity.finish();
	}
}
