/*
 * Handles the HTTP result of posting a comment on an article, and dismisses the loading indicator
 * in every outcome. A code of 200 clears and hides the reply toolbox, shows the reply input bar
 * again and confirms focus on the article's channel. It also raises the comment count shown on the
 * adapter's likeButton and asks the activity to load more if needed. Other codes show the server's
 * msg, while network and parse failures show a toast.
 */
package com.evtetec.better.activity.channel.ui;

import android.view.View;

import com.evtetec.better.R;
import com.evtetec.better.channel.ChannelManager;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PostCommentCallback extends RequestCallBack<String> {

    final CommentListAdapter adapter;

    PostCommentCallback(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFailure(HttpException error, String message) {
        Logger.logError("--->post article failed" + message);
        AppUtils.showShortToast(adapter.activity, R.string.toast_post_comment_faild);
        adapter.activity.dismissLoading();
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
    	adapter.activity.dismissLoading();
        Logger.logInfo("--->post article comment success" + info.result);
        try {
            JSONObject data = new JSONObject(info.result);
            int code = data.getInt("code");
            // 成功发布评论
            if (code == 200) {
                AppUtils.showShortToast(adapter.activity, R.string.toast_post_comment_success);
                if (adapter.replyToolBox != null) {
                    adapter.replyToolBox.clearInput();
                    adapter.replyToolBox.hideBox();
                }
                // This restores the bar that CommentActionListener.doReply hides when a reply
                // starts.
                if (adapter.replyInputToolBox != null) {
                    adapter.replyInputToolBox.setVisibility(View.VISIBLE);
                }
                // CommentListRefresher passes the focus call's success flag on to the activity.
                ChannelManager.confirmFocus(adapter.activity, adapter.article.getChannelId(), new CommentListRefresher(this));
                if(adapter.likeButton != null) {
                	// A count of 4 becomes 5 and the label shows "5", mirroring the decrement done
                	// after a deletion.
                	adapter.article.setCommentNum(adapter.article.getCommentNum() + 1);
                	adapter.likeButton.setText(String.valueOf(adapter.article.getCommentNum()));
                }
                adapter.activity.loadMoreIfNeeded();
            }
            else {
                AppUtils.showShortToastText(adapter.activity, data.getString("msg"));
            }
        } catch (JSONException e) {
            Logger.logError(e.toString());
            AppUtils.showShortToast(adapter.activity, R.string.toast_parse_result_json_error);
        }
    }

}
