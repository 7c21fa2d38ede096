package com.evtetec.better.activity.group;

import android.content.DialogInterface;

class DismissDialogListener22 implements DialogInterface.OnClickListener {
	
	final GroupDetailActivity activity;
	
	DismissDialogListener22(final GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancel-only handler, behaving the same as DismissDialogListener2.
		dialog.cancel();
	}
	
}
