/*
 * Handles a choice in the report dialog for one partnerId. It dismisses flightDialog, shows
 * loading, and sends a report through PartnerRequest with the activity passed as the last
 * argument.
 */
package com.evtetec.better.activity.partner;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.R;
import com.evtetec.better.channel.PartnerRequest;
import com.evtetec.better.widget.OnDialogItemClickListener;

class PartnerHasFlightPickListener implements OnDialogItemClickListener {
	
	final PartnerHasFlightActivity activity;
	
	final String partnerId;
	
	PartnerHasFlightPickListener(PartnerHasFlightActivity activity, String partnerId) {
		this.activity = activity;
		this.partnerId = partnerId;
	}

	@Override
	public void onDialogItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.flightDialog.dismiss();
		activity.showLoading();
		// position indexes the report_choices string array, so the dialog rows must follow that
		// array's order. The chosen text is sent, not the index.
		PartnerRequest.getInstance((Context) activity).reportPartner(partnerId, activity.getResources().getStringArray(R.array.report_choices)[position], activity);
	}
	
}
