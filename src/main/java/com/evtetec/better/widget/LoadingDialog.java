/*
 * Modal loading indicator. The static show creates and displays the dialog, onCreate inflates its
 * layout and sizes the window to a centered square one third of the screen width, and setMessage
 * updates the caption.
 */
package com.evtetec.better.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.utils.AppUtils;

public class LoadingDialog extends Dialog {

	private TextView messageView;
	
	private Context context;
	
	private LoadingDialog(Context context) {
		super(context, R.style.LoadingDialogTheme);
		this.context = context;
	}

	public static LoadingDialog show(Context context) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.show();
		return dialog;
	}

	/**
	 * Null or empty messages are ignored, so the layout's own caption stays; messageView is bound
	 * in onCreate, which show runs, so call this after show.
	 */
	public void setMessage(String message) {
		if (message != null && !message.equals("")) {
			messageView.setText(message);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		messageView = (TextView) findViewById(R.id.message);
		getWindow().setGravity(Gravity.CENTER);
		// For example, a 1080-pixel-wide screen gives a 360 by 360 window.
		int size = AppUtils.getScreenWidth(context) / 3;
		getWindow().getAttributes().width = size;
		getWindow().getAttributes().height = size;
	}
}
