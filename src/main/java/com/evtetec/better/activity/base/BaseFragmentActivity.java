/*
 * Gives screens the same base behaviour on a support FragmentActivity, so they can host fragments.
 * onCreate records the main thread id and registers with SessionManager, server replies are sorted
 * by their JSON code, network failures show a connect error, and toasts from other threads are
 * posted to the handler. Unlike BaseActivity, a code-200 reply reaches only handleResponse, there
 * is no onRequestSuccess, handleMessage returns nothing and appPreferences is protected.
 */
package com.evtetec.better.activity.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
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

public abstract class BaseFragmentActivity extends FragmentActivity implements
		ResultListener {

	@SuppressLint("HandlerLeak")
	private Handler handler = new BaseFragmentActivityHandler(this);
	/**
	 * Set in onCreate and onNewIntent; showToast compares Process.myTid with it.
	 */
	private int mainThreadId;
	private LayoutInflater inflater;
	protected SessionManager sessionManager;
	protected HZAPP app;
	protected AppPreferences appPreferences;
	protected LoadingDialog loadingDialog;

	/**
	 * Receives each message the handler gets; empty unless overridden.
	 */
	protected void handleMessage(Message msg) {
	}

	/**
	 * Final, so subclasses cannot change how a toast is shown. Callers must be on the main thread.
	 */
	final void showToastNow(String Text, int duration) {
		Toast.makeText(this, Text, duration).show();
	}

	protected View inflateView(int layoutResID, ViewGroup root) {
		return inflateView(layoutResID, root, false);
	}

	protected View inflateView(int layoutResID, ViewGroup root,
			boolean attachToRoot) {
		// Returns null until onCreate has set the inflater.
		return inflater == null ? null : inflater.inflate(layoutResID, root,
				attachToRoot);
	}

	protected void showNetworkError() {
		showToast(R.string.error_connect_fail);
	}

	@Override
	public void onFailure(EventCode method, HttpException error, String msg) {
		Logger.logError("onFailure error msg :" + msg);
		dismissLoading();
		// A host, connect, socket or timeout cause shows the connect-fail string. Anything else,
		// including a null cause, shows msg.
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
			JSONObject json = new JSONObject(info.result);
			int code = json.getInt("code");
			// On 200 the loading dialog stays up, so handleResponse must dismiss it.
			if (code == 200) {
				handleResponse(method, json);
			} else {
				// Every non-200 branch dismisses the dialog first. Codes 402, 412, 410 and 411
				// show msg in a dialog, 404, 5098 and 1058 go to hooks, and any other code, such
				// as 500, is shown as a toast.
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
			// Reached for a non-JSON body, a missing or non-numeric "code", or a non-200 reply
			// that has no "msg".
			Logger.logError(e.toString());
			dismissLoading();
			showToast(R.string.error_unknown);
		}
	}

	protected void handleResponse(EventCode method, JSONObject response) {
	}

	/**
	 * 404
	 */
	protected void onNotFound(String msg) {
		showToast(msg);
	}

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
			// Queued to the handler when called off the main thread.
			post(new BaseFragmentToastRunnable(this, Text, duration));
		}
	}

	public void showToast(int strResId) {
		showToast(getString(strResId), 3000);
	}

	/**
	 * 5098
	 */
	protected void onServerError(String msg) {
	}

	protected void onConflict(String msg) {
	}

	/**
	 * loading对话框
	 */
	public void showLoading() {
		showLoading(null);
	}

	public void showLoading(String msg) {
		// No dialog is shown while the activity is finishing.
		if (!isFinishing()) {
			loadingDialog = LoadingDialog.show(this);
			// Not cancelable, so it stays until dismissLoading is called.
			loadingDialog.setCancelable(false);
			loadingDialog.setMessage(msg);
		}
	}

	public void dismissLoading() {
		// Does nothing when no dialog is showing, so error paths call it without checking first.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// onCreate runs on the main thread, so this is that thread's id.
		mainThreadId = Process.myTid();
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		sessionManager = SessionManager.getInstance();
		// Adds this screen to SessionManager's activity list.
		sessionManager.pushActivity(this);
		appPreferences = AppPreferences.getInstance(this);
		app = (HZAPP) getApplication();
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog before super.onDestroy so that it does not outlive the window.
		dismissLoading();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		mainThreadId = Process.myTid();
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Tracks the page under the subclass's simple name, matching onPageStart in onResume.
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
