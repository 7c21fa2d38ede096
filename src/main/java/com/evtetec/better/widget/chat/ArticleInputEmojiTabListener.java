/*
 * Switches an article input's face page between two smiley sets. The set is chosen by comparing
 * the clicked view's id with two drawable resource ids. Each branch disables its own tab and
 * enables the other. It then loads one string array into the face page, with delete keys inserted.
 */
package com.evtetec.better.widget.chat;

import com.evtetec.better.R;
import android.view.View;

import java.util.ArrayList;

class ArticleInputEmojiTabListener implements View.OnClickListener
{
    ArticleInputEmojiTabListener(ArticleInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void onClick(View view)
    {
        // Branch for the first set. A click whose id matches neither drawable id changes nothing.
        if (view.getId() == R.drawable.ic_better_emoji)
        {
            toolBox.firstTab.setEnabled(false);
            toolBox.secondTab.setEnabled(true);
            ArrayList<String> faces = new ArrayList<String>();
            String names[] = toolBox.context.getResources().getStringArray(R.array.better_smiley_texts);
            for (int i = 0; i < names.length; i++)
            {
                // every page of 20 faces ends with a delete key
                if (i / 20 > 0 && i % 20 == 0)
                    faces.add("ic_keyboard_delete");
                faces.add(names[i]);
            }

            // The list always ends with a delete key. So 45 names give 20 faces, delete, 20 faces,
            // delete, 5 faces, delete: 48 entries. An empty array gives a list holding only the
            // delete key.
            faces.add("ic_keyboard_delete");
            toolBox.facePage.setData(faces);
        } else
        if (view.getId() == R.drawable.biu_0)
        {
            toolBox.firstTab.setEnabled(true);
            toolBox.secondTab.setEnabled(false);
            ArrayList<String> faces = new ArrayList<String>();
            String names[] = toolBox.context.getResources().getStringArray(R.array.classic_smiley_texts);
            for (int i = 0; i < names.length; i++)
            {
                if (i / 20 > 0 && i % 20 == 0)
                    faces.add("ic_keyboard_delete");
                faces.add(names[i]);
            }

            faces.add("ic_keyboard_delete");
            toolBox.facePage.setData(faces);
        }
    }

    final ArticleInputToolBox toolBox;
}
