/*
 * Passes the trimmed reply text and photoPaths to replyListener when one is set. Unlike the chat
 * send, the field is not cleared here, and the send event is logged even with no listener.
 */
package com.evtetec.better.widget.chat;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ReplyInputSendListener implements View.OnClickListener
{
    ReplyInputSendListener(ReplyInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void onClick(View view)
    {
        if (toolBox.replyListener != null)
            toolBox.replyListener.onSend(toolBox.inputEditText.getText().toString().trim(), toolBox.photoPaths);
        MobclickAgent.onEvent(toolBox.context, "article_detail_reply_send");
    }

    final ReplyInputToolBox toolBox;
}
