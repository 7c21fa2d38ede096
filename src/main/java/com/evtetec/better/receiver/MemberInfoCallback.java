/*
 * Handles the member-info response requested by GotyeService.fetchMemberInfo and stores the member
 * in the local user table. Only responses tagged EventgetMemberSimpleInfo are read. The id,
 * nickname and avatar in the data object are copied onto the existing UserEntity with that id, or
 * onto a new one, and then saved or updated. Later messages from that sender can then show a name.
 */
package com.evtetec.better.receiver;

import com.evtetec.better.channel.EventCode;
import com.evtetec.better.model.UserEntity;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppConfig2;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONObject;

class MemberInfoCallback implements ResultListener {
	final GotyeService service;

	MemberInfoCallback(GotyeService service) {
		this.service = service;
	}

	/**
	 * Failures are ignored, so the sender stays unnamed until another fetch succeeds.
	 */
	@Override
	public void onFailure(EventCode eventCode, HttpException e, String msg) {
	}

	@Override
	public void onSuccess(EventCode eventCode, ResponseInfo<String> responseInfo) {
		if (eventCode == EventCode.EventgetMemberSimpleInfo) {
			try {
				JSONObject resp = new JSONObject(responseInfo.result);
				// A missing or null data field skips the update; otherwise data is parsed again
				// from its string form.
				if (resp.has("data") && !resp.isNull("data")) {
					JSONObject data = new JSONObject(resp.getString("data"));
					String userId = data.getString("id");
					UserEntity user = AppConfig2.dbUtils.findFirst(Selector.from(UserEntity.class).where("userId", "=", userId));

					// Reusing the row found by id keeps one user per member instead of adding
					// duplicates.
					if (user == null) {
						user = new UserEntity();
					}
					user.setUserName(data.getString("nickname"));
					user.setUserId(data.getString("id"));
					user.setUserPic(data.getString("avatar"));

					AppConfig2.dbUtils.saveOrUpdate(user);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
