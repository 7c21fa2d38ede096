/*
 * Handles the "join more" button of the join-success dialog. It reloads the offer list in the
 * hosting activity, then cancels the dialog. The adapter context must be a GroupListActivity for
 * the cast to succeed.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.DialogInterface;

import com.evtetec.better.activity.group.GroupListActivity;

class CancelGroupDialogListener implements DialogInterface.OnClickListener {
	final GroupJoinResponseCallback callback;
	
	CancelGroupDialogListener(GroupJoinResponseCallback listener) {
		callback = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		((GroupListActivity) callback.clickHandler.adapter.context).loadOfferGroupList();
		dialog.cancel();
	}
}
