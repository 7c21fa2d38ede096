/*
 * Holds the SimpleDraweeView of one ArticleImageAdapter cell so getView can reuse it through the
 * view tag.
 */
package com.evtetec.better.adapter;

import com.facebook.drawee.view.SimpleDraweeView;

class ArticleImageViewHolder {
    final ArticleImageAdapter adapter;

    public ArticleImageViewHolder(ArticleImageAdapter adapter) {
        this.adapter = adapter;
    }

    SimpleDraweeView image;
}
