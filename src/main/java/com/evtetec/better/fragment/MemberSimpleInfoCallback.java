/*
 * Handles the reply to a member-info request for one recent-chat row. It parses the returned user
 * and stores it in the local database. For a one-to-one chat it then fills the row's name and
 * avatar; for a group chat it fills the last sender's nickname. It pushes the row to the owner's
 * adapter and removes the entity from the owner's recentEntities by its id. Replies carrying any
 * other event code are ignored.
 */
package com.evtetec.better.fragment;

import com.evtetec.better.channel.EventCode;
import com.evtetec.better.model.RecentEntity;
import com.evtetec.better.model.RecentEntity.CHAT_TYPE;
import com.evtetec.better.model.UserEntity;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class MemberSimpleInfoCallback implements ResultListener {
	final RecentChatFragment owner;
	final RecentEntity entity;

	MemberSimpleInfoCallback(RecentChatFragment owner, RecentEntity entity) {
		this.owner = owner;
		this.entity = entity;
	}

	@Override
	public void onFailure(EventCode eventCode, HttpException error, String msg) {
	}

	@Override
	public void onSuccess(EventCode eventCode, ResponseInfo<String> info) {
		try {
			if (eventCode == EventCode.EventgetMemberSimpleInfo) {
				JSONObject jsonObject = new JSONObject(info.result);
				// A missing or JSON-null data field leaves the row as it was, and the entity stays
				// in recentEntities.
				if (jsonObject.has("data") && !jsonObject.isNull("data")) {
					JSONObject dataobj = new JSONObject(
							jsonObject.getString("data"));
					UserEntity userEntity = new UserEntity();
					userEntity.setUserName(dataobj
							.getString("nickname"));
					userEntity.setUserId(dataobj.getString("id"));
					userEntity.setUserPic(dataobj
							.getString("avatar"));
					// A database failure is only printed and does not stop the row update below.
					try {
						AppConfig2.dbUtils.save(userEntity);
					} catch (DbException e) {
						e.printStackTrace();
					}
					// Only User and Group chats are updated; any other chat type leaves the row
					// unchanged and still in recentEntities.
					if (entity.getChatType() == CHAT_TYPE.User) {
						entity.setName(userEntity.getUserName());
						entity.setHead(userEntity.getUserPic());
						owner.recentAdapter.upsert(entity);
						owner.recentEntities.remove(entity.getId());
					} else if (entity.getChatType() == CHAT_TYPE.Group) {
						entity.setLastMsgSendNickname(userEntity.getUserName());
						owner.recentAdapter.upsert(entity);
						owner.recentEntities.remove(entity.getId());
					}
				}
			}
		} catch (JSONException e) {
			// A malformed reply or a missing nickname, id or avatar key is only logged, and the
			// row keeps its old fields.
			Logger.logError(e.toString());
		}
	}
}
