/*
 * Drops one picked image. The clicked view's tag is the image path, and that path's index in
 * selectedPaths is the child index removed from thumbContainer.
 */
package com.evtetec.better.widget.chat;

import android.view.View;

class ArticleInputImageRemoveListener implements View.OnClickListener
{

	ArticleInputImageRemoveListener(ArticleInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void onClick(View view)
    {
        String tag = (String)view.getTag();
        // The view is removed first because its index is read from the list, which the next line
        // shortens.
        this.toolBox.thumbContainer.removeViewAt(this.toolBox.selectedPaths.indexOf(tag));
        this.toolBox.selectedPaths.remove(tag);
        this.toolBox.updateCount();
        // The add button comes back only at the moment the count falls to exactly 8, e.g. from 9
        // to 8.
        if (this.toolBox.selectedPaths.size() == 8)
            this.toolBox.addAddButton();
    }

    final ArticleInputToolBox toolBox;
}
