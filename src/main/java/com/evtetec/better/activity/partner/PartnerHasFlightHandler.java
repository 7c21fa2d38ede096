/*
 * Handler that hides PartnerHasFlightActivity's profileHint for any message, whatever its what
 * value or payload.
 */
package com.evtetec.better.activity.partner;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PartnerHasFlightHandler extends Handler {
	
	final PartnerHasFlightActivity activity;
	
	PartnerHasFlightHandler(PartnerHasFlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.profileHint.setVisibility(View.GONE);
	}
	
}
