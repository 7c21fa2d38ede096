/*
 * OK button handler for the before-today notice raised by ChangeTimeDateListener. It only cancels
 * the dialog and keeps a reference to that listener.
 */
package com.evtetec.better.activity.partner;

import android.content.DialogInterface;

class ChangeTimeBeforeTodayCancelListener implements DialogInterface.OnClickListener {
	
	final ChangeTimeDateListener dateListener;
	
	ChangeTimeBeforeTodayCancelListener(ChangeTimeDateListener dateListener) {
		this.dateListener = dateListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
}
