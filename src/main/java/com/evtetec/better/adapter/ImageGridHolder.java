/*
 * Holds the image view of one grid cell, found once when the cell is inflated and kept in its tag.
 */
package com.evtetec.better.adapter;

import com.facebook.drawee.view.SimpleDraweeView;

class ImageGridHolder {
	
	final ImageGridAdapter adapter;
	SimpleDraweeView image;
	
	ImageGridHolder(ImageGridAdapter adapter){
		this.adapter = adapter;
	}

}
