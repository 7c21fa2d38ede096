/*
 * The confirm button of a dialog tied to a searched group. It closes the dialog and then sends
 * applyCreateGroup with the group's school_id, and the reply goes to SchoolJoinResponseHandler.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.DialogInterface;

import com.evtetec.better.channel.GroupManager;

class SchoolJoinConfirmListener implements DialogInterface.OnClickListener {
	final SearchGroupClickListener parent;
	SchoolJoinConfirmListener(SearchGroupClickListener searchgroupclicklistener)
	{
		super();
		parent=searchgroupclicklistener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which){
		dialog.cancel();
		GroupManager.getInstance(parent.adapter.context).applyCreateGroup(new SchoolJoinResponseHandler(this), parent.group.get("school_id"));
	}
}
