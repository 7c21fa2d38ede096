/*
 * Receives the reply to the create-group application sent from the not-created dialog. Either way
 * it hides the loading indicator of the GroupListActivity that hosts the adapter. On failure it
 * also logs the server message and shows it as a short toast.
 */
package com.evtetec.better.activity.group.adapter;

import com.evtetec.better.activity.group.GroupListActivity;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class ConfirmJoinCallback implements ResultListener {
	final ConfirmJoinDialogListener clickHandler;
	
	ConfirmJoinCallback(ConfirmJoinDialogListener listener) {
		clickHandler = listener;
	}
	
	@Override
	public void onFailure(EventCode event, HttpException exception, String info) {
		Logger.logError(info);
		// The context is reached through two hops: this callback's dialog listener, then that
		// listener's row click listener.
		AppUtils.showShortToastText(clickHandler.clickHandler.adapter.context, info);
		((GroupListActivity) clickHandler.clickHandler.adapter.context).dismissLoading();
	}

	@Override
	public void onSuccess(EventCode event, ResponseInfo<String> result) {
		((GroupListActivity) clickHandler.clickHandler.adapter.context).dismissLoading();
	}
}
