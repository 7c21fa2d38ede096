/*
 * Receives action sheet clicks; the second button reports a null parent and position -1.
 */
package com.evtetec.better.widget;

import android.view.View;
import android.widget.AdapterView;

public interface OnDialogItemClickListener {
	public void onDialogItemClick(AdapterView<?> parent, View view, int position, long id);
}
