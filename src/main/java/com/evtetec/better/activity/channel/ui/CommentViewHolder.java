/*
 * Keeps the views of one comment row so CommentListAdapter can reach them: avatar, author, time,
 * floor, reply label, content, image grid and the like, comment, reply and input controls.
 */
package com.evtetec.better.activity.channel.ui;

import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 频道评论列表项的ViewHolder
 */
class CommentViewHolder {

    final CommentListAdapter adapter;

    SimpleDraweeView avatar;
    TextView author;
    TextView time;
    TextView floor;
    TextView replyLabel;
    TextView content;
    GridView imageGrid;

    TextView likeCountView;
    TextView commentCountView;
    TextView likeButton;
    TextView replyButton;
    TextView inputBox;

    CommentViewHolder(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

}
