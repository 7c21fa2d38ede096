/*
 * Receives a folder thumbnail once loaded, stores it in the adapter's bitmaps array at its row
 * position, so later binds reuse it without loading again, and shows it in the view.
 */
package com.evtetec.better.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evtetec.better.utils.ImageLoadCallback;

class FolderImageCallback implements ImageLoadCallback {
	
	final ImageFolderAdapter adapter;
	final int position;
	
	FolderImageCallback(ImageFolderAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onImageLoaded(ImageView view, Bitmap bitmap) {
		this.adapter.bitmaps[this.position] = bitmap;
		view.setImageBitmap(bitmap);
	}

}
