/*
 * Sets up a group chat screen: it marks the input as chat type 2, binds a ChatGroupAdapter that
 * starts empty, and caches the current user's profile if the database has no UserEntity row for
 * that user id.
 */
package com.evtetec.better.im.activity;

import com.evtetec.better.common.utils.AppPaths;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.im.adapter.ChatGroupAdapter;
import com.evtetec.better.msg.model.UserEntity;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

/**
 * 聊天页面之 群聊
 */

public class ChatGroupActivity extends BaseChatActivity{

	@Override
	protected void initChatData() {
		chatInput.setChatType(2);
		adapter = new ChatGroupAdapter(identify,this,new ArrayList<>());
		list.setAdapter(adapter);

		//将自已的昵称头像缓存
		try {
			if(AppPaths.db.findFirst(Selector.from(UserEntity.class).where("userId", "=", UserSession.getUserId())) == null){
				cacheUserProfile(UserSession.getUserId());
			}
		} catch (DbException e) {
			Logger.error(e.getMessage());
		}
	}
}
