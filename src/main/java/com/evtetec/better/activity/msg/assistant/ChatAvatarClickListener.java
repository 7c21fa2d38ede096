/*
 * Created per chat row with the message it shows. The ChatAdapter supplies the activity used both
 * as the launch context and for the analytics event.
 */
package com.evtetec.better.activity.msg.assistant;

import android.os.Bundle;
import android.view.View;

import com.gotye.api.GotyeMessage;
import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens the sender's profile page from a chat avatar and logs chat_view_avatar.
 */
class ChatAvatarClickListener implements View.OnClickListener {
	final ChatAdapter holder;
	/**
	 * The message whose sender's avatar was tapped; its sender name is read at click time.
	 */
	final GotyeMessage message;
	
	ChatAvatarClickListener(ChatAdapter holder, GotyeMessage message) {
		this.holder = holder;
		this.message = message;
	}
	
	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		// Removing the group prefix from the sender name yields the member id the profile page
		// expects.
		b.putString("other_member_id", AppUtils.removeGroupPrefix(message.getSender().getName()));
		AppUtils.startActivityWithBundle(holder.activity, OtherCenterActivity.class, b);
		MobclickAgent.onEvent(holder.activity, "chat_view_avatar");
	}
}
