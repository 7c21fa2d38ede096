/*
 * Turns a tap in an emoji grid into the face string for that cell and passes it to the page's
 * FaceSelectListener.
 */
package com.evtetec.better.widget.chat;

import android.view.View;
import android.widget.AdapterView;

class FaceItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    FaceItemClickListener(FaceCategoryPage faceCategoryPage)
    {
    	page = faceCategoryPage;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Grid positions restart at zero on each page, so the list index adds 21 per earlier page:
        // position 4 on page 2 selects faces.get(46). With no listener set, the tap is ignored.
        if(page.faceClickListener != null)
            page.faceClickListener.onFaceSelected(page.faces.get(i + page.currentPage * 21));
    }
    
    final FaceCategoryPage page;
}
