/*
 * Handles the reply to a join request sent from a GroupListAdapter row. Both outcomes first hide
 * the loading indicator of the hosting GroupListActivity. Failure logs the server message and
 * toasts it. Success opens a dialog naming the group: its negative button reloads the offer list
 * through CancelGroupDialogListener, and its positive button opens the group chat through
 * OpenChatDialogListener.
 */
package com.evtetec.better.activity.group.adapter;

import com.evtetec.better.R;
import android.app.AlertDialog;

import com.evtetec.better.activity.group.GroupListActivity;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class GroupJoinResponseCallback implements ResultListener {
	final GroupListClickListener clickHandler;

	GroupJoinResponseCallback(GroupListClickListener clickHandler) {
		this.clickHandler = clickHandler;
	}

	@Override
	public void onFailure(EventCode event, HttpException exception, String info) {
		((GroupListActivity) clickHandler.adapter.context).dismissLoading();
		Logger.logError(info);
		AppUtils.showShortToastText(clickHandler.adapter.context, info);
	}

	@Override
	public void onSuccess(EventCode event, ResponseInfo<String> result) {
		((GroupListActivity) clickHandler.adapter.context).dismissLoading();
		// The message is the localized prefix followed directly by the row's group_name, with no
		// separator added between them.
		new AlertDialog.Builder(clickHandler.adapter.context).setTitle(R.string.dlg_title_successjoin)
				.setMessage(clickHandler.adapter.context.getResources().getString(R.string.dlg_title_successjoin_xxschool) + clickHandler.group.get("group_name"))
				.setNegativeButton(R.string.dlg_title_successjoin_more, new CancelGroupDialogListener(this))
				.setPositiveButton(R.string.dlg_title_successjoin_hello, new OpenChatDialogListener(this))
				.create().show();
	}
}
