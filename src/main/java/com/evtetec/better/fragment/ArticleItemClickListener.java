/*
 * Opens the detail screen for a tapped hot-article row and records an analytics event for the tap.
 */
package com.evtetec.better.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {
    final HotArticleFragment fragment;

    ArticleItemClickListener(HotArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        // The list position is shifted by 2 to get the adapter index, so a tap at position 2 reads
        // article 0 and position 5 reads article 3.
        bundle.putParcelable("article", fragment.adapter.getArticle(position - 2));
        AppUtils.startActivityForResultWithBundle(fragment.getActivity(), ArticleDetailActivity.class, bundle, 262);
        MobclickAgent.onEvent(fragment.getActivity(), "better_hot_list_click_item");
    }
}
