/*
 * Confirms the not-created dialog from GroupListClickListener by sending an application to create
 * the group for the row's school_id; ConfirmJoinCallback handles the reply.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.DialogInterface;

import com.evtetec.better.channel.GroupManager;

class ConfirmJoinDialogListener implements DialogInterface.OnClickListener {
	final GroupListClickListener clickHandler;
	
	ConfirmJoinDialogListener(GroupListClickListener listener) {
		clickHandler = listener;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, int id) {
		// The dialog is cancelled first, so it is gone while the request runs.
		dialog.cancel();
		GroupManager.getInstance(clickHandler.adapter.context).applyCreateGroup(new ConfirmJoinCallback(this), clickHandler.group.get("school_id"));
	}
}
