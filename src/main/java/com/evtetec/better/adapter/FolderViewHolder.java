/*
 * Holds the image, name and count views of one folder row, together with the ImageFolderAdapter it
 * belongs to.
 */
package com.evtetec.better.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FolderViewHolder {
    public ImageView image;
    public TextView name;
    public TextView count;
    final ImageFolderAdapter adapter;

    FolderViewHolder(ImageFolderAdapter imagefolderadapter) {
	adapter = imagefolderadapter;
    }
}
