/*
 * Gson type token holding the generic type List<ArticleComment>, which erasure would otherwise
 * drop when a JSON array is parsed.
 */
package com.evtetec.better.activity.channel;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.ArticleComment;

import java.util.List;

class CommentListTypeToken extends TypeToken<List<ArticleComment>> {
	final ArticleDetailActivity activity;
	
	CommentListTypeToken(ArticleDetailActivity activity) {
		this.activity = activity;
	}
}
