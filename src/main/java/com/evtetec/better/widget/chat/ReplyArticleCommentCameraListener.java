/*
 * Handles the camera button of the reply-to-comment input. It hides the keyboard and the emoji
 * panel and resets the button to the emoji image. With no photo picked, it opens the photo menu
 * and hides the reply box and tool panel; otherwise it shows both. An analytics event is logged on
 * every click.
 */
package com.evtetec.better.widget.chat;

import com.evtetec.better.R;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ReplyArticleCommentCameraListener implements View.OnClickListener
{
    ReplyArticleCommentCameraListener(ReplyArticleCommentInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void onClick(View view)
    {
        ReplyArticleCommentInputToolBox.hideKeyboard(toolBox.context);
        toolBox.emojiPanel.setVisibility(View.GONE);
        toolBox.albumButton.setBackgroundResource(R.drawable.ic_send_emoji);
        if (toolBox.photoPaths.size() == 0)
        {
            toolBox.showPhotoMenu();
            toolBox.replyBoxContainer.setVisibility(View.GONE);
            toolBox.toolPanel.setVisibility(View.GONE);
        } else
        {
            toolBox.replyBoxContainer.setVisibility(View.VISIBLE);
            toolBox.toolPanel.setVisibility(View.VISIBLE);
        }
        MobclickAgent.onEvent(toolBox.context, "article_detail_box_camera");
    }

    final ReplyArticleCommentInputToolBox toolBox;
}
