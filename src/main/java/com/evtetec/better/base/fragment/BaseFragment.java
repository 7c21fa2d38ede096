/*
 * Base for fragments that send HTTP requests. As the RequestCallback, it reads each reply's JSON
 * "code" and passes 200 to onJsonResponse. Other codes, JSON errors and transport failures become
 * account-error screens or toasts, after the loading dialog is dismissed. onAttach must run before
 * inflate, toasts, account or app are used, since it records the UI thread id, the inflater and
 * those references. Toasts from other threads are posted through a handler that holds the fragment
 * weakly, and onResume and onPause report page start and end to analytics under the class's simple
 * name.
 */
package com.evtetec.better.base.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evtetec.better.R;
import com.evtetec.better.app.HZAPP;
import com.evtetec.better.common.account.AccountManager;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.common.widget.LoadingDialog;
import com.evtetec.better.http.EventCode;
import com.evtetec.better.http.RequestCallback;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements RequestCallback {

    // 当前Fragment的View实例
    protected View rootView;

    // Loading Diaolog
    protected LoadingDialog loadingDialog;

    // UI线程的ID
    private int uiThreadId;

    private LayoutInflater inflater;

    protected AccountManager account;
    protected HZAPP app;

    /**
     * Forwards messages to the fragment's handleMessage only while the fragment is still
     * reachable. The weak reference keeps queued messages from holding the fragment in memory.
     */
    private static class BaseFragmentHandler extends Handler {

        WeakReference<BaseFragment> action;

        public BaseFragmentHandler(BaseFragment action) {
            this.action = new WeakReference<BaseFragment>(action);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment activity = action.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Built with Handler's no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new BaseFragmentHandler(this);

    protected View inflate(int layoutResId, ViewGroup root, boolean attachToRoot) {
        // Returns null until onAttach has set the inflater, so callers must not inflate earlier.
        if (inflater == null) {
            return null;
        }
        return inflater.inflate(layoutResId, root, attachToRoot);
    }

    protected View inflate(int layoutResId, ViewGroup root) {
        return inflate(layoutResId, root, false);
    }

    @Override
    public void onAttach(Activity activity) {
        // onAttach is called by the framework on the main thread, so the id captured here marks
        // the UI thread for later comparisons.
        uiThreadId = Process.myTid();
        super.onAttach(activity);

        // 初始化LayoutInflater
        inflater = LayoutInflater.from(activity);

        account = AccountManager.getInstance(activity);
        app = (HZAPP) activity.getApplication();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * Closes any open loading dialog so it is not left showing after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }

    public void postToUi(Runnable r) {
        handler.post(r);
    }

    public void showToast(String message) {
        showToastFor(message, 3000);
    }

    public void showToast(int resId) {
        String message = this.getString(resId);
        showToastFor(message, 3000);
    }

    protected void handleMessage(Message message) {

    }

    /**
     * Example: from a network callback thread, myTid differs from uiThreadId, so the toast is
     * wrapped in a ToastRunnable and posted. On the UI thread it is shown at once.
     */
    public void showToastFor(String message, int length) {
        if (Process.myTid() == uiThreadId) {
            makeToast(message, length);
        } else {
            postToUi(new ToastRunnable(message, length));
        }
    }

    private void makeToast(String message, int length) {
        // Skips the toast once the fragment is detached, which also covers posted runnables that
        // run after the fragment left its activity.
        if (!isAdded())
            return;
        Toast.makeText(getActivity(), message, length).show();
    }

    private class ToastRunnable implements Runnable {
        private String message;
        private int duration;

        public ToastRunnable(String message, int duration) {
            this.message = message;
            this.duration = duration;
        }

        @Override
        public void run() {
            makeToast(this.message, duration);
        }
    }

    @Override
    public void handleResponse(EventCode event, ResponseInfo<String> responseInfo) {
        try {
            // A body that is not JSON, or lacks an integer code or a msg string, throws
            // JSONException and ends in the generic JSON-error toast.
            JSONObject json = new JSONObject(responseInfo.result);
            int code = json.getInt("code");
            // This branch does not dismiss the loading dialog; every other branch does.
            if (code == 200) {
                onJsonResponse(event, json);
            } else if (code == 402) {
                dismissLoading();
                AppUtils.showAccountError(getActivity(), json.getString("msg"));
            } else if (code == 410 || code == 411) {
                dismissLoading();
                AppUtils.showAccountError(getActivity(), json.getString("msg"));
            } else if (code == 412) {
                dismissLoading();
                AppUtils.showAccountError(getActivity(), json.getString("msg"));
            } else {
                dismissLoading();
                showToast(json.getString("msg"));
            }
        } catch (JSONException e) {
            Logger.e(e.toString());
            dismissLoading();
            showToast(R.string.exception_json);
        }
    }

    @Override
    public void onFailure(EventCode event, HttpException error, String msg) {
        Logger.e("onFailure error msg :" + msg);
        dismissLoading();
        // Only these transport-level causes (unknown host, refused or timed-out connection, no
        // response, socket errors) count as network errors. Any other failure toasts msg as given.
        if (error.getCause() instanceof UnknownHostException || error.getCause() instanceof HttpHostConnectException || error.getCause()
                instanceof ConnectTimeoutException || error.getCause() instanceof NoHttpResponseException || error.getCause() instanceof SocketException
                || error.getCause() instanceof SocketTimeoutException) {
            showNetworkError();
        } else {
            showToast(msg);
        }
    }

    /**
     * The article list fragments override this, call super first and then reset their own views.
     */
    protected void showNetworkError() {
        if (!isAdded())
            return;
        showToast(R.string.network_error);
    }

    protected void onJsonResponse(EventCode event, JSONObject responseJson) {
    }

    /**
     * Does nothing while the activity is finishing. Each call builds a new non-cancelable dialog
     * and stores it in loadingDialog, which dismissLoading closes.
     */
    protected void showLoadingWithMessage(String message) {
        if (!getActivity().isFinishing()) {
            loadingDialog = LoadingDialog.create(getActivity());
            loadingDialog.setCancelable(false);
            loadingDialog.showMessage(message);
        }
    }

    public void showLoading() {
        showLoadingWithMessage(null);
    }

    public void dismissLoading() {
        // Does nothing when no dialog was created or it is already hidden, so the error paths can
        // call it unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
