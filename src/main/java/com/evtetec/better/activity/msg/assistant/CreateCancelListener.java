/*
 * Negative button of the has_been_deleted dialog built by CreateGroupCallback; a click cancels the
 * dialog and does nothing else.
 */
package com.evtetec.better.activity.msg.assistant;

import android.content.DialogInterface;

class CreateCancelListener implements DialogInterface.OnClickListener {
	final CreateGroupCallback callback;

	CreateCancelListener(CreateGroupCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
