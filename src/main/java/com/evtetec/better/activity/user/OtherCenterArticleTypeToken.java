/*
 * Gson TypeToken subclass that keeps List<Article> as a runtime generic type for deserializing
 * OtherCenterActivity's article list.
 */
package com.evtetec.better.activity.user;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.Article;

import java.util.List;

class OtherCenterArticleTypeToken extends TypeToken<List<Article>> {
    final OtherCenterActivity activity;

    OtherCenterArticleTypeToken(OtherCenterActivity activity) {
        this.activity = activity;
    }
}
