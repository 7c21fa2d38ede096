/*
 * Shows a three-page intro pager with a dot indicator on each page and a gesture detector over the
 * whole window. finishGuide saves that the guide was shown, then opens the deep link given by
 * "extra_target" and the intent data if the user is logged in, or HomePageActivity if not, and
 * closes.
 */
package com.evtetec.better.account.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evtetec.better.R;
import com.evtetec.better.account.adapter.GuidePagerAdapter;
import com.evtetec.better.base.activity.BaseActivity;
import com.evtetec.better.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
	private ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;
	List<View> pageViews;
	private GestureDetector gestureDetector;
	/**
	 * A third of the screen width in pixels, e.g. 1080 / 3 = 360.
	 */
	int swipeThreshold;
	int currentPage = 0;
 
	private ImageView indicator1;
	private ImageView indicator2;
	private ImageView indicator3;
	/**
	 * Defaults to 0 when the extra is absent; passed with dataUri to openDeepLink.
	 */
	private int target;

	private Uri dataUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		target = getIntent().getIntExtra("extra_target", 0);
		dataUri = getIntent().getData();
		initPages();
		setTranslucent(false);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Integer division; the cast only drops the type.
		swipeThreshold = (int) (metrics.widthPixels / 3);

		gestureDetector = new GestureDetector(this, new GestureListener(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// a recognized gesture cancels the touch for the child views
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	private void initPages() {
		LayoutInflater inflater = LayoutInflater.from(this);
		pageViews = new ArrayList<View>();

		View page = inflater.inflate(R.layout.view_guide1, null);
		pageViews.add(page);
		// Each dot lives inside its own page layout; only the first page's dot is set white at
		// start.
		indicator1 = (ImageView) page
				.findViewById(R.id.indicator1);
		indicator1.setImageResource(R.drawable.dot_white);

		page = inflater.inflate(R.layout.view_guide2, null);
		pageViews.add(page);

		indicator2 = (ImageView) page
				.findViewById(R.id.indicator2);

		page = inflater.inflate(R.layout.view_guide3, null);
		pageViews.add(page);

		indicator3 = (ImageView) page
				.findViewById(R.id.indicator3);

		pagerAdapter = new GuidePagerAdapter(pageViews, this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	/**
	 * An index outside 0 to 2 leaves every dot unchanged.
	 */
	protected void updateIndicator(int index) {
		switch (index) {
		case 0:
			indicator1.setImageResource(R.drawable.dot_white);
			indicator2.setImageResource(R.drawable.dot_gray);
			indicator3.setImageResource(R.drawable.dot_gray);
			break;
		case 1:
			indicator1.setImageResource(R.drawable.dot_gray);
			indicator2.setImageResource(R.drawable.dot_white);
			indicator3.setImageResource(R.drawable.dot_gray);
			break;
		case 2:
			indicator1.setImageResource(R.drawable.dot_gray);
			indicator2.setImageResource(R.drawable.dot_gray);
			indicator3.setImageResource(R.drawable.dot_white);
			break;
		}

	}
	
	public void finishGuide() {
		// The flag is saved before routing.
		UserSession.setGuideShown(true);
		if (AppUtils.isLoggedIn()) {
			AppUtils.openDeepLink(target, dataUri, this);
		} else {
			AppUtils.startActivity(this, HomePageActivity.class);
		}
		finish();
	}

}
