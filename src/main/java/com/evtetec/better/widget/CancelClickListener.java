/*
 * Handles the dialog's first button: notifies the optional cancel listener, then dismisses the
 * dialog whether or not a listener is set.
 */
package com.evtetec.better.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ActionSheetDialog dialog;

	CancelClickListener(ActionSheetDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (dialog.cancelListener != null) {
			dialog.cancelListener.onCancel();
		}

		dialog.dismiss();
	}
}
