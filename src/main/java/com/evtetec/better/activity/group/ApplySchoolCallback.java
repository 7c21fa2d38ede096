/*
 * Handles the server reply to an apply-to-open-group request sent by ApplySchoolDialogListener.
 * Success does nothing here; failure logs the error text and shows it as a short toast.
 */
package com.evtetec.better.activity.group;

import com.evtetec.better.channel.EventCode;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class ApplySchoolCallback implements ResultListener {

  final ApplySchoolDialogListener callback;
  
  ApplySchoolCallback(ApplySchoolDialogListener callback){
    this.callback = callback;
  }
  
  @Override
  public void onSuccess(EventCode eventCode, ResponseInfo<String> response) {
  }

  @Override
  public void onFailure(EventCode eventCode, HttpException exception, String errorInfo) {
    Logger.logError(errorInfo);
    // The toast needs a context, which is reached through the dialog listener's parent on the
    // search screen.
    AppUtils.showShortToastText(callback.parent.activity, errorInfo);
  }
}
