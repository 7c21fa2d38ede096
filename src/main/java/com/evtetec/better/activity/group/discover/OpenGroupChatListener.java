/*
 * Negative button of the join-success dialog: it closes the dialog and opens the chat screen for
 * the group just joined, taking the id and name from the callback's OfferGroup.
 */
package com.evtetec.better.activity.group.discover;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.better.activity.group.ChatGroupActivity;
import com.evtetec.better.utils.AppUtils;

class OpenGroupChatListener implements DialogInterface.OnClickListener {

	final JoinOfferCallback callback;

	OpenGroupChatListener(JoinOfferCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		
		Bundle args = new Bundle();
		args.putString("group_id", callback.group.getGroupId());
		args.putString("name", callback.group.getGroupName());
		// Started without a request code, unlike the chat launches in GroupListFragment.
		AppUtils.startActivityWithBundle(callback.outer.getActivity(), ChatGroupActivity.class, args);
	}
}
