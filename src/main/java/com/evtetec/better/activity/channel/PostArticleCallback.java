/*
 * Handles the server reply to posting an article. Both failure and success dismiss loading first.
 * Code 200 shows a success toast and confirms channel focus, and FocusResultCallback then returns
 * the focus result to the caller and finishes the activity.
 */
package com.evtetec.better.activity.channel;

import com.evtetec.better.R;
import com.evtetec.better.channel.ChannelManager;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PostArticleCallback extends RequestCallBack<String> {
	final PostArticleActivity activity;
	
	PostArticleCallback(PostArticleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(HttpException e, String info) {
		activity.dismissLoading();
		Logger.logError("--->post article failed" + info);
		activity.showToast(R.string.send_failed);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.dismissLoading();
		Logger.logInfo("--->post article success" + responseInfo.result);
		JSONObject json;
		try {
			json = new JSONObject(responseInfo.result);
			if (json.getInt("code") == 200) {
				activity.showToast(R.string.send_success);
			
				// The activity is not finished here, so a code other than 200, or bad JSON, leaves
				// the user on the post screen with a toast.
				ChannelManager.confirmFocus(activity, activity.channelId, new FocusResultCallback(this));
			} else {
				activity.showToast(json.getString("msg"));
			}
		} catch (JSONException e) {
			Logger.logError(e.toString());
			activity.showToast(R.string.server_exception);
		}
	}
}
