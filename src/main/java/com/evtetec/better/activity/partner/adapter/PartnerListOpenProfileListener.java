/*
 * Click handler that opens OtherCenterActivity for one partner. It puts the partner's member id
 * under "other_member_id" and starts the activity through AppUtils with the owning
 * PartnerAdapter's context. It logs no analytics event.
 */
package com.evtetec.better.activity.partner.adapter;

import android.os.Bundle;
import android.view.View;

import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.model.PartnerInfo;
import com.evtetec.better.utils.AppUtils;

class PartnerListOpenProfileListener implements View.OnClickListener {

    final PartnerAdapter owner;
    /**
     * The partner whose profile this listener opens, fixed when the listener is built.
     */
    final PartnerInfo info;

    PartnerListOpenProfileListener(PartnerAdapter partnerAdapter, PartnerInfo info){
        this.owner = partnerAdapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        bundle = new Bundle();
        bundle.putString("other_member_id", info.getMemberId());
        // Only the context field of the owning PartnerAdapter is read.
        AppUtils.startActivityWithBundle(owner.context, OtherCenterActivity.class, bundle);
    }
}
