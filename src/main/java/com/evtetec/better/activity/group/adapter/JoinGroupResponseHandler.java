/*
 * Receives the result of the add-member request sent for member_flag 0. Both outcomes hide the
 * search screen's loading indicator, because GroupJoinCheckListener leaves it up on this path.
 * Failure logs the message and shows it as a toast. Success shows a dialog naming the group: its
 * positive button only closes the dialog, and its negative button opens the group chat through
 * EnterChatPositiveListener.
 */
package com.evtetec.better.activity.group.adapter;

import android.app.AlertDialog;

import com.evtetec.better.R;
import com.evtetec.better.activity.group.SearchGroupListActivity;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class JoinGroupResponseHandler implements ResultListener {
	final GroupJoinCheckListener parent;
	JoinGroupResponseHandler(GroupJoinCheckListener groupjoincheckListener)
	{
		super();
		parent=groupjoincheckListener;
	}
	@Override
	public void onFailure(EventCode code, HttpException error, String msg) {
		Logger.logError(msg);
		((SearchGroupListActivity)parent.parent.adapter.context).dismissLoading();
		AppUtils.showShortToastText(parent.parent.adapter.context, msg);
	}

	@Override
	public void onSuccess(EventCode code, ResponseInfo<String> response) {
		((SearchGroupListActivity)parent.parent.adapter.context).dismissLoading();
		// The group name is appended directly after the hint string, with no separator added here.
		new AlertDialog.Builder(parent.parent.adapter.context)
		.setTitle(R.string.join_group_success)
		.setMessage(parent.parent.adapter.context.getResources().getString(R.string.join_group_success_hint)+parent.parent.group.get("group_name"))
		.setPositiveButton(R.string.enter_chat, new JoinConfirmCancelListener(this))
		.setNegativeButton(R.string.enter_im, new EnterChatPositiveListener(this))
		.create()
		.show();
	}
}
