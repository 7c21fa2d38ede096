/*
 * The cancel button of the awaiting-review dialog shown for member_flag 2 or 4. It only closes the
 * dialog.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.DialogInterface;

class PendingCancelListener implements DialogInterface.OnClickListener {
	final GroupJoinCheckListener parent;
	PendingCancelListener(GroupJoinCheckListener groupjoincheckListener)
	{
		super();
		parent=groupjoincheckListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
