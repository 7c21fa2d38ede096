package com.evtetec.better.activity.group;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class ExitGroupDialogListener implements DialogInterface.OnClickListener {
	
	final GroupDetailActivity activity;
	
	ExitGroupDialogListener(final GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Same as DismissGroupListener, plus an analytics event logged after the dialog
		// closes.
		activity.removeMember(activity.groupId);
		dialog.cancel();
		MobclickAgent.onEvent(activity, "grp_info_exit_dlg_ok");
	}
	
}
