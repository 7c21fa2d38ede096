/*
 * Handles the reply to a group membership check for one AssistantGroupMessage, built with the
 * AssistantGroupAdapter that shows it. Both the failure and success paths first dismiss the
 * loading indicator of the hosting AssistantGroupActivity. A member is taken to the group chat,
 * while any other answer shows a dialog offering the group detail screen or cancel.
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

class CreateGroupCallback implements ResultListener {

	final AssistantGroupAdapter adapter;
	final AssistantGroupMessage message;

	CreateGroupCallback(AssistantGroupAdapter adapter,
			AssistantGroupMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	/**
	 * adapter.context must be an AssistantGroupActivity, or the cast throws before the error is
	 * logged or shown.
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
			// A code other than 200 ends here, with the loading indicator gone and no message to
			// the user.
			if (code == 200) {

				// data is read as a string and parsed again, so it works whether the server sends
				// a nested object or JSON text.
				JSONObject data = new JSONObject(obj.getString("data"));
				String member_flag = data.getString("member_flag");
				// member_flag "1" opens ChatGroupActivity with group_id and name; any other value,
				// such as "0", shows the dialog instead.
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
									new CreateGroupDetailListener(CreateGroupCallback.this))
							.setNegativeButton(R.string.cancel,new CreateCancelListener(CreateGroupCallback.this)).create()
							.show();
				}
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing code, data or member_flag key is only logged.
			Logger.logError(e.toString());

		}

	}
}
