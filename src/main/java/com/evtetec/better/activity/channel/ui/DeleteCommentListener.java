/*
 * Runs when the delete-confirmation dialog is clicked: it shows a loading indicator and asks the
 * server to delete the stored comment within the article's channel. It passes itself to
 * DeleteCommentCallback so the reply can reach the adapter and the position.
 */
package com.evtetec.better.activity.channel.ui;

import android.content.DialogInterface;

import com.evtetec.better.channel.CommentRequest;
import com.evtetec.better.model.ArticleComment;

class DeleteCommentListener implements DialogInterface.OnClickListener {

    final ArticleComment comment;
    final int position;
    final CommentListAdapter adapter;

    DeleteCommentListener(CommentListAdapter adapter, ArticleComment comment, int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	adapter.activity.showLoading();
        CommentRequest.getInstance(adapter.activity).deleteComment(comment.getId(), adapter.article.getChannelId(),
                new DeleteCommentCallback(this));
    }

}
