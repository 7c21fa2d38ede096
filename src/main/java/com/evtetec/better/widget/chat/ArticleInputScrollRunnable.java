/*
 * Scrolls thumbScroll horizontally by thumbContainer's width plus twice the horizontal margin in
 * pixels. For example, 600 + 2 × 16 = 632, with any fraction truncated by the int cast.
 */
package com.evtetec.better.widget.chat;

import com.evtetec.better.R;

class ArticleInputScrollRunnable implements Runnable
{
    ArticleInputScrollRunnable(ArticleInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void run()
    {
        toolBox.thumbScroll.smoothScrollBy(toolBox.thumbContainer.getWidth() + (int)(2.0F * toolBox.context.getResources().getDimension(R.dimen.activity_horizontal_margin)), 0);
    }

    final ArticleInputToolBox toolBox;
}
