/*
 * List dialog item handler bound to one partner id, given at construction. That id is what
 * PartnerNotFlightActivity.showListDialog receives when the first item is chosen.
 */
package com.evtetec.better.activity.partner;

import android.content.DialogInterface;

class PartnerNotFlightSelectListener implements DialogInterface.OnClickListener {
	
	final PartnerNotFlightActivity activity;
	
	final String partnerId;
	
	PartnerNotFlightSelectListener(PartnerNotFlightActivity activity, String partnerId) {
		this.activity = activity;
		this.partnerId = partnerId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the first item opens the report list for this partner; other items do nothing.
		switch (which) {
		case 0: {
			activity.showListDialog(partnerId);
		} break;

		default:
			break;
		}
	}
	
}
