/*
 * Dialog click listener that cancels its dialog whichever button was pressed, and keeps a
 * reference to a GroupDetailActivity.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final GroupDetailActivity activity;
	
	CancelDialogListener(GroupDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
