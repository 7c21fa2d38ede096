/*
 * Reopens the photo picker of an article input tool box on every click, by calling its showPicker.
 */
package com.evtetec.better.widget.chat;

import android.view.View;

class ArticleInputHideListener implements View.OnClickListener
{

    ArticleInputHideListener(ArticleInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void onClick(View view)
    {
        toolBox.showPicker();
    }

    final ArticleInputToolBox toolBox;
}
