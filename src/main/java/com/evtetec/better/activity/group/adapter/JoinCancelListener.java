/*
 * The cancel button of the already-a-member dialog built by GroupJoinCheckListener. It only closes
 * the dialog.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.DialogInterface;

class JoinCancelListener implements DialogInterface.OnClickListener {
	final GroupJoinCheckListener parent;
	JoinCancelListener(GroupJoinCheckListener groupjoincheckListener)
	{
		super();
		parent=groupjoincheckListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
