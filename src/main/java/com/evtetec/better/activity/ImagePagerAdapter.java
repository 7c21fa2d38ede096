/*
 * Fragment pager adapter that shows one photo fragment per URL. It keeps its own map from position
 * to fragment so callers can reach the fragment of a given page. getFragment fills the map lazily,
 * and instantiateItem overwrites each entry with the fragment the pager actually uses, which may
 * differ from the one cached earlier.
 */
package com.evtetec.better.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.evtetec.better.fragment.PhotoViewFragment;

import java.util.HashMap;

class ImagePagerAdapter extends FragmentStatePagerAdapter {

final ImagePagerActivity activity;
	private HashMap<Integer, PhotoViewFragment> fragments = new HashMap<Integer, PhotoViewFragment>();
	public String[] urls;

	public ImagePagerAdapter(ImagePagerActivity activity, FragmentManager fm,
			String[] urls) {
		super(fm);
		this.activity = activity;
		this.urls = urls;
	}

	public PhotoViewFragment getFragment(int position) {
		String url = urls[position];
		// A fragment is created once per position and then reused from the map.
		if (fragments.get(position) == null) {
			fragments.put(position, PhotoViewFragment.newInstance(url));
		}
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null URL array gives an empty pager.
		return urls == null ? 0 : urls.length;
	}

	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		if (item instanceof PhotoViewFragment) {
			fragments.put(position, (PhotoViewFragment) item);
		}
		return item;
	}

}
