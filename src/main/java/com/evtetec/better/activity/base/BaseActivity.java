/*
 * Base for the app's screens that share request handling, toasts, a loading dialog and analytics.
 * onCreate records the main thread id, registers the activity with SessionManager and caches the
 * inflater, preferences and application, so subclasses must call super.onCreate before using them.
 * As a ResultListener it turns server replies into calls: a JSON code of 200 goes to
 * handleResponse and then onRequestSuccess, while other codes dismiss the loading dialog and go to
 * a hook, a dialog or a toast. Toasts requested from other threads are posted to the activity's
 * handler, which also forwards messages to handleMessage.
 */
package com.evtetec.better.activity.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evtetec.better.R;
import com.evtetec.better.app.HZAPP;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.manager.SessionManager;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends Activity implements ResultListener {

    @SuppressLint("HandlerLeak")
    private Handler handler = new BaseActivityHandler(this);
    /**
     * Set in onCreate and onNewIntent. showToast compares the caller's Process.myTid against it to
     * decide whether it may show the toast directly.
     */
    private int mainThreadId;
    /**
     * Null until onCreate runs, and inflateView returns null while it is null.
     */
    private LayoutInflater inflater;
    protected SessionManager sessionManager;
    protected HZAPP app;
    public AppPreferences appPreferences;
    protected LoadingDialog loadingDialog;

    /**
     * Has the shape of Handler.Callback.handleMessage, so a screen that is also a Callback
     * overrides it with one method.
     */
    protected boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Shows the toast at once with no thread check, so only the main thread may call it; showToast
     * is the entry point that routes the call.
     */
    void showToastNow(String Text, int duration) {
        Toast.makeText(this, Text, duration).show();
    }

    public View inflateView(int layoutResID, ViewGroup root) {
        // Inflates without attaching to root, so root only supplies the layout params.
        return inflateView(layoutResID, root, false);
    }

    protected View inflateView(int layoutResID, ViewGroup root, boolean attachToRoot) {
        return inflater == null ? null : inflater.inflate(layoutResID,
                root, attachToRoot);
    }

    protected void showNetworkError() {
        showToast(R.string.error_connect_fail);
    }

    @Override
    public void onFailure(EventCode method, HttpException error, String msg) {
        Logger.logError("onFailure error msg :"+msg);
        dismissLoading();
        // Connection-level causes (unknown host, refused connection, connect timeout, no response,
        // socket error or read timeout) show the connect-fail string. Any other cause shows the
        // listener's msg, and so does a null cause, because instanceof is false for null.
        if (error.getCause() instanceof UnknownHostException
                || error.getCause() instanceof HttpHostConnectException
                || error.getCause() instanceof ConnectTimeoutException
                || error.getCause() instanceof NoHttpResponseException
                || error.getCause() instanceof SocketException
                || error.getCause() instanceof SocketTimeoutException)
            showNetworkError();
        else
            showToast(msg);
    }

    @Override
    public void onSuccess(EventCode method, ResponseInfo<String> info) {
        try {
            // Expects a body such as {"code":200,...}. A non-JSON body or a missing or non-numeric
            // "code" throws JSONException and ends in the catch, and so does a non-200 reply that
            // has no "msg".
            JSONObject json = new JSONObject(info.result);
            int code = json.getInt("code");
            if (code == 200) {
                // The 200 path does not dismiss loading, so handleResponse or onRequestSuccess
                // must do it.
                handleResponse(method, json);
                onRequestSuccess(method, json);
            } else {
                // For example, {"code":404,"msg":"gone"} dismisses the dialog and calls
                // onNotFound("gone"), which shows a toast by default. A code not listed here, such
                // as 500, reaches default and its msg is shown as a toast.
                switch (code) {
                    case 404:
                        dismissLoading();
                        onNotFound(json.getString("msg"));
                        break;
                    case 5098:
                        dismissLoading();
                        onServerError(json.getString("msg"));
                        break;
                    case 1058:
                        dismissLoading();
                        onConflict(json.getString("msg"));
                        break;
                    case 402:
                        dismissLoading();
                        AppUtils.showMessageDialog(this, json.getString("msg"));
                        break;
                    case 412:
                        dismissLoading();
                        AppUtils.showMessageDialog(this, json.getString("msg"));
                        break;
                    case 410:
                    case 411:
                        dismissLoading();
                        AppUtils.showMessageDialog(this, json.getString("msg"));
                        break;
                    default:
                        dismissLoading();
                        showToast(json.getString("msg"));
                        break;
                }
            }
        } catch (JSONException e) {
            Logger.logError(e.toString());
            dismissLoading();
            showToast(R.string.error_unknown);
        }
    }

    /**
     * Empty by default; a screen overrides it to read a code-200 reply.
     */
    protected void handleResponse(EventCode method, JSONObject response) {
    }

    /**
     * Second success hook, run right after handleResponse; a screen overrides one or the other.
     */
    protected void onRequestSuccess(EventCode method, JSONObject response) {
    }

    /**
     * 404
     */
    protected void onNotFound(String msg) {
        showToast(msg);
    }


    /**
     * Queues run on the handler's thread and returns at once.
     */
    public void post(Runnable run) {
        handler.post(run);
    }

    public void showToast(String Text) {
        showToast(Text, 3000);
    }

    public void showToast(String Text, int duration) {
        int callingThreadId = Process.myTid();
        if (callingThreadId == mainThreadId) {
            showToastNow(Text, duration);
        } else {
            // Off the main thread, the text and duration are captured in a runnable and shown when
            // the handler runs it.
            post(new ShowToastRunnable(this, Text, duration));
        }
    }

    public void showToast(int strResId) {
        // Resolves the string on the calling thread before routing it.
        showToast(getString(strResId), 3000);
    }

    /**
     * 5098
     */
    @SuppressWarnings("unused")
    protected void onServerError(String msg) {
    }

    @SuppressWarnings("unused")
    protected void onConflict(String msg) {
    }

    /**
     * loading对话框
     */
    public void showLoading() {
        showLoading(null);
    }


    public void showLoading(String msg) {
        // Skipped while the activity is finishing, so no dialog is attached to a closing window.
        if (!isFinishing()) {
            loadingDialog = LoadingDialog.show(this);
            // Not cancelable, so the back key does not close it; it stays until dismissLoading is
            // called.
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage(msg);
        }
    }


    public void dismissLoading() {
        // Does nothing when no dialog exists or it is already hidden, so every error path calls it
        // without checking first.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate runs on the main thread, so this id is the main thread's id.
        mainThreadId = Process.myTid();
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        sessionManager = SessionManager.getInstance();
        // Registers this screen in SessionManager's list of activities.
        sessionManager.pushActivity(this);
        appPreferences = AppPreferences.getInstance(this);
        // The cast requires the application object to be an HZAPP, otherwise a ClassCastException
        // is thrown here.
        app = (HZAPP) getApplication();
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before super.onDestroy so that it does not outlive its window.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Refreshed on each onNewIntent, which is also delivered on the main thread.
        mainThreadId = Process.myTid();
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name is the concrete subclass's simple name, so each screen is tracked
        // separately; it pairs with onPageStart in onResume.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

}
