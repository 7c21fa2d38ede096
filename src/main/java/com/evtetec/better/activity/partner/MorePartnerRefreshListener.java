/*
 * On a load-more callback, resets the activity's page counter to 1 and reloads partners from the
 * first page.
 */
package com.evtetec.better.activity.partner;

import com.evtetec.better.widget.OnLoadMoreListener;

class MorePartnerRefreshListener implements OnLoadMoreListener {

	final MorePartnerActivity activity;

	MorePartnerRefreshListener(MorePartnerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.page = 1;
		activity.loadPartners();
	}

}
