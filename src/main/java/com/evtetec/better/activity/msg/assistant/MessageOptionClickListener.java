/*
 * Reports a chat message's sender with the reason the user picked from an options dialog, reaching
 * the dialog and the activity through the chain of parent listeners and their holder.
 */
package com.evtetec.better.activity.msg.assistant;

import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.R;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.widget.OnDialogItemClickListener;

class MessageOptionClickListener implements OnDialogItemClickListener
{
	final MediaMenuClickListener parent;

	MessageOptionClickListener(MediaMenuClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void onDialogItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The method parameter named parent shadows the field, so the chain starts with
		// this.parent. The dialog is dismissed before the report is sent.
		this.parent.parent.holder.widget.dismiss();
		// The sender's name is stripped of its group prefix, the reason is the entry of the
		// message_content string array at the tapped position (so the dialog's items must match
		// that array), and the message id is sent as a string.
		this.parent.parent.holder.activity.reportMember(AppUtils.removeGroupPrefix(this.parent.parent.message.getSender()
				.getName()), this.parent.parent.holder.activity.getResources().getStringArray(R.array.message_content)[position], String
				.valueOf(this.parent.parent.message.getId()));
	}
}
