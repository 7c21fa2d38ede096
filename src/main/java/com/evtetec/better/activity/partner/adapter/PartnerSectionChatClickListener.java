/*
 * Handles the chat button of a partner row in PartnerSectionAdapter. It passes the member id as
 * "uid" and the nickname as "name" to ChatUserActivity through AppUtils with the adapter's
 * context. It then logs "partner_result_chat_with", the same event name the plain list's chat
 * listener logs.
 */
package com.evtetec.better.activity.partner.adapter;

import android.os.Bundle;
import android.view.View;

import com.evtetec.better.activity.msg.ChatUserActivity;
import com.evtetec.better.model.PartnerInfo;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class PartnerSectionChatClickListener implements View.OnClickListener {

    final PartnerSectionAdapter owner;
    /**
     * The partner of the row that was bound when this listener was created.
     */
    final PartnerInfo info;

    PartnerSectionChatClickListener(PartnerSectionAdapter partnerSectionAdapter, PartnerInfo info) {
        this.owner = partnerSectionAdapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", info.getMemberId());
        bundle.putString("name", info.getNickname());
        // Launches with the context the section adapter was built with.
        AppUtils.startActivityWithBundle(owner.context, ChatUserActivity.class, bundle);
        MobclickAgent.onEvent(owner.context, "partner_result_chat_with");
    }
}
