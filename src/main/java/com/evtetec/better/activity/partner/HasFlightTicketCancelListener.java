/*
 * Dialog button handler for HasFlightTicketActivity that only cancels its dialog; the activity
 * reference is kept but not touched.
 */
package com.evtetec.better.activity.partner;

import android.content.DialogInterface;

class HasFlightTicketCancelListener implements DialogInterface.OnClickListener {

	final HasFlightTicketActivity activity;

	HasFlightTicketCancelListener(HasFlightTicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
