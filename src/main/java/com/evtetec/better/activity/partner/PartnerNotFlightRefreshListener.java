/*
 * On pull-to-refresh, calls showLinkedError instead of loading when AppUtils.isPastDate is true
 * for the partner's end date; otherwise it calls loadPartners.
 */
package com.evtetec.better.activity.partner;

import android.widget.ListView;

import com.evtetec.better.utils.AppUtils;

class PartnerNotFlightRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {
	
	final PartnerNotFlightActivity activity;
	
	PartnerNotFlightRefreshListener(PartnerNotFlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		// getEndDate is called on partnerInfo directly, so partnerInfo must be set before any
		// refresh.
		if (AppUtils.isPastDate(activity.partnerInfo.getEndDate())) {
			activity.showLinkedError();
		} else {
			activity.loadPartners();
		}
	}
	
}
