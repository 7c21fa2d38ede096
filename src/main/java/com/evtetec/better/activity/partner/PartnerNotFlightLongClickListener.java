/*
 * On a long press, reads the row's PartnerItem from the adapter, takes its PartnerInfo, and opens
 * the select dialog for that partner's id.
 */
package com.evtetec.better.activity.partner;

import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.model.PartnerInfo;
import com.evtetec.better.model.PartnerItem;

class PartnerNotFlightLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final PartnerNotFlightActivity activity;
	
	PartnerNotFlightLongClickListener(PartnerNotFlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast expects every adapter row to be a PartnerItem. Only a null PartnerInfo is
		// skipped, and returning false leaves the long click unconsumed.
		PartnerItem partnerItem = (PartnerItem) activity.listView.getAdapter().getItem(position);
		PartnerInfo partnerInfo = partnerItem.getPartnerInfo();
		if (partnerInfo != null) {
			activity.showSelectDialog(partnerInfo.getId());
		}
		return false;
	}
	
}
