/*
 * Click handler for the sender's avatar in an assistant message row; it opens OtherCenterActivity
 * for the member the message came from.
 */
package com.evtetec.better.activity.msg.assistant;

import android.os.Bundle;
import android.view.View;

import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.model.AssistantSystemMessage;
import com.evtetec.better.utils.AppUtils;

class AvatarClickListener implements View.OnClickListener{

    /**
     * The adapter that builds this listener; its activity is used to start the profile screen.
     */
    final PartnerActivity adapter;
    final AssistantSystemMessage message;


    AvatarClickListener(PartnerActivity adapter, AssistantSystemMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

	@Override
	public void onClick(View v) {
		// The member id goes under "other_member_id", the same key PartnerActivity uses when a
		// type 4 row is clicked.
		Bundle uploadBundle = new Bundle();
		uploadBundle.putString("other_member_id", message.getEventMemberId());
		AppUtils.startActivityWithBundle(adapter.activity,
				OtherCenterActivity.class, uploadBundle);
		
	}

}
