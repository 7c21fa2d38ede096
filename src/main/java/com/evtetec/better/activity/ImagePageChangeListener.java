/*
 * Pager listener for the image viewer that stores the selected index, which the action click
 * handler reads, and updates the counter text.
 */
package com.evtetec.better.activity;

import android.support.v4.view.ViewPager;

import com.evtetec.better.R;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

	final ImagePagerActivity activity;
	
	ImagePageChangeListener(ImagePagerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectedPosition = position;
		// Positions are zero-based, so selecting the first of 5 pages formats the indicator with 1
		// and 5.
		String text = activity.getString(
				R.string.viewpager_indicator,
				position + 1, activity.viewPager
						.getAdapter().getCount());
		activity.counterText.setText(text);
	}
}
