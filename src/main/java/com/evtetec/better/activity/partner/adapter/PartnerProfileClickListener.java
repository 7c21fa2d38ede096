/*
 * Opens the profile screen of the partner captured at bind time when the avatar is tapped. It
 * passes the partner's member id under "other_member_id".
 */
package com.evtetec.better.activity.partner.adapter;

import android.os.Bundle;
import android.view.View;

import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.model.PartnerInfo;
import com.evtetec.better.utils.AppUtils;

class PartnerProfileClickListener implements View.OnClickListener {

	final PartnerAdapter adapter;

	final PartnerInfo partner;

	PartnerProfileClickListener(PartnerAdapter adapter, PartnerInfo partner) {
		this.adapter = adapter;
		this.partner = partner;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("other_member_id", partner.getMemberId());
		// The adapter's context is used to start the activity.
		AppUtils.startActivityWithBundle(adapter.context, OtherCenterActivity.class, bundle);
	}

}
