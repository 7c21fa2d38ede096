/*
 * Confirm handler for the dialog shown when a recommended school has no group yet: it closes the
 * dialog and asks GroupManager to create one.
 */
package com.evtetec.better.activity.group.discover;

import android.content.DialogInterface;

import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.model.OfferGroup;

class ConfirmJoinListener implements DialogInterface.OnClickListener {

	final OfferGroupFragment outer;
	final OfferGroup group;

	ConfirmJoinListener(OfferGroupFragment outer, OfferGroup group) {
		this.outer = outer;
		this.group = group;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// The request is keyed by school id; JoinGroupCallback reaches the fragment through this
		// listener's outer field.
		GroupManager.getInstance(outer.getActivity()).applyCreateGroup(
				new JoinGroupCallback(this), group.getSchoolId());
	}

}
