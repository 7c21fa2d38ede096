/*
 * Keeps a picker row's thumbnail and check views so cached rows skip findViewById.
 */
package com.evtetec.better.adapter;

import android.widget.ImageView;

class ImgSelectViewHolder {
	final ImgSelectAdapter adapter;
	ImageView thumb;
	ImageView checkView;
	public ImgSelectViewHolder(ImgSelectAdapter adapter) {
		this.adapter=adapter;
	}
}
