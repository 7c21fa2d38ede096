/*
 * Closes the success dialog that JoinGroupCallback shows after joining a type 3 group by
 * cancelling it on press.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.DialogInterface;

class JoinSuccessDialogListener implements DialogInterface.OnClickListener {
	final JoinGroupCallback owner;

	JoinSuccessDialogListener(JoinGroupCallback listener) {
		owner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
