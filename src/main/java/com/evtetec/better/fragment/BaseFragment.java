/*
 * Gives app fragments shared handling of network results, toasts and a loading dialog. As the
 * ResultListener for requests, onFailure and onSuccess close the dialog on errors and turn them
 * into a network-error toast, a message dialog or a message toast, while a response whose code is
 * 200 is passed to handleResponse for subclasses. onAttach must run before inflate, the prefs and
 * app fields or the thread check in showToast are usable, since it stores the inflater, the
 * preferences instance, the application and the attaching thread id. Resume and pause report page
 * start and end to analytics under the class's simple name.
 */
package com.evtetec.better.fragment;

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
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.manager.AppPreferences;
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

public class BaseFragment extends Fragment implements ResultListener {

    private LayoutInflater inflater;
    protected View rootView;
    protected LoadingDialog loadingDialog;
    @SuppressLint("HandlerLeak")
    private Handler handler = new MessageHandler(this);

    /**
     * Thread id recorded in onAttach; showToast compares against it to choose between showing the
     * toast directly and posting it through the handler. It is 0 before attach, so until then
     * every toast is posted.
     */
    private int threadId;
    protected AppPreferences prefs;//用户使用偏好
    protected HZAPP app;

    final void showToastOnUi(String message, int duration) {
        if (isAdded()) {
            Toast.makeText(getActivity(), message, duration).show();
        }
    }

    protected View inflate(int layoutId, ViewGroup parent) {
        return inflate(layoutId, parent, false);
    }

    protected View inflate(int layoutId, ViewGroup parent, boolean attachToRoot) {
        // The inflater is only set in onAttach, so before attach this returns null instead of a
        // view.
        if (this.inflater == null) {
            return null;
        }
        return this.inflater.inflate(layoutId, parent, attachToRoot);
    }

    public void showToast(int resId) {
        if (isAdded()) {
            showToast(this.getString(resId), 3000);
        }
    }

    /**
     * Empty by default; subclasses override it to handle messages.
     */
    protected void handleMessage(Message message) {
    }

    @Override
    public void onFailure(EventCode eventCode, HttpException exception, String message) {
        Logger.logError("onFailure error msg :" + message);
        dismissLoading();
        // Only connection-level causes count as network errors; a null cause fails every
        // instanceof test and falls through to the message toast.
        if (exception.getCause() instanceof UnknownHostException ||
                (exception.getCause() instanceof HttpHostConnectException) ||
                (exception.getCause() instanceof ConnectTimeoutException) ||
                (exception.getCause() instanceof NoHttpResponseException) ||
                (exception.getCause() instanceof SocketException) ||
                (exception.getCause() instanceof SocketTimeoutException)) {
            showNetworkError();
        } else {
            showToast(message);
        }
    }

    @Override
    public void onSuccess(EventCode eventCode, ResponseInfo<String> responseInfo) {
        try {
            // The body must be a JSON object with an int code and, for any code other than 200, a
            // string msg; bad JSON or a missing key throws JSONException and ends in the
            // json_error toast. Example: code 402 with msg m shows a dialog saying m, while code
            // 500 with msg m shows m as a toast.
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            int code = jsonObject.getInt("code");
            if (code == 200) {
                // The loading dialog is left open on this path; only the non-200 branches and the
                // JSON error branch dismiss it here.
                handleResponse(eventCode, jsonObject);
            } else if (code == 402) {
                dismissLoading();
                AppUtils.showMessageDialog(getActivity(), jsonObject.getString("msg"));
            } else if (code == 410 || code == 411 || code == 412) {
                dismissLoading();
                AppUtils.showMessageDialog(getActivity(), jsonObject.getString("msg"));
            } else if (code == 412) {
                dismissLoading();
                AppUtils.showMessageDialog(getActivity(), jsonObject.getString("msg"));
            } else {
                dismissLoading();
                showToast(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            Logger.logError(e.toString());
            dismissLoading();
            showToast(R.string.json_error);
        }
    }

    /**
     * Empty by default, so a subclass that does not override it ignores successful responses.
     */
    protected void handleResponse(EventCode eventCode, JSONObject jsonObject) {
    }

    public void post(Runnable runnable) {
        this.handler.post(runnable);
    }

    public void showToast(String message, int duration) {
        // Shows at once when called on the thread that attached the fragment; from any other
        // thread the toast is wrapped in a runnable and posted to the handler.
        if (Process.myTid() == this.threadId) {
            showToastOnUi(message, duration);
            return;
        }
        post(new DelayedCallRunnable(this, message, duration));
    }

    public void showToast(String message) {
        showToast(message, 3000);
    }

    protected void showLoading(String message) {
        // No dialog is shown while the host activity is finishing, and loadingDialog then keeps
        // whatever it held before.
        if (!getActivity().isFinishing()) {
            loadingDialog = LoadingDialog.show(getActivity());
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage(message);
        }
    }

    protected void showNetworkError() {
        if (isAdded()) {
            showToast(R.string.network_error);
        }
    }

    protected void showLoading() {
        showLoading(null);
    }

    public void dismissLoading() {
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Records the thread that attaches the fragment, which later showToast calls are compared
        // against.
        this.threadId = Process.myTid();
        super.onAttach(activity);
        this.inflater = LayoutInflater.from(activity);
        prefs = AppPreferences.getInstance(activity);
        // The cast requires the application object to be an HZAPP; any other type throws
        // ClassCastException.
        app = (HZAPP) activity.getApplication();
    }

    @Override
    public void onDestroy() {
        // Closes a dialog still on screen so that it does not outlive the fragment.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume so each visible span is counted under the same page
        // name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

}
