package com.evtetec.better.activity.partner;

import com.evtetec.better.widget.OnLoadMoreListener;

class PartnerHasFlightLoadMoreListener implements OnLoadMoreListener {
	
	final PartnerHasFlightActivity activity;
	
	PartnerHasFlightLoadMoreListener(PartnerHasFlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, so the request fetches the next page.
		activity.page++;
		activity.requestFlightList();
	}
	
}
