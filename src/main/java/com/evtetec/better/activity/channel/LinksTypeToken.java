/*
 * Gson type token holding the generic type List<Links>, which erasure would otherwise drop when a
 * JSON array is parsed.
 */
package com.evtetec.better.activity.channel;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.Links;

import java.util.List;

class LinksTypeToken extends TypeToken<List<Links>> {
	final ArticleDetailActivity activity;
	
	LinksTypeToken(ArticleDetailActivity activity) {
		this.activity = activity;
	}
}
