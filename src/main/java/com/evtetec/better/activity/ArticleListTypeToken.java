/*
 * Gson type token that captures List<Article>, so a JSON array can be parsed into typed article
 * objects.
 */
package com.evtetec.better.activity;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.Article;

import java.util.List;

class ArticleListTypeToken extends TypeToken<List<Article>> {
final GuestActivity activity;
	
	ArticleListTypeToken(GuestActivity activity) {
		this.activity = activity;
	}
}
