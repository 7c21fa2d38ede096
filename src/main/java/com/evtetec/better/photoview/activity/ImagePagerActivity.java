/*
 * Shows a fullscreen, swipeable gallery of the URLs in the "image_urls" extra, starting at
 * "image_index". When no URLs arrive, the pager stays empty and a progress bar shows until
 * onNewIntent delivers them and installs a new adapter. The current page is saved under
 * STATE_POSITION and, after recreation, takes precedence over the intent's index.
 */
package com.evtetec.better.photoview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.photoview.widget.MyViewPager;

public class ImagePagerActivity extends FragmentActivity {

	private int position;
	int currentPosition;
	ImagePagerAdapter adapter;

	MyViewPager pager;
	TextView counterView;

	private String[] imageUrls;

	private TextView actionView;
	private ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_image_pager);

		// Defaults to the first image when no index is given.
		position = getIntent().getIntExtra("image_index", 0);
		imageUrls = getIntent().getStringArrayExtra("image_urls");

		pager = (MyViewPager) findViewById(R.id.pager);
		counterView = (TextView) findViewById(R.id.counter);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);

		// An empty or missing URL array leaves the pager without an adapter and shows the progress
		// bar instead.
		if (imageUrls != null && imageUrls.length > 0) {
			adapter = new ImagePagerAdapter(this, getSupportFragmentManager(), imageUrls);
			pager.setAdapter(adapter);
		} else {
			progressBar.setVisibility(View.VISIBLE);
		}

		// The counter appears only for two or more images, so the adapter is always set when
		// getAdapter is read here. The displayed page number starts at 1.
		if (imageUrls != null && imageUrls.length > 1) {
			counterView.setVisibility(View.VISIBLE);
			String text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
			counterView.setText(text);
		} else {
			counterView.setVisibility(View.GONE);
		}

		pager.setOnPageChangeListener(new PageChangeListener(this));

		// A saved page takes precedence over the intent's image_index.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("STATE_POSITION");
		}

		currentPosition = position;
		pager.setCurrentItem(position);

		actionView = (TextView) findViewById(R.id.b_action);
		actionView.setOnClickListener(new ActionClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("STATE_POSITION", pager.getCurrentItem());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Only a non-empty URL array replaces the adapter and hides the progress bar; otherwise
		// the current pages stay.
		imageUrls = intent.getStringArrayExtra("image_urls");
		if (imageUrls != null && imageUrls.length > 0) {
			progressBar.setVisibility(View.GONE);
			adapter = new ImagePagerAdapter(this, getSupportFragmentManager(), imageUrls);
			pager.setAdapter(adapter);
		}
	}
}
