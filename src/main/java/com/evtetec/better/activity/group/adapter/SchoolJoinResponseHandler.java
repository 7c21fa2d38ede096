/*
 * Receives the reply to applyCreateGroup sent by SchoolJoinConfirmListener. A failure is logged
 * and shown as a toast through the adapter context two parent hops up. This handler does not touch
 * any loading indicator.
 */
package com.evtetec.better.activity.group.adapter;

import com.evtetec.better.channel.EventCode;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class SchoolJoinResponseHandler implements ResultListener {
	final SchoolJoinConfirmListener parent;
	SchoolJoinResponseHandler(SchoolJoinConfirmListener schooljoinconfirmlistener)
	{
		super();
		parent=schooljoinconfirmlistener;
	}
	@Override
	public void onFailure(EventCode code, HttpException error, String msg) {
		Logger.logError(msg);
		AppUtils.showShortToastText(parent.parent.adapter.context, msg);
	}

	@Override
	public void onSuccess(EventCode code, ResponseInfo<String> response) {
	}
}
