/*
 * Closes the dialog, removes the "partner" entry from the activity's data cache, then ends the
 * activity with RESULT_OK.
 */
package com.evtetec.better.activity.partner;

import android.app.Activity;
import android.content.DialogInterface;

class HasFlightTicketFinishListener implements DialogInterface.OnClickListener {

	final HasFlightTicketActivity activity;

	HasFlightTicketFinishListener(HasFlightTicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.dataCache.remove("partner");
		// The result is set before finish so that the calling activity receives RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
