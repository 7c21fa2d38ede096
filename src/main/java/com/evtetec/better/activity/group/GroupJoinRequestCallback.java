/*
 * Receives the result of a join request sent from the recommendation list. Both outcomes first
 * hide the loading indicator that the click listener showed. A failure logs the message and shows
 * it as a short toast. A success shows a dialog naming the group from the held item map, whose two
 * buttons reload the offer list or open the group chat.
 */
package com.evtetec.better.activity.group;

import android.app.AlertDialog;

import com.evtetec.better.R;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;

class GroupJoinRequestCallback implements ResultListener {
	final GroupListRecommendItemClickListener listener;
	final HashMap<String, String> item;

	GroupJoinRequestCallback(GroupListRecommendItemClickListener listener, HashMap<String, String> item) {
		this.listener = listener;
		this.item = item;
	}

	@Override
	public void onFailure(EventCode eventCode, HttpException error, String msg) {
		listener.activity.dismissLoading();
		Logger.logError(msg);
		AppUtils.showShortToastText(listener.activity, msg);
	}

	@Override
	public void onSuccess(EventCode eventCode, ResponseInfo<String> responseInfo) {
		listener.activity.dismissLoading();
		// The positive button carries the join_group_dialog_cancel label and reloads the list. The
		// negative one carries join_group_dialog_ok and opens the chat.
		new AlertDialog.Builder(listener.activity)
				.setTitle(R.string.join_group_dialog_title)
				.setMessage(listener.activity.getResources().getString(R.string.join_group_dialog_info)
						+ item.get("group_name"))
				.setPositiveButton(R.string.join_group_dialog_cancel, new GroupJoinDialogCancelListener(this))
				.setNegativeButton(R.string.join_group_dialog_ok, new GroupJoinDialogChatListener(this)).create().show();
	}
}
