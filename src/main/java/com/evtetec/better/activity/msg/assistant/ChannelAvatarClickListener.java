/*
 * Opens the profile screen of the member behind a channel assistant message when its avatar is
 * tapped, and records an analytics event for the tap.
 */
package com.evtetec.better.activity.msg.assistant;

import android.os.Bundle;
import android.view.View;

import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.model.AssistantChannelMessage;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class ChannelAvatarClickListener implements View.OnClickListener
{
	/**
	 * Captured when the listener is created, so the tap always opens the member of the message
	 * bound at that time.
	 */
	final AssistantChannelMessage message;

	final AssistantMessageAdapter owner;

	ChannelAvatarClickListener(AssistantMessageAdapter owner, AssistantChannelMessage message)
	{
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void onClick(View v)
	{
		Bundle bundle = new Bundle();
		bundle.putString("other_member_id", message.getEventMemberId());
		// The owner adapter's context is used to start the screen, and the member id travels under
		// the key other_member_id.
		AppUtils.startActivityWithBundle(owner.context, OtherCenterActivity.class, bundle);
		MobclickAgent.onEvent(owner.context, "assist_msg_avatar_click");
	}
}
