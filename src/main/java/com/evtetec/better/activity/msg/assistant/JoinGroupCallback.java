/*
 * Handles the server reply to the membership check that AssistantGroupAdapter sends for type 4
 * rows. Both outcomes first dismiss the hosting activity's loading indicator. A reply with code
 * 200 and member_flag "1" opens the group chat directly; any other flag shows a dialog whose
 * confirm button leads to the group detail screen through GroupDetailDialogListener.
 */
package com.evtetec.better.activity.msg.assistant;

import android.app.AlertDialog;
import android.os.Bundle;

import com.evtetec.better.R;
import com.evtetec.better.activity.group.ChatGroupActivity;
import com.evtetec.better.activity.msg.AssistantGroupActivity;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.model.AssistantGroupMessage;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class JoinGroupCallback implements ResultListener
{
	/**
	 * Package-private so that the dialog listeners created here can read the group name and id.
	 */
	final AssistantGroupMessage message;

	final AssistantGroupAdapter owner;

	JoinGroupCallback(AssistantGroupAdapter owner, AssistantGroupMessage msg)
	{
		this.owner = owner;
		this.message = msg;
	}

	@Override
	public void onFailure(EventCode event, HttpException exception, String errorMsg)
	{
		((AssistantGroupActivity) owner.context).dismissLoading();
		// The error text is only logged; the user always sees the generic network error toast.
		Logger.logError(errorMsg);
		AppUtils.showShortToast(owner.context, R.string.error_network);
	}

	@Override
	public void onSuccess(EventCode event, ResponseInfo<String> responseInfo)
	{
		((AssistantGroupActivity) owner.context).dismissLoading();
		try
		{
			JSONObject jo1 = new JSONObject(responseInfo.result);
			// Replies with any code other than 200 do nothing beyond dismissing the loading
			// indicator.
			if (jo1.getInt("code") == 200)
			{
				// The data field is read with getString and parsed again, so it can arrive either
				// as a nested object or as a JSON-encoded string.
				JSONObject jo = new JSONObject(jo1.getString("data"));
				if (jo.getString("member_flag").equals("1"))
				{
					Bundle bundle = new Bundle();
					bundle.putString("group_id", message.getGroupId());
					bundle.putString("name", message.getGroupName());
					// Sends the same group_id and name keys that GroupDetailDialogListener sends
					// to the detail screen.
					AppUtils.startActivityWithBundle(owner.context, ChatGroupActivity.class, bundle);
				} else
				{
					new AlertDialog.Builder(owner.context)
							.setTitle(R.string.assistant_notify)
							.setMessage(R.string.group_create_join_msg)
							.setNegativeButton(R.string.cancel, new JoinCancelListener(this))
							.setPositiveButton(R.string.confirm, new GroupDetailDialogListener(this)).create()
							.show();
				}
			}
		} catch (JSONException e)
		{
			// Malformed JSON, or a missing code, data or member_flag field, is only logged, and no
			// message is shown to the user.
			Logger.logError(e.toString());
		}
	}
}
