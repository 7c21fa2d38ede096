/*
 * Handles the result of the create-group request sent from ConfirmJoinListener and reaches the
 * fragment through outer.outer. Both outcomes dismiss the loading indicator; a failure also logs
 * the message and shows it as a short toast.
 */
package com.evtetec.better.activity.group.discover;

import com.evtetec.better.channel.EventCode;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class JoinGroupCallback implements ResultListener {
	
	final ConfirmJoinListener outer;

	JoinGroupCallback(ConfirmJoinListener outer) {
		this.outer = outer;
	}

	@Override
	public void onFailure(EventCode code, HttpException error, String errorMsg) {
		outer.outer.dismissLoading();
		Logger.logError(errorMsg);
		AppUtils.showShortToastText(outer.outer.getActivity(),errorMsg);
	}

	@Override
	public void onSuccess(EventCode code, ResponseInfo<String> info) {
		outer.outer.dismissLoading();
	}
	
}
