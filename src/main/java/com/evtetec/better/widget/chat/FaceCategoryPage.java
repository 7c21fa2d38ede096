/*
 * Builds a ViewPager of face grids from a list of face names passed to setData, with one GridView
 * page and one indicator dot for each slice of the list. Each grid gets an EmojiAdapter over its
 * slice and a FaceItemClickListener given this page. The pager gets a FacePagerAdapter and a
 * FacePageChangeListener, both also given this page. currentPage, dots, faces and
 * faceClickListener are package-private, so those same-package helpers can reach them. initViews
 * must run before setData, because buildPages writes into the dot container and page list that
 * initViews sets up.
 */
package com.evtetec.better.widget.chat;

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

/**
 * Swipeable face picker. It splits the face list into pages of 21 (7 columns by 3 rows), with one
 * indicator dot per page. initViews runs from onFinishInflate, or from the one-argument constructor.
 */
public class FaceCategoryPage extends FrameLayout {
	private ViewPager viewPager;
	private LinearLayout dotContainer;
	
	private Context context;
	private List<View> pageViews;
	List<ImageView> dots;
	/**
	 * Index of the selected page; setData sets it back to 0 because buildPages marks the first dot
	 * as selected.
	 */
	int currentPage = 0;
	
	List<String> faces;
	FaceSelectListener faceClickListener;

	public FaceCategoryPage(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.face_category_page_layout, this);
		initViews();
	}
	
	/**
	 * Leaves initViews to onFinishInflate; until that runs, pageViews and dotContainer are null
	 * and setData would fail.
	 */
	public FaceCategoryPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.face_category_page_layout, this);
	}
	
	private void initViews() {
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		dotContainer = (LinearLayout)findViewById(R.id.points);
		pageViews = new ArrayList<View>();
		dots = new ArrayList<ImageView>();
	}
	
	private void buildPages() {
	    // One grid page per 21 faces, with one indicator dot per page
	    int FACE_PER_PAGE = 21;
	    // Rounds up: 45 faces give 45 % 21 = 3, so 45 / 21 + 1 = 3 pages. An empty list gives 0
	    // pages and no dots.
	    int pageCount = (faces.size() % FACE_PER_PAGE == 0 ? faces.size() / FACE_PER_PAGE : faces.size() / FACE_PER_PAGE + 1);
		for (int i = 0; i < pageCount; i++) {
		    GridView gridView = new GridView(context);
		    int startIndex = i * FACE_PER_PAGE;
		    // Clamps the last slice to the end of the list: for 45 faces, page 2 covers indices 42
		    // to 44.
		    int endIndex = (i + 1) * FACE_PER_PAGE > faces.size() ? faces.size() : (i + 1) * FACE_PER_PAGE;
		    EmojiAdapter emojiAdapter = new EmojiAdapter(context, faces.subList(startIndex, endIndex));
		    gridView.setAdapter(emojiAdapter);
		    gridView.setOnItemClickListener(new FaceItemClickListener(this));
		    gridView.setNumColumns(7);
		    gridView.setBackgroundColor(Color.TRANSPARENT);
		    gridView.setHorizontalSpacing(1);
		    gridView.setVerticalSpacing((int)context.getResources().getDimension(R.dimen.face_vertical_space));
		    gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		    // A zero cache color hint and a transparent selector let the transparent background
		    // show through while scrolling and on press.
		    gridView.setCacheColorHint(0);
		    gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		    gridView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		    gridView.setGravity(Gravity.CENTER);
		    // The same face_panel_padding dimension pads both the left and right sides of the
		    // seven columns.
		    int gridWidth = (int)context.getResources().getDimension(R.dimen.face_panel_padding);
		    gridView.setPadding(gridWidth, 0, gridWidth, 0);
		    pageViews.add(gridView);
			
			ImageView dotView = new ImageView(context);
			dotView.setBackgroundResource(R.drawable.dot_blur_normal);
			
			LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			// These are raw pixels, not dp, so each dot is 8 by 8 px with 10 px on each side.
			margin.leftMargin = 10;
			margin.rightMargin = 10;
			margin.width = 8;
			margin.height = 8;
			dotContainer.addView(dotView, margin);
			// Only the first dot starts in the pressed look, matching currentPage 0.
			if (i == 0) dotView.setBackgroundResource(R.drawable.dot_blur_press);
			dots.add(dotView);
		}
		
		FacePagerAdapter viewPagerAdapter = new FacePagerAdapter(this, pageViews);
		
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(new FacePageChangeListener(this));
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * faces must not be null, since buildPages reads faces.size(). A later call clears the old
     * pages, dots and dot views first; without that, buildPages would append to them and show
     * pages and dots for both lists.
     */
    public void setData(List<String> faces) {
        if (this.faces == null) {
            this.faces = faces;
            buildPages();
        } else {
            this.faces = faces;
            if (pageViews != null) {
                pageViews.clear();
            }
            if (dotContainer != null) {
                dotContainer.removeAllViews();
            }
            if (dots != null) {
                dots.clear();
            }
            currentPage = 0;
            buildPages();
        }
    }
    
    public void setFaceClickListener(FaceSelectListener listener) {
        this.faceClickListener = listener;
    }
}
