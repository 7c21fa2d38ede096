/*
 * Logs an analytics event when a touch goes down on the reply input. It returns false for every
 * event, so the touch is never consumed and still reaches the view's own handling.
 */
package com.evtetec.better.widget.chat;

import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ReplyInputTouchListener implements View.OnTouchListener
{
    ReplyInputTouchListener(ReplyInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getAction())
        {
        default:
            return false;

        // 0 is MotionEvent.ACTION_DOWN, so there is one event per touch rather than per move.
        case 0:
            MobclickAgent.onEvent(toolBox.context, "article_detail_reply_lz_bottom");
            break;
        }
        return false;
    }

    final ReplyInputToolBox toolBox;
}
