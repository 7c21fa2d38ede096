package com.evtetec.better.activity.partner;

import android.widget.ListView;

import com.evtetec.better.utils.AppUtils;

class PartnerNotFlightRefreshListener implements com.handmark.pulltorefresh.library.t<ListView> {
	
	final PartnerNotFlightActivity activity;
	
	PartnerNotFlightRefreshListener(PartnerNotFlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.handmark.pulltorefresh.library.l<ListView> refreshView) {
		// Once the partner's end date has passed, a refresh shows the linked error instead of
		// reloading.
		if (AppUtils.isPastDate(activity.partnerInfo.getEndDate())) {
			activity.showLinkedError();
		} else {
			activity.loadPartners();
		}
	}
	
}
