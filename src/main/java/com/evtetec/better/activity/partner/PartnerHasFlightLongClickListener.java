package com.evtetec.better.activity.partner;

import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.model.PartnerInfo;

/**
 * On a long press, reads the row's PartnerInfo from the list adapter and opens the item menu for
 * its id.
 */
class PartnerHasFlightLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final PartnerHasFlightActivity activity;
	
	PartnerHasFlightLongClickListener(PartnerHasFlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		PartnerInfo partnerInfo = (PartnerInfo) activity.flightList.getAdapter().getItem(position);
		// A null item opens nothing. Returning false reports the long click as not consumed.
		if (partnerInfo != null) {
			activity.showItemMenu(partnerInfo.getId());
		}
		return false;
	}
	
}
