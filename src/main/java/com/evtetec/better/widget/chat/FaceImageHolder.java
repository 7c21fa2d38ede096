/*
 * Holds the ImageView of one emoji grid cell together with the EmojiAdapter that created it.
 */
package com.evtetec.better.widget.chat;

import android.widget.ImageView;

class FaceImageHolder
{

    public ImageView imageView;

    FaceImageHolder(EmojiAdapter gvl)
    {
        owner = gvl;
    }
    final EmojiAdapter owner;
}
