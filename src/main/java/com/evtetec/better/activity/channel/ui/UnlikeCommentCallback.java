/*
 * Completes a request, sent by CommentActionListener, to withdraw a like on a comment. A code of
 * 200 marks the comment not liked, lowers its like count by one and redraws the like view through
 * the adapter. Other codes, a body that cannot be parsed and network failures all show the
 * like-failure toast and leave the comment as it was. The tapped view is enabled again in every
 * outcome.
 */
package com.evtetec.better.activity.channel.ui;

import android.view.View;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.model.ArticleComment;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class UnlikeCommentCallback implements ResultListener {

    final ArticleComment comment;
    final View view;
    final CommentActionListener listener;

    UnlikeCommentCallback(CommentActionListener listener, ArticleComment comment, View view) {
        this.listener = listener;
        this.comment = comment;
        this.view = view;
    }

    @Override
    public void onFailure(EventCode code, HttpException error, String message) {
        Logger.logError(message);
        AppUtils.showShortToast(listener.adapter.activity, R.string.toast_like_article_failed);
        view.setEnabled(true);
    }

    @Override
    public void onSuccess(EventCode code, ResponseInfo<String> info) {
        try {
            JSONObject json = new JSONObject(info.result);
            int errorCode = json.getInt("code");
            if (errorCode == 200) {
                AppUtils.showShortToast(listener.adapter.activity, R.string.toast_cancel_like_article_success);
                comment.setIsLiked(0);
                // A comment at 8 likes drops to 7; the value is adjusted locally rather than read
                // from the response.
                comment.setLikeNum(comment.getLikeNum() - 1);
                listener.adapter.updateLikeView((TextView) view, comment);
            }
            else {
                AppUtils.showShortToast(listener.adapter.activity, R.string.toast_like_article_failed);
            }
        } catch (JSONException e) {
            Logger.logError(e.toString());
            AppUtils.showShortToast(listener.adapter.activity, R.string.toast_like_article_failed);
        } finally {
            // Running in finally keeps the button usable after a JSON error too.
            view.setEnabled(true);
        }
    }

}
