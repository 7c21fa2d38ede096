/*
 * Receives the result of the applyCreateGroup request sent from the school dialog. Both outcomes
 * hide the loading indicator, which is reached through the dialog listener and its click listener.
 * A failure also logs the message and shows it as a short toast, while a success does nothing
 * more.
 */
package com.evtetec.better.activity.group;

import com.evtetec.better.network.ResultListener;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class GroupSchoolJoinCallback implements ResultListener {

	final GroupSchoolJoinDialogListener listener;

	GroupSchoolJoinCallback(GroupSchoolJoinDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFailure(EventCode eventCode, HttpException error, String msg) {
		listener.listener.activity.dismissLoading();
		Logger.logError(msg);
		AppUtils.showShortToastText(listener.listener.activity, msg);
	}

	@Override
	public void onSuccess(EventCode eventCode, ResponseInfo<String> responseInfo) {
		listener.listener.activity.dismissLoading();
	}

}
