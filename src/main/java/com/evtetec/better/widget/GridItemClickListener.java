/*
 * Forwards a grid cell click in the action sheet to the dialog's item click listener with the same
 * arguments. The listener is read at click time, so a null listener makes the click a no-op.
 */
package com.evtetec.better.widget;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final ActionSheetDialog dialog;

	GridItemClickListener(ActionSheetDialog dialog) {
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
