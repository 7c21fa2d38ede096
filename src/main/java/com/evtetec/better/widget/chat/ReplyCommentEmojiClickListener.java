package com.evtetec.better.widget.chat;

import android.view.View;

import com.evtetec.better.R;
import com.umeng.analytics.MobclickAgent;

class ReplyCommentEmojiClickListener implements View.OnClickListener {
    final ReplyArticleCommentInputToolBox toolBox;

    ReplyCommentEmojiClickListener(ReplyArticleCommentInputToolBox toolBox) {
        this.toolBox = toolBox;
    }

    @Override
    public void onClick(View v) {
        // If this tool box's emoji panel is open, the keyboard returns and the face icon comes
        // back. If it is closed, the panel opens with a keyboard icon.
        if (toolBox.emojiPanel.getVisibility() == View.VISIBLE) {
            ReplyArticleCommentInputToolBox.showKeyboard(toolBox.context);
            toolBox.hideEmojiPanel();
            toolBox.albumButton.setBackgroundResource(R.drawable.biaoqing);
        } else {
            toolBox.showBox();
            toolBox.albumButton.setBackgroundResource(R.drawable.keyboard);
        }
        // Logged on every tap, in either direction.
        MobclickAgent.onEvent(toolBox.context, "article_detail_box_emoji");
    }
}
