/*
 * Captures the List<Article> generic type so Gson can rebuild the cached hot-article list from
 * JSON.
 */
package com.evtetec.better.fragment;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.Article;

import java.util.List;

class CachedArticleListType extends TypeToken<List<Article>> {
    final HotArticleFragment fragment;

    CachedArticleListType(HotArticleFragment fragment) {
        this.fragment = fragment;
    }
}
