/*
 * Handles the reply to the add-member request that JoinCheckCallback sends for member_flag "0".
 * Success hides the loading indicator and shows a dialog naming the group, with buttons to close
 * it or open the group chat. Failure hides the indicator, logs the error and toasts it.
 */
package com.evtetec.better.activity.group;

import android.app.AlertDialog;

import com.evtetec.better.R;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class JoinResultCallback implements ResultListener {

  final JoinCheckCallback callback;
  
  JoinResultCallback(JoinCheckCallback callback){
    this.callback = callback;
  }
  
  @Override
  public void onSuccess(EventCode eventCode, ResponseInfo<String> response) {
    callback.parent.activity.dismissLoading();
    new AlertDialog.Builder(callback.parent.activity)
        .setTitle(R.string.join_group_success)
        .setMessage(callback.parent.activity.getResources().getString(R.string.join_group_notify) + (String)callback.item.get("group_name"))
        .setNegativeButton(R.string.cancel, new DismissDialogListener(this))
        .setPositiveButton(R.string.join_group_chat, new JoinSuccessChatListener(this))
        .create()
        .show();
  }

  @Override
  public void onFailure(EventCode eventCode, HttpException exception, String errorInfo) {
    callback.parent.activity.dismissLoading();
    Logger.logError(errorInfo);
    AppUtils.showShortToastText(callback.parent.activity, errorInfo);
  }
}
