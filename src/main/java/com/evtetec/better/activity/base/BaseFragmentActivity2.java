/*
 * Frames each subclass screen in the shared title-bar layout, with the body supplied by
 * createContentView in the container below. onCreate runs the base setup that provides the
 * inflater, makes the click listener, then builds and sets the layout. The left button finishes
 * the screen and the right one calls onRightClick, which is empty by default. Unlike
 * BaseActivity2, it offers only setters that take resource ids, for the right button and the
 * title.
 */
package com.evtetec.better.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtetec.better.R;

public abstract class BaseFragmentActivity2 extends BaseFragmentActivity {

	private RelativeLayout rootLayout;
	private LinearLayout titleBar;
	private TextView leftButton;
	private TextView titleView;
	private TextView rightButton;
	private LinearLayout contentContainer;
	private BaseFragmentActivity2ClickListener clickListener;

	private void setupLayout() {
		rootLayout = (RelativeLayout) inflateView(R.layout.activity_base, null);
		titleBar = (LinearLayout) rootLayout.findViewById(R.id.baseTitlebar);
		leftButton = (TextView) titleBar
				.findViewById(R.id.baseTitleLeftTextView);
		leftButton.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.icon_title_back), null, null, null);
		leftButton.setOnClickListener(clickListener);
		titleView = (TextView) titleBar
				.findViewById(R.id.baseTitleTitleTextView);
		rightButton = (TextView) titleBar
				.findViewById(R.id.baseTitleRightTextView);
		rightButton.setOnClickListener(clickListener);
		contentContainer = (LinearLayout) rootLayout
				.findViewById(R.id.baseBodyContainer);
		// Runs inside onCreate, before any subclass code that follows super.onCreate, so
		// createContentView cannot use fields set there; it must return a non-null view.
		View content = createContentView();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentContainer.addView(content, layoutParams);
		setContentView(rootLayout);
	}

	protected abstract View createContentView();

	public void setRightButton(int strResId) {
		// A background of -1 keeps the current background.
		setRightButton(strResId, -1);
	}

	public void setRightButton(int strResId, int bgResId) {
		rightButton.setText(strResId);
		if (bgResId != -1)
			rightButton.setBackgroundResource(bgResId);
	}

	public void setTitleText(int strResId) {
		titleView.setText(strResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before setupLayout, which attaches it to both title buttons.
		clickListener = new BaseFragmentActivity2ClickListener(this);
		setupLayout();
	}

	protected void onLeftClick(View view) {
		finish();
	}

	protected void onRightClick(View view) {
	}

}
