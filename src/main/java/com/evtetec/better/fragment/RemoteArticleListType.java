/*
 * Captures the List<Article> generic type so Gson can read the server's article data array.
 */
package com.evtetec.better.fragment;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.Article;

import java.util.List;

class RemoteArticleListType extends TypeToken<List<Article>> {
    final HotArticleFragment fragment;

    RemoteArticleListType(HotArticleFragment fragment) {
        this.fragment = fragment;
    }
}
