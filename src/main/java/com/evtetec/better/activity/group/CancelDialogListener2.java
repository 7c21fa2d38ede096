package com.evtetec.better.activity.group;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
	
	final GroupDetailActivity activity;
	
	CancelDialogListener2(final GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog; the held activity is never used.
		dialog.cancel();
	}
	
}
