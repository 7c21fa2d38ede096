/*
 * Gson type token holding the generic type List<Article>, which erasure would otherwise drop when
 * a JSON array is parsed.
 */
package com.evtetec.better.activity.channel;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.Article;

import java.util.List;

class ArticleListTypeToken extends TypeToken<List<Article>> {
	final ArticleListActivity activity;
	
	ArticleListTypeToken(ArticleListActivity activity) {
		this.activity = activity;
	}
}
