/*
 * A message panel showing an image and a text, both taken from XML attributes, which callers can
 * replace later through the setters. show() and hide() switch this view and its inner container
 * together. The height flag read at construction decides whether the container keeps its layout
 * height or wraps its content under a top padding.
 */
package com.evtetec.better.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetec.better.R;

public class ViewTip extends LinearLayout{
	private ImageView tipImage;
	private TextView tipTextView;
	private Drawable tipDrawable;
	private String tipDesc;
	private LinearLayout tipContainer;
	private boolean fullHeight;
	
	public ViewTip(Context context) {
		super(context);
		init(context, null, 0);
	}

	public ViewTip(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public ViewTip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, 0);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		// Attributes are read before inflating, so the text and image are ready when the child
		// views are found. Index 0 is read as the text and index 1 as the image, and each is null
		// when unset.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ViewTip, defStyle, 0);
		tipDesc = a.getString(0);
		tipDrawable = a.getDrawable(1);
		setBackgroundColor( getResources().getColor(2131492948));
		LayoutInflater.from(context).inflate(2130903204, this);
		tipContainer = (LinearLayout) findViewById(R.id.tip_container);
		this.tipImage = (ImageView) findViewById(R.id.tip_image);
		this.tipImage.setImageDrawable(tipDrawable);
		this.tipTextView = (TextView) findViewById(R.id.tip_text);
		tipTextView.setText(tipDesc);
		
		fullHeight = a.getBoolean(2, true);
		// When the third attribute is false (it defaults to true), the container wraps its content
		// and is pushed down by a top padding.
		if (!fullHeight) {
			LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) tipContainer.getLayoutParams();
			lparams.height = LayoutParams.WRAP_CONTENT;
			tipContainer.setPadding(0, (int) getResources().getDimension(2131165350), 0, 0);
			tipContainer.setLayoutParams(lparams);
		}
		
		a.recycle();
	}

	public void show() {
		setVisibility(View.VISIBLE);
		tipContainer.setVisibility(View.VISIBLE);
	}

	public void hide() {
		// Only acts while the container is visible, so repeated calls after the first change
		// nothing.
		if(tipContainer.getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
			tipContainer.setVisibility(View.GONE);
		}
	}
	
	public void setTipImg(Drawable drawable) {
		this.tipImage.setImageDrawable(drawable);
	}
	
	public void setTipImg(int rawId) {
		this.tipImage.setImageResource(rawId);
	}
	
	/**
	 * Both overloads, one taking a string resource id and one a literal string, leave tipDesc
	 * unchanged, so that field keeps the value read from XML.
	 */
	public void setTipDesc(int resId) {
		this.tipTextView.setText(resId);
	}
	
	public void setTipDesc(String desc) {
		this.tipTextView.setText(desc);
	}
	
	/**
	 * Shows this view and its container with the default text and image, also after hide().
	 */
	public void showDefault() {
		show();
		tipTextView.setText(2131100265);
		tipImage.setImageResource(2130838838);
	}
}
