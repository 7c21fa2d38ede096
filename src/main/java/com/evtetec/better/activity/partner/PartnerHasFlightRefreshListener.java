/*
 * Resets the activity's page to 1 before loadPartners, so a refresh reloads from the first page;
 * the pull listener increments it instead.
 */
package com.evtetec.better.activity.partner;

import com.evtetec.better.widget.OnLoadMoreListener;

class PartnerHasFlightRefreshListener implements OnLoadMoreListener {
	
	final PartnerHasFlightActivity activity;
	
	PartnerHasFlightRefreshListener(PartnerHasFlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.page = 1;
		activity.loadPartners();
	}
	
}
