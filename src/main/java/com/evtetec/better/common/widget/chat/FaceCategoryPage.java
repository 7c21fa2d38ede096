/*
 * A paged face picker. setData or setDataForSign takes a list of face values, and buildPages
 * splits it into grids of 3 rows by 7 columns, with one pager page and one indicator dot per grid.
 * A null list shows the empty view instead. Grid item clicks and page changes go to listener
 * classes built with this view, which can read the package-visible faces, dotViews, currentPage
 * and faceListener fields.
 */
package com.evtetec.better.common.widget.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtetec.better.R;

import java.util.ArrayList;
import java.util.List;

public class FaceCategoryPage extends FrameLayout {

    private Context context;
    private ViewPager pager;
    private List<View> pageViews;
    private LinearLayout dotsContainer;
    List<ImageView> dotViews;
    
    private ImageView emptyView;
    List<String> faces;
    FaceClickListener faceListener;

    int currentPage = 0;

    /**
     * When created from code, this constructor runs initViews itself; the attribute constructor
     * relies on onFinishInflate instead.
     */
    public FaceCategoryPage(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(2130903173, this);
        initViews();
    }

    public FaceCategoryPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(2130903173, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        pager = (ViewPager) findViewById(R.id.pager);
        dotsContainer = (LinearLayout) findViewById(R.id.dots_container);
        emptyView = (ImageView) findViewById(R.id.empty_view);
        pageViews = new ArrayList<View>();
        dotViews = new ArrayList<ImageView>();
    }

    public void setData(List<String> resIds) {
    	// A null list hides the pager and dots and shows the empty view. Otherwise old pages and
    	// dots are cleared before rebuilding, so a second call replaces rather than appends.
    	if (resIds == null) {
    		pager.setVisibility(View.GONE);
    		dotsContainer.setVisibility(View.GONE);
    		emptyView.setVisibility(View.VISIBLE);
    	}
    	else {
    		pager.setVisibility(View.VISIBLE);
    		dotsContainer.setVisibility(View.VISIBLE);
    		emptyView.setVisibility(View.GONE);
	        faces = resIds;
	        if (null != pageViews) {
		    	pageViews.clear();
	        }
	        if (null != dotsContainer) {
		    	dotsContainer.removeAllViews();
	        }
	        if (null != dotViews) {
		    	dotViews.clear();
	        }
	        currentPage = 0;
	        buildPages();
    	}
    }
    
    //签名时候调用
	public void setDataForSign(List<String> resIds) {
		if (resIds == null) {
			pager.setVisibility(View.GONE);
			dotsContainer.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			pager.setVisibility(View.VISIBLE);
			dotsContainer.setVisibility(View.VISIBLE);
			// Unlike setData, the empty view stays visible alongside the pager when there are 7
			// items or fewer, which is one grid row or less; for example, 5 items show both.
			if (resIds.size() <= 7) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
			faces = resIds;
			if (null != pageViews) {
				pageViews.clear();
			}
			if (null != dotsContainer) {
				dotsContainer.removeAllViews();
			}
			if (null != dotViews) {
				dotViews.clear();
			}
			currentPage = 0;
			buildPages();
		}
	}

    private void buildPages() {

        // Pages hold 21 faces and the page count rounds up. For example, 45 faces give 45 / 21 = 2
        // with remainder 3, hence 3 pages covering 0-21, 21-42 and 42-45, while an empty list
        // gives no pages.
        int size_page = 3 * 7;
        int total_count = faces.size();
        int page_count = total_count % size_page == 0 ? total_count / size_page : total_count / size_page + 1;

        for(int i = 0; i < page_count; i++) {
            GridView grid = new GridView(context);
            // Each adapter gets a subList view of faces clipped to the list size, so it reads the
            // caller's list rather than a copy.
            FaceAdapter adapter = new FaceAdapter(context, faces.subList(i * size_page, ((i + 1) * size_page > faces.size()) ? faces.size() : ((i + 1) * size_page)));
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new FaceItemClickListener(this));
            grid.setNumColumns(7);
            grid.setBackgroundColor(Color.TRANSPARENT);
            grid.setHorizontalSpacing(1);
            grid.setVerticalSpacing((int) context.getResources().getDimension(2131165347));
            grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            grid.setCacheColorHint(0);
            grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            grid.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            grid.setGravity(Gravity.CENTER);
            int sidePadding = (int) context.getResources().getDimension(2131165341);
            grid.setPadding(sidePadding, 0, sidePadding, 0);
            pageViews.add(grid);

            ImageView dot = new ImageView(context);
            dot.setBackgroundResource(2130838751);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // The margins and the 8 by 8 size are raw pixels, not scaled by screen density.
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            lp.width = 8;
            lp.height = 8;
            dotsContainer.addView(dot, lp);
            // Only the first page's dot gets a different background, matching currentPage being
            // reset to 0.
            if(i == 0) {
                dot.setBackgroundResource(2130838752);
            }
            dotViews.add(dot);
        }
        // The pager adapter and the page listener are replaced on each rebuild.
        FacePagerAdapter adapter = new FacePagerAdapter(this, pageViews);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new FacePageChangeListener(this));
    }

    public void setFaceClickListener(FaceClickListener faceListener) {
        this.faceListener = faceListener;
    }

}
