/*
 * Closes the notice that GroupJoinClickListener shows when a recommended school's group does not
 * exist yet by cancelling the dialog.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.DialogInterface;

class NotCreatedDialogListener implements DialogInterface.OnClickListener {

	final GroupJoinClickListener owner;
	
	NotCreatedDialogListener(GroupJoinClickListener listener) {
		owner = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
