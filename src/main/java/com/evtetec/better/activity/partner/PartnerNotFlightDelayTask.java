/*
 * Runnable that sends an empty message with what value 1 to the activity's handler, so the
 * follow-up work runs on that handler's looper.
 */
package com.evtetec.better.activity.partner;

class PartnerNotFlightDelayTask implements Runnable {
	
	final PartnerNotFlightActivity activity;
	
	PartnerNotFlightDelayTask(PartnerNotFlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(1);
	}
	
}
