/*
 * Handles the camera button of an article input tool box. It hides the keyboard and the emoji tool
 * panel and resets the button to the emoji image. When no image is picked yet it opens the photo
 * picker and hides both bars; otherwise it shows the bottom bar and the bar of picked images.
 */
package com.evtetec.better.widget.chat;

import com.evtetec.better.R;
import android.view.View;

class ArticleInputCameraListener implements View.OnClickListener
{
    ArticleInputCameraListener(ArticleInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void onClick(View view)
    {
        ArticleInputToolBox.hideKeyboard(toolBox.context);
        toolBox.toolPanel.setVisibility(View.GONE);
        toolBox.albumButton.setBackgroundResource(R.drawable.ic_send_emoji);
        // With nothing selected, the picker takes over and the two bars stay hidden behind it.
        if (toolBox.selectedPaths.size() == 0)
        {
            toolBox.showPicker();
            toolBox.bottomBar.setVisibility(View.GONE);
            toolBox.selectedBar.setVisibility(View.GONE);
        } else
        {
            toolBox.bottomBar.setVisibility(View.VISIBLE);
            toolBox.selectedBar.setVisibility(View.VISIBLE);
        }
    }

    final ArticleInputToolBox toolBox;
}
