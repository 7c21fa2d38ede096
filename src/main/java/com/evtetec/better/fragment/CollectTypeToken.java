/*
 * Holds the List<Article> generic type for Gson through getType(); ProfileFragment uses it to
 * parse pages of the collected-articles tab.
 */
package com.evtetec.better.fragment;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.Article;

import java.util.List;

/**
 * 文章数据类型
 */
class CollectTypeToken extends TypeToken<List<Article>> {
	final ProfileFragment owner;

	CollectTypeToken(ProfileFragment owner) {
		super();
		this.owner = owner;
	}
}
