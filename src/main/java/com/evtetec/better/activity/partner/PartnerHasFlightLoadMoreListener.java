/*
 * On a pull, increments the activity's page counter before loadPartners runs, so that call sees
 * the next page.
 */
package com.evtetec.better.activity.partner;

import com.evtetec.better.widget.OnPullListener;

class PartnerHasFlightLoadMoreListener implements OnPullListener {
	
	final PartnerHasFlightActivity activity;
	
	PartnerHasFlightLoadMoreListener(PartnerHasFlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPull() {
		activity.page++;
		activity.loadPartners();
	}
	
}
