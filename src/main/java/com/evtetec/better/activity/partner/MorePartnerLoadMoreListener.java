/*
 * On a pull gesture, adds one to the activity's page counter and reloads, so loadPartners sees the
 * next page.
 */
package com.evtetec.better.activity.partner;

import com.evtetec.better.widget.OnPullListener;

class MorePartnerLoadMoreListener implements OnPullListener {

	final MorePartnerActivity activity;

	MorePartnerLoadMoreListener(MorePartnerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPull() {
		activity.page++;
		activity.loadPartners();
	}

}
