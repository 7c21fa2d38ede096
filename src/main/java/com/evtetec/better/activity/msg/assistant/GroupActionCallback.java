/*
 * Response handler for a group action on one AssistantGroupMessage, built with the
 * AssistantGroupAdapter that shows it. On both failure and success, the loading indicator of the
 * hosting AssistantGroupActivity is dismissed first. The reply's member_flag then decides between
 * opening the group chat and a dialog that offers the group detail screen.
 */
package com.evtetec.better.activity.msg.assistant;

import android.app.AlertDialog;
import android.os.Bundle;

import com.evtetec.better.R;
import com.evtetec.better.activity.group.ChatGroupActivity;
import com.evtetec.better.activity.msg.AssistantGroupActivity;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.model.AssistantGroupMessage;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class GroupActionCallback implements ResultListener {
	final AssistantGroupAdapter adapter;
	final AssistantGroupMessage message;

	GroupActionCallback(AssistantGroupAdapter adapter,
			AssistantGroupMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	/**
	 * adapter.context has to be an AssistantGroupActivity; otherwise the cast throws and no toast
	 * appears.
	 */
	@Override
	public void onFailure(EventCode event, HttpException e, String errorMsg) {
		((AssistantGroupActivity) adapter.context).dismissLoading();
		Logger.logError(errorMsg);
		AppUtils.showShortToast(adapter.context, R.string.backend_errors);
	}

	@Override
	public void onSuccess(EventCode event, ResponseInfo<String> info) {
		((AssistantGroupActivity) adapter.context).dismissLoading();
		try {
			JSONObject obj = new JSONObject(info.result);
			int code = obj.getInt("code");
			// Any code other than 200 is dropped silently once loading is dismissed.
			if (code == 200) {

				// Taking data as a string and parsing it again accepts both an embedded object and
				// a JSON string.
				JSONObject data = new JSONObject(obj.getString("data"));
				String member_flag = data.getString("member_flag");
				// Only the string "1" opens ChatGroupActivity with group_id and name; "0" or any
				// other value shows the has_been_deleted dialog.
				if (member_flag.equals("1")) {
					Bundle bundle = new Bundle();
					bundle.putString("group_id", message.getGroupId());
					bundle.putString("name", message.getGroupName());
					AppUtils.startActivityWithBundle(adapter.context,
							ChatGroupActivity.class, bundle);
				} else {
					new AlertDialog.Builder(adapter.context)
							.setTitle(R.string.warm_tips)
							.setMessage(R.string.has_been_deleted)
							.setPositiveButton(R.string.got_it,
									new GroupDetailConfirmListener(GroupActionCallback.this))
							.setNegativeButton(R.string.cancel,new GroupActionCancelListener(GroupActionCallback.this)).create()
							.show();
				}
			}
		} catch (JSONException e) {
			// Bad JSON or a missing key is logged; the user gets no feedback.
			Logger.logError(e.toString());

		}
	}
}
