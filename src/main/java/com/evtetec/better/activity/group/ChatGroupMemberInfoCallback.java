/*
 * Stores a group member's name and avatar from a member-info reply in the local database, then
 * redraws the chat screen's list. The user row for the reply's id is reused if present and created
 * otherwise, and saveOrUpdate writes it. onFailure does nothing, so a failed request neither
 * caches nor redraws.
 */
package com.evtetec.better.activity.group;

import com.evtetec.better.channel.EventCode;
import com.evtetec.better.model.UserEntity;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppConfig2;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONObject;

class ChatGroupMemberInfoCallback implements ResultListener {

	final ChatGroupActivity activity;

	ChatGroupMemberInfoCallback(ChatGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(EventCode eventCode, HttpException error, String msg) {
	}

	@Override
	public void onSuccess(EventCode eventCode, ResponseInfo<String> responseInfo) {
		if (eventCode == EventCode.EventgetMemberSimpleInfo) {
			try {
				JSONObject result = new JSONObject(responseInfo.result);
				// A missing or JSON-null data field skips the save. Reading data with getString
				// and parsing it again accepts it either as a nested object or as JSON text.
				if (result.has("data") && !result.isNull("data")) {
					JSONObject data = new JSONObject(result.getString("data"));
					String userId = data.getString("id");
					UserEntity chatEntity = AppConfig2.dbUtils
							.findFirst(Selector.from(UserEntity.class).where(
									"userId", "=", userId));
					if (chatEntity == null) {
						chatEntity = new UserEntity();
					}
					chatEntity.setUserName(data.getString("nickname"));
					chatEntity.setUserId(data.getString("id"));
					chatEntity.setUserPic(data.getString("avatar"));
					AppConfig2.dbUtils.saveOrUpdate(chatEntity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This sits outside the try, so the list is redrawn even when parsing or the database
			// step threw.
			activity.adapter.notifyDataSetChanged();
		}
	}

}
