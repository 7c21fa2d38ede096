/*
 * Button listener for a GroupDetailActivity dialog. Which button was pressed does not matter,
 * since every click ends in the same dismissal.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;

class InviteNowListener implements DialogInterface.OnClickListener {
	
	final GroupDetailActivity activity;
	
	InviteNowListener(final GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancel-only handler, behaving the same as QuitDialogCloseListener.
		dialog.cancel();
	}
	
}
