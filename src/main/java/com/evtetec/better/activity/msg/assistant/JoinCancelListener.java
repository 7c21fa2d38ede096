/*
 * Dialog button handler holding a JoinGroupCallback; a click cancels the dialog and has no other
 * effect.
 */
package com.evtetec.better.activity.msg.assistant;

import android.content.DialogInterface;

class JoinCancelListener implements DialogInterface.OnClickListener {
	final JoinGroupCallback callback;

	JoinCancelListener(JoinGroupCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

	}

}
