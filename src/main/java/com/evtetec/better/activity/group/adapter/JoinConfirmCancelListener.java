/*
 * Wired as the positive button of the join-success dialog from JoinGroupResponseHandler. It only
 * cancels the dialog, leaving the user on the search list.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.DialogInterface;

class JoinConfirmCancelListener implements DialogInterface.OnClickListener {
	final JoinGroupResponseHandler parent;
	JoinConfirmCancelListener(JoinGroupResponseHandler joingroupresponsehandler)
	{
		super();
		parent=joingroupresponsehandler;
	}
	/**
	 * 加群成功，确定按钮点击事件
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
