/*
 * Forwards a click on the dialog's second button to the item click listener, with a null parent,
 * position -1 and the view id as item id.
 */
package com.evtetec.better.widget;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final ActionSheetDialog dialog;

	ButtonClickListener(ActionSheetDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (dialog.itemClickListener != null) {
			dialog.itemClickListener.onDialogItemClick(null, v, -1,
					v.getId());
		}
	}
}
