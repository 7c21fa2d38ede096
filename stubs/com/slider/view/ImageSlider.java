// Plain working replacement for the image slider banner: a ViewPager with one Fresco image per page; a click on a
// page calls the OnPageClickListener with the page's index.
package com.slider.view;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.slider.view.listener.OnPageClickListener;

import java.util.ArrayList;
import java.util.List;

public class ImageSlider extends ViewPager {

	private final List<String> imageUris = new ArrayList<String>();
	private OnPageClickListener pageClickListener;

	public ImageSlider(Context context) {
		super(context);
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageUris.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				SimpleDraweeView page = new SimpleDraweeView(container.getContext());
				page.setImageURI(Uri.parse(imageUris.get(position)));
				page.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (pageClickListener != null) {
							pageClickListener.onPageClick(position);
						}
					}
				});
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		});
	}

	public void setImageUris(List<String> uris) {
		imageUris.clear();
		imageUris.addAll(uris);
		getAdapter().notifyDataSetChanged();
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		this.pageClickListener = listener;
	}
}
