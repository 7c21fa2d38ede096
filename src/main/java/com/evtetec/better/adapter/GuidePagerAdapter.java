/*
 * Supplies a fixed list of prebuilt guide page views to a ViewPager. instantiateItem adds the page
 * and returns the view itself as its key, which is why isViewFromObject compares by identity. When
 * the last page is created, its enter button is shown and wired to GuideButtonListener.
 */
package com.evtetec.better.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evtetec.better.R;
import com.evtetec.better.activity.GuideActivity;

import java.util.List;

/**
 * 向导页面适配器
 */
public class GuidePagerAdapter extends PagerAdapter {
	
	private List<View> pages;
	GuideActivity activity;
	
	public GuidePagerAdapter(List<View> pages, GuideActivity activity){
		this.pages = pages;
		this.activity = activity;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public int getCount() {
		// A null page list gives an empty pager.
		return pages != null ? pages.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position), 0);
		if (position == pages.size() - 1){
			// The search runs over the whole pager, so the first view with enter_button among the
			// attached pages is the one shown and wired.
			View enterButton = container.findViewById(R.id.enter_button);
			enterButton.setVisibility(View.VISIBLE);
			enterButton.setOnClickListener(new GuideButtonListener(this));
		}
		return this.pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
