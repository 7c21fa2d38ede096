/*
 * Handles a pick in the sheet opened from the copy menu: dismisses ChatAdapter.widget, then
 * reports the sender of the message held by LongClickMenuListener. The report carries the
 * prefix-stripped sender name, the forward_report label at the picked position and the message id.
 */
package com.evtetec.better.activity.msg.assistant;

import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.R;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.widget.OnDialogItemClickListener;

class ForwardSelectListenerCopy implements OnDialogItemClickListener {
	final CopyMenuClickListener parent;
	
	ForwardSelectListenerCopy(CopyMenuClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onDialogItemClick(AdapterView<?> parentView, View view, int position, long id) {
		parent.parent.holder.widget.dismiss();
		parent.parent.holder.activity.reportMember(AppUtils.removeGroupPrefix(parent.parent.message.getSender().getName()), parent.parent.holder.activity.getResources().getStringArray(R.array.forward_report)[position],
				String.valueOf(parent.parent.message.getId()));
	}
}
