/*
 * Runnable that sends an empty message with what value 1 to the activity's handler, so the
 * follow-up work runs on that handler's looper.
 */
package com.evtetec.better.activity.partner;

class PartnerHasFlightDelayTask implements Runnable {
	
	final PartnerHasFlightActivity activity;
	
	PartnerHasFlightDelayTask(PartnerHasFlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(1);
	}
	
}
