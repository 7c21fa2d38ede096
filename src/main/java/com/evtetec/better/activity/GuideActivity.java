/*
 * Shows a three-page swipeable introduction and then moves on to the right next screen. onCreate
 * must call initViews after setContentView, because the pager is looked up in the activity layout.
 * initViews inflates the pages, keeps one indicator dot from each and hands the pages to a
 * ViewPager. A GestureDetector built last sees every touch before normal dispatch. enterApp
 * records that the guide was shown and routes by login state.
 */
package com.evtetec.better.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.activity.user.HomePageActivity;
import com.evtetec.better.adapter.GuidePagerAdapter;
import com.evtetec.better.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity{

	private ViewPager viewPager;
	private GuidePagerAdapter adapter;
	List<View> pages;
	
	private GestureDetector gestureDetector;
	int pageWidth;
	int currentPage = 0;
	private ImageView indicator1;
	private ImageView indicator2;
	private ImageView indicator3;
	
	private void initViews () {
		LayoutInflater inflater = LayoutInflater.from(this);
		pages = new ArrayList<View> ();
		
		View view1 = inflater.inflate(R.layout.guide_screen_1, null);
		pages.add(view1);
		indicator1 = (ImageView)view1.findViewById(R.id.img_indicator0);
		// Page 0 is shown first, so its dot starts highlighted; the other two keep whatever their
		// layouts give them until updateIndicator runs.
		indicator1.setImageResource(R.drawable.feature1_and_slide_dot_hover);
		
		View view2 = inflater.inflate(R.layout.guide_screen_2, null);
		pages.add(view2);
		indicator2 = (ImageView)view2.findViewById(R.id.img_indicator1);
		
		View view3 = inflater.inflate(R.layout.guide_screen_3, null);
		pages.add(view3);
		// The join button is made visible on the third page only.
		view3.findViewById(R.id.btn_guide_join).setVisibility(View.VISIBLE);
		view3.findViewById(R.id.btn_guide_join).setOnClickListener(new GuideButtonClickListener(this));
		indicator3 = (ImageView)view3.findViewById(R.id.img_indicator2);
		
		adapter = new GuidePagerAdapter(pages, this);
		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}
	
	/**
	 * 跳转页面
	 */
	public void enterApp () {
		appPreferences.setHasShowAppGuide(true);
		// An empty token means no login. HomePageActivity is picked once the guest-recommend flag
		// is set, which MainActivity.onCreate does; GuestActivity is picked before that. Any
		// stored token goes straight to MainActivity.
		if (AppUtils.isEmpty(appPreferences.getBetterAccessToken())) {
			// 未登录：进入登录页或游客页
			if (appPreferences.isHasOpenGuestRecommend()) {
				AppUtils.startActivity(GuideActivity.this, HomePageActivity.class);
			} else {
				AppUtils.startActivity(GuideActivity.this, GuestActivity.class);
			}
		} else {
			AppUtils.startActivity(GuideActivity.this, MainActivity.class);
		}
		// Finishing takes the guide off the back stack, so Back from the next screen does not
		// return here.
		finish();
	}
	
	/**
	 * Each dot sits inside a different page view. Positions 0 to 2 highlight exactly one dot and
	 * reset the other two; any other position leaves all three unchanged.
	 */
	protected void updateIndicator(int position) {
		switch (position) {
			case 0:
				indicator1.setImageResource(R.drawable.feature1_and_slide_dot_hover);
				indicator2.setImageResource(R.drawable.feature1_and_slide_dot_default);
				indicator3.setImageResource(R.drawable.feature1_and_slide_dot_default);
				break;
			case 1:
				indicator1.setImageResource(R.drawable.feature1_and_slide_dot_default);
				indicator2.setImageResource(R.drawable.feature1_and_slide_dot_hover);
				indicator3.setImageResource(R.drawable.feature1_and_slide_dot_default);
				break;
			case 2:
				indicator1.setImageResource(R.drawable.feature1_and_slide_dot_default);
				indicator2.setImageResource(R.drawable.feature1_and_slide_dot_default);
				indicator3.setImageResource(R.drawable.feature1_and_slide_dot_hover);
				break;
			default :
				break;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector.onTouchEvent(ev)) {
			// When the detector reports that it consumed the event, the same event is passed on as
			// a cancel, so views below stop tracking that gesture.
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		initViews();
		
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        // A third of the screen width in pixels; for example, 1080 px gives 360.
        pageWidth = dm.widthPixels / 3;
		
		gestureDetector = new GestureDetector(this, new GuideFlingListener(this));
	}
}
