/*
 * Gson type token holding the generic type List<Moderator>, which erasure would otherwise drop
 * when a JSON array is parsed.
 */
package com.evtetec.better.activity.channel;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.Moderator;

import java.util.List;

class ModeratorListTypeToken extends TypeToken<List<Moderator>> {
	final ArticleListActivity activity;
	
	ModeratorListTypeToken(ArticleListActivity activity) {
		this.activity = activity;
	}
}
