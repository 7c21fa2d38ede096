/*
 * Negative button of GroupActionCallback's dialog; clicking it just cancels the dialog.
 */
package com.evtetec.better.activity.msg.assistant;

import android.content.DialogInterface;

class GroupActionCancelListener implements DialogInterface.OnClickListener {
	final GroupActionCallback callback;

	GroupActionCancelListener(GroupActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

	}

}
