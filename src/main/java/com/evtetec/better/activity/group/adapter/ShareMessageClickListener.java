/*
 * Opens the target of a shared-content message when it is tapped. The message's user data is
 * decoded as UTF-8 JSON, and its "type" chooses among the article detail screen, the group invite
 * screen and the group detail screen. Each screen receives dest_id, and an analytics event is
 * recorded. Any other type opens nothing.
 */
package com.evtetec.better.activity.group.adapter;

import android.os.Bundle;
import android.view.View;

import com.gotye.api.GotyeMessage;
import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.activity.group.GroupDetailActivity;
import com.evtetec.better.activity.group.InviteJoinGroupActivity;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

class ShareMessageClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	final GotyeMessage message;
	ShareMessageClickListener(ChatMessageAdapter chatmessageadapter,GotyeMessage gotyemessage)
	{
		super();
		adapter=chatmessageadapter;
		message=gotyemessage;
	}
	@Override
	public void onClick(View v) {
		try {
			byte data[] = message.getUserData();
			// Null user data makes this String constructor throw. That case, invalid JSON and a
			// missing key all end in the catch below, and no screen is opened.
			String userdata = new String(data, "UTF8");

			/*
			 * userdata 字段说明 type: 消息类型， 1：文章分享，2：群组邀请分享，3：群组信息分享 dest_id:
			 * 分享目标的信息(文章、群组等)ID
			 */

			JSONObject json = new JSONObject(userdata);

			// getString turns a JSON integer 1 into "1", so the type matches whether it is sent as
			// a number or as a string.
			String type = json.getString("type");

			if (type.equals("1")) {
				Bundle bundle = new Bundle();
				// The article screen gets mode 2 alongside article_id. The two group types pass
				// dest_id as group_id.
				bundle.putInt("mode", 2);
				bundle.putString("article_id", json.getString("dest_id"));
				AppUtils.startActivityWithBundle(adapter.activity, ArticleDetailActivity.class, bundle);
				MobclickAgent.onEvent(adapter.activity, "grp_chat_msg_share_article_click");

			} else if (type.equals("2")) {
				Bundle bundle = new Bundle();
				bundle.putString("group_id", json.getString("dest_id"));
				AppUtils.startActivityWithBundle(adapter.activity, InviteJoinGroupActivity.class, bundle);
				MobclickAgent.onEvent(adapter.activity, "grp_chat_msg_share_grp_click");
			} else if (type.equals("3")) {
				Bundle bundle = new Bundle();
				bundle.putString("group_id", json.getString("dest_id"));
				AppUtils.startActivityWithBundle(adapter.activity, GroupDetailActivity.class, bundle);
				// Types 2 and 3 record the same event name, so analytics cannot tell the two group
				// screens apart.
				MobclickAgent.onEvent(adapter.activity, "grp_chat_msg_share_grp_click");
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
