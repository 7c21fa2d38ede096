/*
 * Finishes PartnerNotFlightActivity when a received intent's int extra "type" equals 1. A missing
 * extra reads as -1 and is ignored.
 */
package com.evtetec.better.activity.partner;

import android.content.Intent;

import com.evtetec.better.receiver.IntentListener;

class PartnerNotFlightFinishReceiver implements IntentListener {
	
	final PartnerNotFlightActivity activity;
	
	PartnerNotFlightFinishReceiver(PartnerNotFlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIntentReceived(Intent intent) {
		if (intent.getIntExtra("type", -1) == 1) {
			activity.finish();
		}
	}
	
}
