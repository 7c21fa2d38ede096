/*
 * Releases the image of each scrapped article row by clearing its SimpleDraweeView URI when
 * AbsListView moves the row to its scrap heap.
 */
package com.evtetec.better.fragment;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;

class NewestRecycleListener implements android.widget.AbsListView.RecyclerListener
{
    final NewestArticleFragment fragment;

    NewestRecycleListener(NewestArticleFragment articlefragment)
    {
        fragment = articlefragment;
    }

    // 回收时清除图片
    public void onMovedToScrapHeap(View view)
    {
        // Every recycled row must contain iv_article; otherwise findViewById returns null and the
        // next call fails.
        SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.iv_article);
        draweeView.setImageURI(null);
    }
}
