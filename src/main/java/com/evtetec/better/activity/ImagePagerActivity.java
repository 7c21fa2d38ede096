/*
 * Full-screen pager over the image URLs passed in the "image_urls" extra, opening at
 * "image_index". Without URLs it shows a progress bar and waits; a later onNewIntent that carries
 * URLs hides the bar and installs the adapter. The page shown survives recreation through the
 * "STATE_POSITION" key written in onSaveInstanceState.
 */
package com.evtetec.better.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.widget.MyViewPager;

public class ImagePagerActivity extends FragmentActivity {
	private String[] imageUrls;	// Image URLs
	
	ImagePagerAdapter adapter;
	MyViewPager viewPager;
	TextView counterText;
	private TextView actionText;
	private ProgressBar progressBar;
	
	private int position;
	
	int selectedPosition;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window calls come before setContentView, as Android requires for
		// requestWindowFeature.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_image_pager_2);
		position = getIntent().getIntExtra("image_index", 0);
		imageUrls = getIntent().getStringArrayExtra("image_urls");
		
		viewPager = (MyViewPager)findViewById(R.id.pager);
		counterText = (TextView)findViewById(R.id.text_image_counter);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        
		if ((imageUrls != null) && (imageUrls.length > 0)) {
			adapter = new ImagePagerAdapter(this, getSupportFragmentManager(), imageUrls);
			viewPager.setAdapter(adapter);
		} else {
			progressBar.setVisibility(View.VISIBLE);
		}
		
		// The counter appears only for two or more images. That also guarantees the adapter was
		// set above, so getAdapter() is not null here. For example, 5 URLs format the text with 1
		// and 5.
		if ((imageUrls != null) && (imageUrls.length > 1)) {
			counterText.setVisibility(View.VISIBLE);
			String text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
			counterText.setText(text);
		} else {
			counterText.setVisibility(View.GONE);
		}
		
		viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
		
		// A restored position takes precedence over the intent's image_index.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("STATE_POSITION");
        }

        selectedPosition = position;
        viewPager.setCurrentItem(position);
		
        actionText = (TextView)findViewById(R.id.image_action_text);
        actionText.setOnClickListener(new ImageActionClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		imageUrls = intent.getStringArrayExtra("image_urls");
		boolean isLoadSuc = imageUrls != null && imageUrls.length > 0;
		// Only the URL array and the adapter are replaced; the counter text and the position set
		// in onCreate stay as they were.
		if (isLoadSuc) {
			progressBar.setVisibility(View.GONE);
			adapter = new ImagePagerAdapter(ImagePagerActivity.this,getSupportFragmentManager(), imageUrls);
			viewPager.setAdapter(adapter);
		}
	}
}
