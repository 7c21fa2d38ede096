/*
 * On click, passes the trimmed input text and the box's own photoPaths list to the send callback
 * if one is set. It logs an analytics send event either way.
 */
package com.evtetec.better.widget.chat;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ReplyCommentSendClickListener implements View.OnClickListener {
    final ReplyArticleCommentInputToolBox toolBox;

    ReplyCommentSendClickListener(ReplyArticleCommentInputToolBox toolBox) {
        this.toolBox = toolBox;
    }

    @Override
    public void onClick(View v) {
        if (toolBox.replyListener != null) {
            toolBox.replyListener.onSend(toolBox.inputEditText.getText().toString().trim(), toolBox.photoPaths);
        }
        MobclickAgent.onEvent(toolBox.context, "article_detail_reply_send");
    }
}
