/*
 * On a click, closes the tool box's panel when it is visible, asks for the keyboard and puts the
 * face drawable on the button; otherwise it opens the panel and puts the keyboard drawable there.
 */
package com.evtetec.better.widget.chat;

import android.view.View;

import com.evtetec.better.R;

class ArticleInputClickListener implements View.OnClickListener {
    final ArticleInputToolBox toolBox;

    ArticleInputClickListener(ArticleInputToolBox toolBox) {
        this.toolBox = toolBox;
    }

    @Override
    public void onClick(View v) {
        if (toolBox.toolPanel.getVisibility() == View.VISIBLE) {
            ArticleInputToolBox.showKeyboard(toolBox.context);
            toolBox.hidePanel();
            toolBox.albumButton.setBackgroundResource(R.drawable.biaoqing);
        } else {
            toolBox.showPanel();
            toolBox.albumButton.setBackgroundResource(R.drawable.keyboard);
        }
    }
}
