/*
 * Adapts an xUtils string callback to ResultListener for sendRequest: it logs each outcome with
 * its event code and then forwards it. The listener is called without a null check, so a request
 * sent with a null listener throws NullPointerException when it completes.
 */
package com.evtetec.better.network;

import com.evtetec.better.channel.EventCode;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RequestCallback extends RequestCallBack<String> {

    final RequestManager manager;

    final EventCode eventCode;

    final ResultListener listener;

    RequestCallback(
            final RequestManager manager,
            final EventCode eventCode,
            final ResultListener listener) {
        this.manager = manager;
        this.eventCode = eventCode;
        this.listener = listener;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Logger.logError("=======================onFailure==================================");

        Logger.logError("eventCode:" + eventCode + ", onFailure:" + msg);

        Logger.logError("=======================onFailure==================================");

        // Throws NullPointerException if listener is null.
        listener.onFailure(eventCode, error, msg);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(final ResponseInfo<String> responseInfo) {
        Logger.logInfo("=========================onSuccess====================================");

        Logger.logInfo("eventCode:" + eventCode + ", onSuccess:" + responseInfo.result);

        Logger.logInfo("=========================onSuccess====================================");

        // Throws NullPointerException if listener is null; the full body was already logged above.
        listener.onSuccess(eventCode, responseInfo);
    }
}
