/*
 * Dismisses the "submitted, awaiting approval" dialog that JoinGroupCallback shows for a type 2
 * group by cancelling it on button press.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.DialogInterface;

class ApplySubmittedDialogListener implements DialogInterface.OnClickListener {
	final JoinGroupCallback owner;

	ApplySubmittedDialogListener(JoinGroupCallback listener) {
		owner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
