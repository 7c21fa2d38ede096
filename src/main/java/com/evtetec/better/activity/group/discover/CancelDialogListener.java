/*
 * Closes the success dialog that JoinOfferCallback shows after a join, leaving the user on the
 * recommendation list.
 */
package com.evtetec.better.activity.group.discover;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final JoinOfferCallback callback;

	CancelDialogListener(JoinOfferCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
