/*
 * Callback run by ActionSheetDialog's first button just before the dialog is dismissed.
 */
package com.evtetec.better.widget;

public interface OnCancelListener {
	public void onCancel();
}
