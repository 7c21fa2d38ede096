/*
 * Three-button dropdown menu. The constructor inflates the popup layout into an inner PopupWindow,
 * and toggle either shows that window under an anchor or closes it. A tap on a button reports its
 * index 0, 1 or 2 to the option listener and then closes the menu. The window actually displayed
 * is the inner popupWindow, and dismiss is overridden to close that window.
 */
package com.evtetec.better.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.evtetec.better.R;

public class SelectionPopupWindow extends PopupWindow implements android.view.View.OnClickListener {
	
	private PopupWindow popupWindow;
	
	private OnOptionSelectedListener optionListener;
	
	private LayoutInflater inflater;
	
	private Button btn1;
	private Button btn2;
	private Button btn3;
	
	private Context context;
	
	public SelectionPopupWindow(Context context) {
		this.context = context;
		initPopup();
	}
	
	private void initPopup() {
		// The guard builds the view and window once; the constructor already runs this, so
		// popupWindow is set from then on.
		if (popupWindow == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.popup_selection, null, false);
			bindButtons(view);
			// The width comes from a dimension resource, and the height wraps the buttons.
			int popupWidth = (int) context.getResources().getDimension(R.dimen.layout_height_largest_300);
			popupWindow = new PopupWindow(view, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// An empty BitmapDrawable background, together with outside-touchable, lets a touch
			// outside the popup close it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		}
	}
	
	private void bindButtons(View popupView) {
		btn1 = (Button) popupView.findViewById(R.id.btn1);
		btn1.setOnClickListener(this);
		btn2 = (Button) popupView.findViewById(R.id.btn2);
		btn2.setOnClickListener(this);
		btn3 = (Button) popupView.findViewById(R.id.btn3);
		btn3.setOnClickListener(this);
	}
	
	/**
	 * Acts as a switch: when hidden, the popup is shown as a dropdown below anchor; when showing,
	 * it is closed.
	 */
	public void toggle(View anchor) {
		if (popupWindow == null) {
			initPopup();
		} else {
			if (!popupWindow.isShowing()) {
				popupWindow.showAsDropDown(anchor);
			} else {
				popupWindow.dismiss();
			}
		}
	}

	public void setOptionListener(OnOptionSelectedListener optionListener) {
		this.optionListener = optionListener;
	}

	@Override
	public void dismiss() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn1:
				if (optionListener != null) {
					optionListener.onOptionSelected(0);
				}
				break;
			case R.id.btn2:
				if (optionListener != null) {
					optionListener.onOptionSelected(1);
				}
				break;
			case R.id.btn3:
				if (optionListener != null) {
					optionListener.onOptionSelected(2);
				}
				break;
		}
		
		dismiss();
	}
}
