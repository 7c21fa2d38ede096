/*
 * Dialog button handler for NoFlightTicketActivity that only cancels the dialog, leaving the
 * activity open and its result untouched.
 */
package com.evtetec.better.activity.partner;

import android.content.DialogInterface;

class NoFlightCancelListener2 implements DialogInterface.OnClickListener {
	
	final NoFlightTicketActivity activity;
	
	NoFlightCancelListener2(NoFlightTicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
}
