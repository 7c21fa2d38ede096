/*
 * Handles taps on the controls of a comment row (delete, reply, like and the avatar), choosing the
 * action by the tapped view's id. Every view this listener is attached to must carry its Integer
 * list position as its tag, and that position is used to fetch the comment from the adapter.
 * Replying hides the adapter's reply input bar, records the position and opens the reply toolbox
 * with a hint naming the comment's floor and nickname. Liking sends a like or unlike request
 * depending on the comment's current state.
 */
package com.evtetec.better.activity.channel.ui;

import android.os.Bundle;
import android.view.View;

import com.evtetec.better.R;
import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.channel.CommentRequest;
import com.evtetec.better.model.ArticleComment;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class CommentActionListener implements View.OnClickListener {

    final CommentListAdapter adapter;

    CommentActionListener(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A missing or non-Integer tag makes this unboxing cast throw, so each wired view needs
        // its position set when the row is bound.
        int position = (Integer) v.getTag();
        final ArticleComment comment = adapter.getComment(position);
        switch (v.getId()) {
            case R.id.commentCountText:
                adapter.showDeleteDialog(v);
                break;
            // 回复
            case R.id.commentText:
                doReply(v, comment);
                break;
            // 点赞
            case R.id.likeCountText:
                doLike(v, comment);
                break;
            // 其他用户
            case R.id.comment_avatar:
                int otherUserIdPosition = (Integer) v.getTag();
                Bundle otherMemberIdBundle = new Bundle();
                otherMemberIdBundle.putString("other_member_id", adapter.getComment(otherUserIdPosition).getMemberId());
                AppUtils.startActivityWithBundle(adapter.activity, OtherCenterActivity.class, otherMemberIdBundle);
                break;
        }
    }

    private void doReply(View view, ArticleComment comment) {
        if (adapter.replyInputToolBox != null) {
            adapter.replyInputToolBox.setVisibility(View.GONE);
        }
        adapter.replyPosition = (Integer) view.getTag();
        if (adapter.replyToolBox != null) {
            adapter.replyToolBox.setInputHint(adapter.activity.getString(R.string.hint_reply_comment, comment.getFloor(), comment.getNickname()));
            adapter.replyToolBox.showEmojiPanel();
        }
        // 事件统计
        MobclickAgent.onEvent(adapter.activity, "article_detail_reply_comment");
    }

    private void doLike(View view, ArticleComment comment) {
        // 防止重复点击
        view.setEnabled(false);
        // 已经点赞
        if (comment.hasLiked()) {
            // 0 here removes an existing like and 1 below adds one, matching UnlikeCommentCallback
            // and LikeCommentCallback; those callbacks update the count and re-enable the view
            // once the request ends.
            CommentRequest.getInstance(adapter.activity).likeComment(0, comment.getId(),
                    new UnlikeCommentCallback(this, comment, view));
        }
        else {
            CommentRequest.getInstance(adapter.activity).likeComment(1, comment.getId(),
                    new LikeCommentCallback(this, comment, view));
        }
        // 事件统计
        MobclickAgent.onEvent(adapter.activity, "article_detail_like_comment");
    }

}
