/*
 * Built per row with the reply it shows. A tap launches ArticleDetailActivity for the reply's
 * articleId through the adapter's context, then records my_reply_item_click.
 */
package com.evtetec.better.adapter;

import android.os.Bundle;
import android.view.View;

import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens the article the reply was posted in (mode 2, request code 262).
 */
class ReplyItemClickListener implements View.OnClickListener {
    final MyReplyAdapter adapter;
    final ReplyBean reply;

    ReplyItemClickListener(MyReplyAdapter adapter, ReplyBean reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putInt("mode", 2);
        args.putString("article_id", reply.articleId);
        // Request code 262 lets the receiving activity recognise this result in onActivityResult.
        AppUtils.startActivityForResultWithBundle(adapter.context, ArticleDetailActivity.class, args, 262);
        MobclickAgent.onEvent(adapter.context, "my_reply_item_click");
    }
}
