/*
 * OK button of the school dialog: it closes the dialog, then calls applyCreateGroup on the
 * GroupManager instance. The call passes the school map's school_id and a GroupSchoolJoinCallback
 * that handles the reply.
 */
package com.evtetec.better.activity.group;

import android.content.Context;
import android.content.DialogInterface;

import com.evtetec.better.channel.GroupManager;

import java.util.HashMap;

class GroupSchoolJoinDialogListener implements DialogInterface.OnClickListener {

	final GroupListRecommendItemClickListener listener;
	final HashMap<String, String> school;

	GroupSchoolJoinDialogListener(GroupListRecommendItemClickListener listener, HashMap<String, String> school) {
		this.listener = listener;
		this.school = school;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		GroupManager.getInstance((Context) listener.activity).applyCreateGroup(
				new GroupSchoolJoinCallback(this), school.get("school_id"));
	}

}
