/*
 * Handles the reply to a join request from a recommended-group row. Both outcomes hide the
 * RecommendActivity loading indicator. Failure logs the message and shows a fixed failure toast
 * rather than the server text. On success the group type picks the result: the row's action button
 * is relabeled and restyled through the stored holder, and a dialog confirms the change. That
 * dialog is closed by ApplySubmittedDialogListener or JoinSuccessDialogListener.
 */
package com.evtetec.better.activity.group.adapter;

import com.evtetec.better.R;
import android.app.AlertDialog;

import com.evtetec.better.network.ResultListener;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class JoinGroupCallback implements ResultListener {
	final GroupJoinClickListener clickHandler;

	JoinGroupCallback(GroupJoinClickListener clickHandler) {
		this.clickHandler = clickHandler;
	}

	@Override
	public void onFailure(EventCode event, HttpException exception, String info) {
		clickHandler.adapter.activity.dismissLoading();
		Logger.logError(info);
		AppUtils.showShortToast(clickHandler.adapter.activity, R.string.toast_operate_failed);
	}

	@Override
	public void onSuccess(EventCode event, ResponseInfo<String> result) {
		// Types other than 2 and 3 get no row change and no dialog, only the hidden loading
		// indicator.
		clickHandler.adapter.activity.dismissLoading();
		// type 2 waits for the owner's approval, type 3 is joined at once
		if (clickHandler.group.getType() == 2) {
			// Relabels the button to 等待审核 so the row shows the pending request without reloading
			// the list.
			clickHandler.holder.actionView.setText("等待审核");
			clickHandler.holder.actionView.setBackgroundResource(R.drawable.btn_style_yellow);
			
			new AlertDialog.Builder(clickHandler.adapter.activity)
				.setTitle("已提交申请")
				.setMessage("等待群主审核")
				.setNegativeButton(R.string.dlg_msg_cancle, new ApplySubmittedDialogListener(this))
				.create()
				.show();
			
		} else if (clickHandler.group.getType() == 3) {
			// Relabels the button to 已经加入 with the same yellow style, marking the row as joined in
			// place.
			clickHandler.holder.actionView.setText("已经加入");
			clickHandler.holder.actionView.setBackgroundResource(R.drawable.btn_style_yellow);
			
			// The message puts the group name and a greeting on two lines, split by the newline.
			new AlertDialog.Builder(clickHandler.adapter.activity)
				.setTitle("成功加入")
				.setMessage("成功加入" + clickHandler.group.getName() + "\n小伙伴们我来啦!")
				.setNegativeButton(R.string.dlg_msg_cancle, new JoinSuccessDialogListener(this))
				.create()
				.show();
		}
	}
}
