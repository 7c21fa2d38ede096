/*
 * Handles taps on a PartnerListAdapter row's avatar. It puts the partner's member id under
 * "other_member_id" in a Bundle and starts OtherCenterActivity through AppUtils with the adapter's
 * context. It then records the "partner_result_view_avatar" Umeng event.
 */
package com.evtetec.better.activity.partner.adapter;

import android.os.Bundle;
import android.view.View;

import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.model.PartnerInfo;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class PartnerListAvatarClickListener implements View.OnClickListener {

    final PartnerListAdapter owner;
    /**
     * The partner of the row that was bound when this listener was created.
     */
    final PartnerInfo info;

    PartnerListAvatarClickListener(PartnerListAdapter partnerListAdapter, PartnerInfo info){
        this.owner = partnerListAdapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        bundle = new Bundle();
        bundle.putString("other_member_id", info.getMemberId());
        // The context comes from the adapter, which is created with the context that hosts the
        // list.
        AppUtils.startActivityWithBundle(owner.context, OtherCenterActivity.class, bundle);
        MobclickAgent.onEvent(owner.context, "partner_result_view_avatar");
    }
}
