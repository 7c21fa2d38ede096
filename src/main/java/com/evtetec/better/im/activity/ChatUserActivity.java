/*
 * Sets up a one-to-one chat screen with chat type 1 and a ChatUserAdapter, then makes sure the
 * current user's profile and the peer's profile (identify) are both cached as UserEntity rows.
 */
package com.evtetec.better.im.activity;

import com.evtetec.better.common.utils.AppPaths;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.im.adapter.ChatUserAdapter;
import com.evtetec.better.msg.model.UserEntity;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

/**
 * 聊天页面之单个用户
 */

public class ChatUserActivity extends BaseChatActivity{

	@Override
	protected void initChatData() {
		chatInput.setChatType(1);
		adapter = new ChatUserAdapter(identify,this,new ArrayList<>());
		list.setAdapter(adapter);

		//将自已的昵称头像缓存
		try {
			if(AppPaths.db.findFirst(Selector.from(UserEntity.class).where("userId", "=", UserSession.getUserId())) == null){
				cacheUserProfile(UserSession.getUserId());
			}
		} catch (DbException e) {
			Logger.error(e.getMessage());
		}
		//将跟已聊天的好友昵称和头像缓存到本地
		try {
			if(AppPaths.db.findFirst(Selector.from(UserEntity.class).where("userId", "=", identify)) == null){
				cacheUserProfile(identify);
			}
		} catch (DbException e) {
			Logger.error(e.getMessage());
		}
	}
}
