package com.evtetec.better.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageFolderViewHolder {
    public ImageView image;
    public TextView title;
    public TextView subtitle;
    final ImageFolderAdapter adapter;

    ImageFolderViewHolder(ImageFolderAdapter imagefolderadapter) {
	adapter = imagefolderadapter;
    }
}
