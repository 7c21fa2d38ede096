/*
 * Subclasses TypeToken so getType() yields List<Article>, which NewestArticleFragment passes to
 * Gson to read the data array.
 */
package com.evtetec.better.fragment;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.Article;

import java.util.List;

class NewestArticleListType extends TypeToken<List<Article>>
{

    final NewestArticleFragment fragment;

    NewestArticleListType(NewestArticleFragment articlefragment)
    {
        fragment = articlefragment;
    }
}
