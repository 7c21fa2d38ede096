/*
 * Dialog item handler bound to one partnerId. Choice 0 opens the activity's portrait dialog for
 * that partner, and every other choice is ignored.
 */
package com.evtetec.better.activity.partner;

import android.content.DialogInterface;

class PartnerHasFlightDeleteListener implements DialogInterface.OnClickListener {
	
	final PartnerHasFlightActivity activity;
	
	final String partnerId;
	
	PartnerHasFlightDeleteListener(PartnerHasFlightActivity activity, String partnerId) {
		this.activity = activity;
		this.partnerId = partnerId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0: {
			activity.showPortraitDialog(partnerId);
		} break;

		default:
			break;
		}
	}
	
}
