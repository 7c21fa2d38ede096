/*
 * Handles the server's reply to a membership check on a searched group. On failure it logs the
 * message, hides the search screen's loading indicator and shows the message as a toast. On
 * success it reads data.member_flag and either shows a dialog, starts UploadOfferActivity, or
 * sends the add-member request with JoinGroupResponseHandler. The adapter's context is cast to
 * SearchGroupListActivity, so this only works when that screen hosts the adapter.
 */
package com.evtetec.better.activity.group.adapter;

import android.app.AlertDialog;
import android.os.Bundle;

import com.evtetec.better.R;
import com.evtetec.better.activity.group.SearchGroupListActivity;
import com.evtetec.better.activity.user.UploadOfferActivity;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

class GroupJoinCheckListener implements ResultListener {
	final SearchGroupClickListener parent;
	GroupJoinCheckListener(SearchGroupClickListener searchgroupclicklistener)
	{
		super();
		parent=searchgroupclicklistener;
	}
	@Override
	public void onFailure(EventCode code, HttpException error, String msg) {
		Logger.logError(msg);
		((SearchGroupListActivity)parent.adapter.context).dismissLoading();
		AppUtils.showShortToastText(parent.adapter.context, msg);
	}

	@Override
	public void onSuccess(EventCode code, ResponseInfo<String> response) {
		try {
			JSONObject result = new JSONObject(response.result);
			// Android's getString returns an embedded object as JSON text, so data parses the same
			// whether the server sends it as an object or as a JSON-encoded string.
			JSONObject dataJson = new JSONObject(result.getString("data"));
			// If member_flag is missing, a JSONException is thrown and the catch below only prints
			// it.
			String member_flag = dataJson.getString("member_flag");
			// Flags: 1 is already a member, 3 opens UploadOfferActivity, 2 or 4 is awaiting
			// review, 0 joins directly. Every branch except 0 dismisses loading itself. For 0,
			// JoinGroupResponseHandler does it.
			if (member_flag.equals("1")){
				((SearchGroupListActivity)parent.adapter.context).dismissLoading();
				new AlertDialog.Builder(parent.adapter.context)
				.setTitle("提示")
				.setMessage("你已经加入该群")
				.setPositiveButton("去聊天", new OpenChatClickListener(this))
				.setNegativeButton(R.string.cancel, new JoinCancelListener(this))
				.create()
				.show();
			}
			else if(member_flag.equals("3")){
				((SearchGroupListActivity)parent.adapter.context).dismissLoading();

				Bundle bundle = new Bundle();
				bundle.putString("schoolid", parent.group.get("school_id"));
				bundle.putString("groupid", parent.group.get("group_id"));

				bundle.putString("groupname", parent.group.get("school_name"));

				// 13 is the request code that the host receives in onActivityResult.
				// ViewGroupDetailListener uses the same code.
				AppUtils.startActivityForResultWithBundle(parent.adapter.context, UploadOfferActivity.class, bundle, 13);
				MobclickAgent.onEvent(parent.adapter.context, "grp_verify_join");
			}
			else if(member_flag.equals("4")||member_flag.equals("2")){
				((SearchGroupListActivity)parent.adapter.context).dismissLoading();
				new AlertDialog.Builder(parent.adapter.context)
				.setTitle("提示")
				.setMessage("等待审核")
				.setPositiveButton("查看详细", new ViewGroupDetailListener(this))
				.setNegativeButton(R.string.cancel, new PendingCancelListener(this))
				.create()
				.show();
			}
			else if (member_flag.equals("0")){
				// 在此添加群成员
				GroupManager.getInstance(parent.adapter.context).addGroupMember(new JoinGroupResponseHandler(this), parent.group.get("group_id"));
			}

		} catch (Exception e) {

			// A flag outside 0 to 4, or any parse error, shows nothing, and the loading indicator
			// is not hidden on these paths.
			e.printStackTrace();
		}
	}

}
