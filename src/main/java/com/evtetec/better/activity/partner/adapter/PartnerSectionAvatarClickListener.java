/*
 * Handles taps on the avatar of a partner row in PartnerSectionAdapter. It passes the partner's
 * member id as "other_member_id" to OtherCenterActivity through AppUtils with the adapter's
 * context. It then logs the "partner_result_view_avatar" Umeng event, the same event the plain
 * list's avatar listener logs.
 */
package com.evtetec.better.activity.partner.adapter;

import android.os.Bundle;
import android.view.View;

import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.model.PartnerInfo;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class PartnerSectionAvatarClickListener implements View.OnClickListener {

    final PartnerSectionAdapter owner;
    /**
     * The partner of the row that was bound when this listener was created.
     */
    final PartnerInfo info;

    PartnerSectionAvatarClickListener(PartnerSectionAdapter partnerSectionAdapter, PartnerInfo info) {
        this.owner = partnerSectionAdapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        bundle = new Bundle();
        bundle.putString("other_member_id", info.getMemberId());
        // The context is the one the section adapter was built with.
        AppUtils.startActivityWithBundle(owner.context, OtherCenterActivity.class, bundle);
        MobclickAgent.onEvent(owner.context, "partner_result_view_avatar");
    }
}
