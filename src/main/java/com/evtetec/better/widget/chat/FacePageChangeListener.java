/*
 * Keeps FaceCategoryPage's current page and its row of indicator dots in step with what the
 * ViewPager shows; scrolling callbacks are ignored and only the selection matters.
 */
package com.evtetec.better.widget.chat;

import com.evtetec.better.R;

class FacePageChangeListener
    implements android.support.v4.view.ViewPager.OnPageChangeListener
{

    FacePageChangeListener( FaceCategoryPage faceCategoryPage )
    {
       page = faceCategoryPage;
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
        // The grid click handler reads currentPage to offset the tapped position, so it is stored
        // before the dots are redrawn.
        page.currentPage = i;
        int j = 0;
        do
        {
            // Walks every dot and gives only the one at the selected index the pressed drawable;
            // if i is past the last dot, all dots end up normal.
            if(j >= page.dots.size())
                return;
            if(i == j)
                page.dots.get(j).setBackgroundResource(R.drawable.ic_point_pressed);
            else
                page.dots.get(j).setBackgroundResource(R.drawable.ic_point_normal);
            j++;
        } while(true);
    }
    
    final FaceCategoryPage page;
}
