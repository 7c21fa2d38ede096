/*
 * Opens the target of a shared-link chat message. The message's user data is decoded as UTF-8
 * JSON: its type picks the screen and dest_id supplies the id. Type 1 opens ArticleDetailActivity
 * in mode 2, 2 opens InviteJoinGroupActivity and 3 opens GroupDetailActivity, each followed by an
 * analytics event. Unknown types do nothing.
 */
package com.evtetec.better.activity.msg.assistant;

import android.os.Bundle;
import android.view.View;

import com.gotye.api.GotyeMessage;
import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.activity.group.GroupDetailActivity;
import com.evtetec.better.activity.group.InviteJoinGroupActivity;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

class ShareLinkClickListener implements View.OnClickListener {
	final ChatAdapter holder;
	final GotyeMessage message;
	
	ShareLinkClickListener(ChatAdapter holder, GotyeMessage message) {
		this.holder = holder;
		this.message = message;
	}
	
	@Override
	public void onClick(View v) {
		try {
			// Null user data, bad JSON or a missing type or dest_id key throws inside the try and
			// is only logged, so the tap does nothing.
			String data = new String(message.getUserData(), "UTF8");
			JSONObject clipObj = new JSONObject(data);
			String type = clipObj.getString("type");
			
			if (type.equals("1")) {
				Bundle b = new Bundle();
				b.putInt("mode", 2);
				b.putString("article_id", clipObj.getString("dest_id"));
				AppUtils.startActivityWithBundle(holder.activity, ArticleDetailActivity.class, b);
				MobclickAgent.onEvent(holder.activity, "chat_msg_share_article_click");
			} else if (type.equals("2")) {
				Bundle b = new Bundle();
				b.putString("group_id", clipObj.getString("dest_id"));
				AppUtils.startActivityWithBundle(holder.activity, InviteJoinGroupActivity.class, b);
				MobclickAgent.onEvent(holder.activity, "chat_msg_share_grp_click");
			} else if (type.equals("3")) {
				Bundle b = new Bundle();
				b.putString("group_id", clipObj.getString("dest_id"));
				AppUtils.startActivityWithBundle(holder.activity, GroupDetailActivity.class, b);
				MobclickAgent.onEvent(holder.activity, "chat_msg_share_grp_click");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
