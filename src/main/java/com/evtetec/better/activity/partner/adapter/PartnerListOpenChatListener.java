/*
 * Click handler that opens ChatUserActivity for one partner. It passes the member id as "uid" and
 * the nickname as "name", and starts the activity through AppUtils with the owning
 * PartnerAdapter's context. It logs no analytics event.
 */
package com.evtetec.better.activity.partner.adapter;

import android.os.Bundle;
import android.view.View;

import com.evtetec.better.activity.msg.ChatUserActivity;
import com.evtetec.better.model.PartnerInfo;
import com.evtetec.better.utils.AppUtils;

class PartnerListOpenChatListener implements View.OnClickListener {

    final PartnerAdapter owner;
    /**
     * The partner whose chat this listener opens, fixed when the listener is built.
     */
    final PartnerInfo info;

    PartnerListOpenChatListener(PartnerAdapter partnerAdapter, PartnerInfo info){
        this.owner = partnerAdapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", info.getMemberId());
        bundle.putString("name", info.getNickname());
        // Only the context field of the owning PartnerAdapter is read.
        AppUtils.startActivityWithBundle(owner.context, ChatUserActivity.class, bundle);
    }
}
