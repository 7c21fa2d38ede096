/*
 * OK button handler for the invalid-start notice from ChangeTimeDateListener. It only cancels the
 * dialog and holds a reference to that listener.
 */
package com.evtetec.better.activity.partner;

import android.content.DialogInterface;

class ChangeTimeInvalidDateCancelListener implements DialogInterface.OnClickListener {
	
	final ChangeTimeDateListener dateListener;
	
	ChangeTimeInvalidDateCancelListener(ChangeTimeDateListener dateListener) {
		this.dateListener = dateListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
}
