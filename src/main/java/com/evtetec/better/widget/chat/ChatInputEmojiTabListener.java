/*
 * Fills a chat input's face page with one of two smiley sets, picked by matching the clicked
 * view's id against two drawable ids. The chosen branch disables its own tab and enables the
 * other. It builds the face list with a delete key after every 20 faces and one at the end, hands
 * the list to facePage, and returns.
 */
package com.evtetec.better.widget.chat;

import com.evtetec.better.R;
import android.view.View;

import java.util.ArrayList;

class ChatInputEmojiTabListener implements View.OnClickListener
{
    ChatInputEmojiTabListener(ChatInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void onClick(View view)
    {
        // Counter used only by the second branch; the first branch keeps its own j.
        int i = 0x0;
        if (view.getId() == R.drawable.ic_better_emoji)
        {
            this.toolBox.firstTab.setEnabled(false);
            this.toolBox.secondTab.setEnabled(true);
            ArrayList<String> faces = new ArrayList<String>();
            String[] names = toolBox.context.getResources().getStringArray(R.array.better_smiley_texts);
            // The loop has no condition; it ends only through the return once j passes the last
            // name.
            for (int j = 0x0; ; ++j)
            {
                if (j >= names.length)
                {
                    faces.add("ic_keyboard_delete");
                    this.toolBox.facePage.setData(faces);
                    return;
                }
                // every page of 20 faces ends with a delete key
                if ((j / 20 > 0) && (j % 20 == 0))
                    faces.add("ic_keyboard_delete");
                faces.add(names[j]);
            }
        }
        // Reached only when the first id did not match, since the first branch always returns.
        if (view.getId() == R.drawable.biu_0)
        {
            this.toolBox.firstTab.setEnabled(true);
            this.toolBox.secondTab.setEnabled(false);
            ArrayList<String> faces = new ArrayList<String>();
            String[] names = toolBox.context.getResources().getStringArray(R.array.classic_smiley_texts);
            while (true)
            {
                if (i >= names.length)
                {
                    // As in the first branch, 21 names give 20 faces, delete, 1 face, delete: 23
                    // entries.
                    faces.add("ic_keyboard_delete");
                    this.toolBox.facePage.setData(faces);
                    return;
                }
                if ((i / 20 > 0) && (i % 20 == 0))
                    faces.add("ic_keyboard_delete");
                faces.add(names[i]);
                ++i;
            }
        }
    }

    final ChatInputToolBox toolBox;
}
