/*
 * On a click, closes the reply toolbox's emoji panel and sets the toggle button's background back
 * to the emoji icon.
 */
package com.evtetec.better.widget.chat;

import com.evtetec.better.R;
import android.view.View;

class ToolBoxClickListener
    implements android.view.View.OnClickListener
{

    ToolBoxClickListener( ReplyArticleCommentInputToolBox replyarticlecommentinputtoolbox)
    {
       toolBox = replyarticlecommentinputtoolbox;
    }

    @Override
    public void onClick(View view)
    {
        toolBox.hideEmojiPanel();
        toolBox. albumButton.setBackgroundResource(R.drawable.ic_send_emoji);
    }
    
    final ReplyArticleCommentInputToolBox toolBox;
}
