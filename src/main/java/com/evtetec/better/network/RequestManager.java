/*
 * Process-wide singleton that gets HttpUtils from HttpManager on each call and sends a request
 * through it. sendRequest and sendPost wrap the listener in RequestCallback or NullSafeCallback
 * respectively, tagging results with the event code. uploadFile passes the caller's own callback
 * straight through.
 */
package com.evtetec.better.network;

import android.content.Context;

import com.evtetec.better.app.HttpManager;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

public class RequestManager {

    /**
     * Comes from the first getInstance call and is kept for the life of the process.
     */
    private Context context;

    private volatile static RequestManager instance;

    private RequestManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is stored; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (null == instance) {
            synchronized (RequestManager.class) {
                if (null == instance) {
                    instance = new RequestManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * 发送请求
     */
    public void sendRequest(final EventCode eventCode, HttpRequest.HttpMethod method, String url,
                            RequestParams params, final ResultListener listener) {
        Logger.logInfo("addRequest=============================================================");

        Logger.logInfo("eventCode:" +
                eventCode + ", method:" + method + ",url:" + url);

        Logger.logInfo("request params:" + (params == null ? "" : params.toString()));

        Logger.logInfo("addRequest=============================================================");

        // HttpUtils is looked up on every send, not cached here.
        HttpUtils httpUtils = HttpManager.getInstance(context).getHttpUtils();
        // RequestCallback does not null-check the listener, so this method needs a non-null one.
        RequestCallback callback = new RequestCallback(this, eventCode, listener);

        httpUtils.send(method, url, params, callback);
    }

    /**
     * 发送请求
     */
    public void sendPost(final EventCode eventCode, String url, Map<String, String> params, final ResultListener listener) {
        Logger.logInfo("addRequest=============================================================");

        Logger.logInfo("eventCode:" +
                eventCode + ", method:" + HttpRequest.HttpMethod.POST + ",url:" + url);

        // A null map leaves reqParams null, so the POST is sent without body parameters.
        RequestParams reqParams=null;
        if(params != null) {
            reqParams = new RequestParams();
            // Each map entry becomes one form body parameter.
            for (String key : params.keySet())
                reqParams.addBodyParameter(key, params.get(key));
        }

        Logger.logInfo("request params:" + (params == null ? "" : params.toString()));

        Logger.logInfo("addRequest=============================================================");

        HttpUtils httpUtils = HttpManager.getInstance(context).getHttpUtils();
        // NullSafeCallback allows listener to be null.
        NullSafeCallback callback = new NullSafeCallback(this, eventCode, listener);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, reqParams, callback);
    }

    /**
     * 上传文件
     */
    public void uploadFile(String url, RequestParams params, RequestCallBack<String> callback) {
        Logger.logInfo("uploadFile=============================================================");

        Logger.logInfo("request params:" +  (params == null ? "" : params.toString()));

        Logger.logInfo("uploadFile=============================================================");

        HttpUtils httpUtils = HttpManager.getInstance(context).getHttpUtils();

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callback);
    }
}
