/*
 * Receives each request's outcome tagged with the EventCode it was sent under, so one listener can
 * tell several requests apart.
 */
package com.evtetec.better.network;

import com.evtetec.better.channel.EventCode;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public interface ResultListener {

    void onSuccess(EventCode eventCode, ResponseInfo<String> responseInfo);

    void onFailure(EventCode eventCode, HttpException error, String msg);
}
