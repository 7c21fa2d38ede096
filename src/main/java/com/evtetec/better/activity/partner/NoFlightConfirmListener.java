package com.evtetec.better.activity.partner;

import android.app.Activity;
import android.content.DialogInterface;

class NoFlightConfirmListener implements DialogInterface.OnClickListener {
	
	final NoFlightTicketActivity activity;
	
	NoFlightConfirmListener(NoFlightTicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// Drops the cached partner entry before finishing, then returns RESULT_OK so the caller can
		// react to the confirmation.
		activity.cacheManager.remove("partner");
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
	
}
