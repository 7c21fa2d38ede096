package com.evtetec.better.widget.chat;

class ArticleInputScrollRunnable implements Runnable
{
    ArticleInputScrollRunnable(ArticleInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void run()
    {
        // Scrolls by the whole strip width plus twice one dimension, which lands at the end.
        toolBox.thumbScroll.smoothScrollBy(toolBox.thumbContainer.getWidth() + (int)(2.0F * toolBox.context.getResources().getDimension(0x7f0a0000)), 0);
    }

    final ArticleInputToolBox toolBox;
}
