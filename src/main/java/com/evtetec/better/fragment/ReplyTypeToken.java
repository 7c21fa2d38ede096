/*
 * Holds the List<ReplyBean> generic type for Gson through getType(); ProfileFragment uses it to
 * parse pages of the comment tab.
 */
package com.evtetec.better.fragment;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.ReplyBean;

import java.util.List;

/**
 * 评论数据类型
 */
class ReplyTypeToken extends TypeToken<List<ReplyBean>> {
	final ProfileFragment owner;
	ReplyTypeToken(ProfileFragment owner) {
		super();
		this.owner = owner;
	}
}
