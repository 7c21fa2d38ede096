/*
 * Handles taps on the profile area of a partner row in PartnerSectionAdapter. It puts the member
 * id under "other_member_id" and starts OtherCenterActivity through AppUtils with the adapter's
 * context. Unlike the section's avatar listener, it logs no Umeng event.
 */
package com.evtetec.better.activity.partner.adapter;

import android.os.Bundle;
import android.view.View;

import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.model.PartnerInfo;
import com.evtetec.better.utils.AppUtils;

class PartnerSectionProfileClickListener implements View.OnClickListener {

    final PartnerSectionAdapter owner;
    /**
     * The partner of the row that was bound when this listener was created.
     */
    final PartnerInfo info;

    PartnerSectionProfileClickListener(PartnerSectionAdapter partnerSectionAdapter, PartnerInfo info) {
        this.owner = partnerSectionAdapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        bundle = new Bundle();
        bundle.putString("other_member_id", info.getMemberId());
        // Uses the context the section adapter was built with.
        AppUtils.startActivityWithBundle(owner.context, OtherCenterActivity.class, bundle);
    }
}
