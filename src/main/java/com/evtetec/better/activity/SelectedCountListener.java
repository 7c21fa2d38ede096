/*
 * Handles a tap on one image of the picker grid. It reads the image path at that position from the
 * activity's current directory, then flips the checked state kept in the ImageView tag. Each flip
 * updates the check drawable, the activity's selectedImages and its title together, so the three
 * stay in step.
 */
package com.evtetec.better.activity;

import android.view.View;
import android.widget.ImageView;

import com.evtetec.better.R;
import com.evtetec.better.adapter.ImageSelectListener;
import com.evtetec.better.utils.Logger;

class SelectedCountListener implements ImageSelectListener {

	final ImgSelectActivity activity;

	SelectedCountListener(ImgSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemToggle(View v, int position, ImageView imgView) {
		String imgUrl = activity.dir.imagePaths.get(position);
		// The tag holds the checked state. It must already be a Boolean before the first toggle,
		// or unboxing fails.
		if ((Boolean) imgView.getTag()) {
			imgView.setTag(false);
			imgView.setImageResource(R.drawable.bg_btn_check_off_normal);
			activity.selectedImages.remove(imgUrl);
			activity.updateTitle();
		} else {
			Logger.logInfo("img choise position->" + position);
			// At most 9 images can be picked. With 9 chosen, another pick only shows the limit
			// toast and leaves the box unchecked.
			if (activity.selectedImages.size() >= 9) {
				activity.showToast(activity.getString(
						R.string.photo_select_limit, 9));
			} else {
				imgView.setTag(true);
				imgView.setImageResource(R.drawable.bg_btn_check_on_normal);
				// The tag check above means a path is only added while its view shows unchecked,
				// so the same view cannot add a path twice.
				activity.selectedImages.add(imgUrl);
				activity.updateTitle();
			}
		}
	}
}
