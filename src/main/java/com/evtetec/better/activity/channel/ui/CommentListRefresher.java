package com.evtetec.better.activity.channel.ui;

import com.evtetec.better.channel.ChannelFocusCallback;

/**
 * Forwards the channel focus result to the activity, which records it.
 */
class CommentListRefresher implements ChannelFocusCallback {

    final PostCommentCallback callback;

    CommentListRefresher(PostCommentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFocusResult(boolean success) {
        callback.adapter.activity.setFocused(success);
    }

}
