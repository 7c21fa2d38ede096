/*
 * Opens the profile screen of a chat message's sender when the avatar is tapped, and then records
 * an analytics event under the adapter's activity.
 */
package com.evtetec.better.activity.group.adapter;

import android.os.Bundle;
import android.view.View;

import com.gotye.api.GotyeMessage;
import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class AvatarClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	final GotyeMessage message;
	AvatarClickListener(ChatMessageAdapter chatmessageadapter,GotyeMessage gotyemessage)
	{
		super();
		adapter=chatmessageadapter;
		message=gotyemessage;
	}
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// The id passed on is the sender's name with the group prefix removed, not a separate id
		// field of the message.
		bundle.putString("other_member_id", AppUtils.removeGroupPrefix(message.getSender().getName()));
		AppUtils.startActivityWithBundle(adapter.activity, OtherCenterActivity.class, bundle);
		MobclickAgent.onEvent(adapter.activity, "grp_chat_view_avatar");
	}
}
