/*
 * Click handler for the image pager that asks the fragment of the currently selected page to load
 * its image, and does nothing before the adapter exists.
 */
package com.evtetec.better.activity;

import android.view.View;

import com.evtetec.better.fragment.PhotoViewFragment;

class ImageActionClickListener implements View.OnClickListener {

final ImagePagerActivity activity;
	
	ImageActionClickListener(ImagePagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if (activity.adapter == null) {
			return;
		}
		PhotoViewFragment fragment = activity.adapter
				.getFragment(activity.selectedPosition);
		fragment.loadImage();
	}

}
