/*
 * Forwards a list row click in the action sheet to the dialog's item click listener with the same
 * arguments, and does nothing when none is set.
 */
package com.evtetec.better.widget;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final ActionSheetDialog dialog;

	ItemClickListener(ActionSheetDialog dialog) {
		this.dialog = dialog;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (dialog.itemClickListener != null) {
			dialog.itemClickListener.onDialogItemClick(parent, view,
					position, id);
		}
	}
}
