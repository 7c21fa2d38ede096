/*
 * Handles a pick in the forward-type sheet built by ForwardMenuClickHandler. It dismisses the
 * adapter's shared sheet and calls reportMember with the sender's unprefixed name, the chosen
 * forward-type label and the message id as a string.
 */
package com.evtetec.better.activity.group.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.R;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.widget.OnDialogItemClickListener;

class ForwardTargetChosenListener implements OnDialogItemClickListener {

	final ForwardMenuClickHandler parent;
	ForwardTargetChosenListener(ForwardMenuClickHandler forwardmenuclickhandler)
	{
		super();
		parent=forwardmenuclickhandler;
	}
	@Override
	public void onDialogItemClick(AdapterView<?> adapterView, View view,
								  int position, long id) {
		// This dismisses whichever sheet the adapter holds at this moment, which is the one
		// ForwardMenuClickHandler stored before showing it.
		parent.parent.adapter.actionSheet.dismiss();
		parent.parent.adapter.activity.reportMember(AppUtils.removeGroupPrefix(parent.parent.message.getSender().getName()), parent.parent.adapter.activity.getResources().getStringArray(R.array.forward_type)[position], String.valueOf(parent.parent.message.getId()));
	}
}
