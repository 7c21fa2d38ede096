/*
 * Opens the article a reply belongs to when its row is tapped. It starts ArticleDetailActivity for
 * a result, with request code 262 and a Bundle carrying mode 2 and the reply's article_id. It then
 * records the my_reply_item_click event through MobclickAgent with the same context.
 */
package com.evtetec.better.activity.user.adapter;

import android.os.Bundle;
import android.view.View;

import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.model.ReplyBean;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class ReplyClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    final ReplyBean reply;
    
    ReplyClickListener(CommentListAdapter adapter, ReplyBean reply) {
        this.adapter = adapter;
        this.reply = reply;
    }
    
    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putInt("mode", 2);
        args.putString("article_id", reply.getArticleId());

        AppUtils.startActivityForResultWithBundle(adapter.context, ArticleDetailActivity.class, args, 262);
        MobclickAgent.onEvent(adapter.context, "my_reply_item_click");
    }
}
