/*
 * Gives pager-hosted fragments the same request, toast and loading-dialog handling as the plain
 * base fragment, plus page bookkeeping. The host activity must implement FragmentListener:
 * onAttach casts it, and onCreate reports the fragment with the page index read from its arguments
 * (default 0). onDetach reports the detach with that index and then drops the listener. onAttach
 * also records the UI thread id, inflater, account and app, so it must run before any of them is
 * used.
 */
package com.evtetec.better.base.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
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
import com.evtetec.better.common.listener.FragmentHolder;
import com.evtetec.better.common.listener.FragmentListener;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.common.utils.TouchInterceptHelper;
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

public abstract class BaseViewPagerFragment extends Fragment implements RequestCallback, FragmentHolder {

    // 当前Fragment的View实例
    protected View rootView;

    // Loading Dialog
    protected LoadingDialog loadingDialog;

    /**
     * Set in onAttach and compared with the calling thread's id to decide whether a toast can be
     * shown directly.
     */
    private int uiThreadId;



    public boolean loaded;

    protected TouchInterceptHelper viewState = new TouchInterceptHelper();

    protected int pageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already run at this point in the Fragment lifecycle, so pageListener is
        // set. Missing arguments leave pageIndex at 0.
        Bundle b = this.getArguments();
        if (b != null) {
            pageIndex = b.getInt(BUNDLE_FRAGMENT_INDEX, 0);
        }
        if (this.pageListener != null) {
            pageListener.onFragmentCreated(this, pageIndex);
        }
    }

    // Fragment的索引(用于交给FragmentListener进行索引)
    protected static final String BUNDLE_FRAGMENT_INDEX = "BaseFragment.BUNDLE_FRAGMENT_INDEX";

    /**
     * Forwards messages to the fragment's handleMessage only while the fragment is reachable, and
     * the weak reference keeps queued messages from holding it in memory.
     */
    private static class PagerHandler extends Handler {

        WeakReference<BaseViewPagerFragment> action;

        public PagerHandler(BaseViewPagerFragment action) {
            this.action = new WeakReference<BaseViewPagerFragment>(action);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseViewPagerFragment activity = action.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    ;

    /**
     * Built with Handler's no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new PagerHandler(this);
    private LayoutInflater inflater;

    protected AccountManager account;

    protected HZAPP app;

    protected View inflate(int layoutResId, ViewGroup root, boolean attachToRoot) {
        // Returns null until onAttach has set the inflater.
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
        // onAttach runs on the main thread, so this id marks the UI thread.
        uiThreadId = Process.myTid();
        super.onAttach(activity);
        // 初始化LayoutInflater
        inflater = LayoutInflater.from(activity);

        account = AccountManager.getInstance(activity);
        app = (HZAPP) activity.getApplication();
        // A host that does not implement FragmentListener fails here with a ClassCastException
        // naming the activity, before onCreate tries to notify it.
        try {
            pageListener = (FragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ScrollableFragmentListener");
        }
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
        // getString needs an attached fragment, so the resource lookup is skipped when detached.
        if (!isAdded())
            return;
        String message = this.getString(resId);
        showToastFor(message, 3000);
    }

    public void showToastFor(String message, int length) {
        // Example: from a network callback thread, the ids differ, so a PagerToastRunnable is
        // posted. On the UI thread the toast is shown at once.
        if (Process.myTid() == uiThreadId) {
            makeToast(message, length);
        } else {
            postToUi(new PagerToastRunnable(message, length));
        }
    }

    private void makeToast(String message, int length) {
        // Also covers posted runnables that run after the fragment has been detached.
        if (!isAdded())
            return;
        Toast.makeText(getActivity(), message, length).show();
    }

    private class PagerToastRunnable implements Runnable {
        private String message;
        private int duration;

        public PagerToastRunnable(String message, int duration) {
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
            // JSONException and ends in the JSON-error toast.
            JSONObject json = new JSONObject(responseInfo.result);
            int code = json.getInt("code");
            // This branch leaves the loading dialog to onJsonResponse; every other branch
            // dismisses it.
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
        // Only these transport-level causes count as network errors; any other failure toasts msg
        // as given.
        if (error.getCause() instanceof UnknownHostException || error.getCause() instanceof HttpHostConnectException || error.getCause()
                instanceof ConnectTimeoutException || error.getCause() instanceof NoHttpResponseException || error.getCause() instanceof SocketException
                || error.getCause() instanceof SocketTimeoutException) {
            showNetworkError();
        } else {
            showToast(msg);
        }
    }

    /**
     * Subclasses may override this to reset their own views after the toast.
     */
    protected void showNetworkError() {
        if (!isAdded())
            return;
        showToast(R.string.network_error);
    }

    protected void onJsonResponse(EventCode event, JSONObject responseJson) {
    }

    public void dismissLoading() {
        // Does nothing when no dialog exists or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void handleMessage(Message message) {

    }

    /**
     * Set in onAttach and cleared in onDetach; between those calls it is the host activity.
     */
    protected FragmentListener pageListener;

    @Override
    public void onDetach() {
        // Reports the detach with the same pageIndex given to onFragmentCreated, then clears the
        // reference so the fragment keeps no link to the old activity.
        if (this.pageListener != null)
            pageListener.onFragmentDetached(this, pageIndex);
        super.onDetach();
        this.pageListener = null;
    }
}
