/*
 * Checks the server's reply to the can-create-group request that CreateGroupClickListener starts.
 * A reply with code 200 and create_flag "1" opens CreateGroupActivity, and any other flag shows
 * the reply's msg as a long toast. A network failure logs the message and shows a short failure
 * toast. Every toast and activity start gets its Context through parent.adapter.context.
 */
package com.evtetec.better.activity.group.adapter;

import com.evtetec.better.R;
import com.evtetec.better.activity.group.CreateGroupActivity;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class CreateGroupCallback implements ResultListener {

	final CreateGroupClickListener parent;

	CreateGroupCallback(CreateGroupClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(EventCode eventCode, ResponseInfo<String> responseInfo) {
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			// A reply whose code is not 200 shows nothing to the user.
			if(json.getInt("code") == 200) {
				// The data field holds a JSON string, so it is parsed a second time. If
				// create_flag is missing, a JSONException is thrown, and it is only logged.
				JSONObject data = new JSONObject(json.getString("data"));
				if(data.getString("create_flag").equals("1")){
					AppUtils.startActivity(parent.adapter.context, CreateGroupActivity.class);
				} else {
					AppUtils.showLongToast(parent.adapter.context, json.getString("msg"));
				}
			}
		} catch(JSONException e) {
			Logger.logError(e.toString());
		}
	}

	@Override
	public void onFailure(EventCode eventCode, HttpException e, String s) {
		Logger.logError(s);
		AppUtils.showShortToast(parent.adapter.context, R.string.group_create_failed);
	}

}
