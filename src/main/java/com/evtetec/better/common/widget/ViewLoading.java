/*
 * A loading indicator: each constructor sets a background colour, inflates a layout into this view
 * and reads a height flag. show() and hide() then switch this view and its inner container
 * together, and start or stop the image's frame animation.
 */
package com.evtetec.better.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtetec.better.R;

public class ViewLoading extends LinearLayout{
	private ImageView loadingImage;
	private LinearLayout loadingContainer;
	private boolean fullHeight;
	
	public ViewLoading(Context context) {
		super(context);
		init(context, null, 0);
	}

	public ViewLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public ViewLoading(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, 0);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		setBackgroundColor( getResources().getColor(2131492948));
		LayoutInflater.from(context).inflate(2130903199, this);
		loadingContainer = (LinearLayout) findViewById(R.id.loading_container);
		loadingImage = (ImageView) findViewById(R.id.loading_image);
		
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ViewTip, defStyle, 0);
		// Reads the third attribute of the ViewTip styleable set, which defaults to true. When it
		// is false, the container wraps its content height and gets a top padding instead of
		// keeping the layout's own height.
		fullHeight = a.getBoolean(2, true);
		if (!fullHeight) {
			LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) loadingContainer.getLayoutParams();
			lparams.height = LayoutParams.WRAP_CONTENT;
			loadingContainer.setPadding(0, (int) getResources().getDimension(2131165359), 0, 0);
			loadingContainer.setLayoutParams(lparams);
		}
		// Recycled only after every attribute has been read, since a TypedArray may not be used
		// once it is returned.
		a.recycle();
	}

	/**
	 * The image's drawable must be an AnimationDrawable, or the cast at the end throws. The
	 * animation is started on each call, even when the view is already visible.
	 */
	public void show() {
		setVisibility(View.VISIBLE);
		loadingContainer.setVisibility(View.VISIBLE);
		((AnimationDrawable) loadingImage.getDrawable()).start();
	}

	public void hide() {
		// Acts only while the container is visible, so repeated calls change nothing and the
		// animation is stopped once per show.
		if(loadingContainer.getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
			loadingContainer.setVisibility(View.GONE);
			((AnimationDrawable) loadingImage.getDrawable()).stop();
		}
	}
}
