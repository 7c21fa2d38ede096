/*
 * Clears the article image of a list row when the list moves that row to its recycle heap.
 */
package com.evtetec.better.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;

class ArticleRecycleListener implements AbsListView.RecyclerListener {
    final HotArticleFragment fragment;

    ArticleRecycleListener(HotArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image_view);
        // Passing null drops the old image, so a reused row does not show the previous article's
        // picture.
        imageView.setImageURI(null);
    }
}
