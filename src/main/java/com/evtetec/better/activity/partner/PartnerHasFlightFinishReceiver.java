/*
 * Finishes PartnerHasFlightActivity when a received intent's int extra "type" equals 2. A missing
 * extra reads as -1 and is ignored.
 */
package com.evtetec.better.activity.partner;

import android.content.Intent;

import com.evtetec.better.receiver.IntentListener;

class PartnerHasFlightFinishReceiver implements IntentListener {
	
	final PartnerHasFlightActivity activity;
	
	PartnerHasFlightFinishReceiver(PartnerHasFlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIntentReceived(Intent intent) {
		if (intent.getIntExtra("type", -1) == 2) {
			activity.finish();
		}
	}
	
}
