/*
 * On cancel of the article input's panel, the keyboard comes back only if no image is selected
 * (the list is null or empty) and the selected-image bar is gone.
 */
package com.evtetec.better.widget.chat;

import android.view.View;

import com.evtetec.better.widget.OnCancelListener;

class ArticleInputPanelListener implements OnCancelListener
{
    ArticleInputPanelListener(ArticleInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void onCancel()
    {
        if ((toolBox.selectedPaths == null || toolBox.selectedPaths.isEmpty()) && toolBox.selectedBar.getVisibility() == View.GONE)
            ArticleInputToolBox.showKeyboard(toolBox.context);
    }

    final ArticleInputToolBox toolBox;
}
