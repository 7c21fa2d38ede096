/*
 * On a long press, opens the item actions for the partner in that row, using the partner's id.
 */
package com.evtetec.better.activity.partner;

import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.model.PartnerInfo;

class MorePartnerLongClickListener implements AdapterView.OnItemLongClickListener {

	final MorePartnerActivity activity;

	MorePartnerLongClickListener(MorePartnerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The row item comes from the list view's adapter and is cast to PartnerInfo; a null item
		// does nothing.
		PartnerInfo partnerItem = (PartnerInfo) activity.listView.getAdapter()
				.getItem(position);
		if (partnerItem != null)
			activity.showItemActions(partnerItem.getId());
		// Returning false reports the long press as not consumed.
		return false;
	}
}
