/*
 * Feeds a fixed list of prebuilt page views to a ViewPager. A view is added to the pager when a
 * position is requested and removed when the pager discards that position; the page count is the
 * list size.
 */
package com.evtetec.better.widget.chat;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class FacePagerAdapter extends PagerAdapter
{

    public FacePagerAdapter( FaceCategoryPage pages2, List pages)
    {
        super();
        page = pages2;
        this.pages = pages;
    }

    @Override
    public void destroyItem(View view, int i, Object obj)
    {
        ((ViewPager)view).removeView(this.pages.get(i));
    }

    @Override
    public int getCount()
    {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object obj)
    {
        return super.getItemPosition(obj);
    }

    @Override
    public Object instantiateItem(View view, int i)
    {
        ((ViewPager)view).addView(pages.get(i));
        // The view itself is returned as the page key, which is why isViewFromObject can compare
        // by identity.
        return pages.get(i);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }

    final FaceCategoryPage page;
    private List<View> pages;
}
