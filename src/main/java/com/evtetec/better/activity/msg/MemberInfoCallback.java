/*
 * Handles the member-info network response. For the EventgetMemberSimpleInfo event it parses the
 * nested data object, then updates or creates the cached UserEntity for that id. It then asks the
 * chat adapter to redraw so rows pick up the new name and avatar. Failures are ignored.
 */
package com.evtetec.better.activity.msg;

import com.evtetec.better.channel.EventCode;
import com.evtetec.better.model.UserEntity;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppConfig2;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONObject;

class MemberInfoCallback implements ResultListener {
	final ChatUserActivity activity;
	
	MemberInfoCallback(ChatUserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(EventCode event, HttpException e, String err) {
	}
	
	@Override
	public void onSuccess(EventCode event, ResponseInfo<String> result) {
		if (event == EventCode.EventgetMemberSimpleInfo) {
			try {
				JSONObject obj = new JSONObject(result.result);
				// A missing or JSON-null data field skips the database write, but the adapter
				// still refreshes.
				if (obj.has("data") && !obj.isNull("data")) {
					obj = new JSONObject(obj.getString("data"));
					String userId = obj.getString("id");
					// cache the member's name and avatar locally
					UserEntity user = AppConfig2.dbUtils.findFirst(Selector.from(UserEntity.class).where("userId", "=", userId));
					if (user == null) {
						user = new UserEntity();
					}
					user.setUserName(obj.getString("nickname"));
					user.setUserId(obj.getString("id"));
					user.setUserPic(obj.getString("avatar"));
					AppConfig2.dbUtils.saveOrUpdate(user);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even after a parse or database exception, because the catch only logs it.
			activity.adapter.notifyDataSetChanged();
		}
	}
}
