/*
 * Handles a pick in the menu shown by MessageLongClickListener. It ignores which item was picked,
 * stores a new forward-type action sheet on the adapter and sends the next pick to
 * ForwardTargetSelectListener.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.DialogInterface;

import com.evtetec.better.R;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DisplayMode;

class ForwardMenuClickListener implements DialogInterface.OnClickListener {
	final MessageLongClickListener parent;
	ForwardMenuClickListener(MessageLongClickListener messagelongclicklistener)
	{
		super();
		parent=messagelongclicklistener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The sheet goes into the adapter field so that ForwardTargetSelectListener can dismiss
		// the same instance after an entry is chosen.
		parent.adapter.actionSheet=new ActionSheetDialog(parent.adapter.activity, null, parent.adapter.activity.getString(R.string.cancel), null, parent.adapter.activity.getResources().getStringArray(R.array.forward_type), DisplayMode.LIST);
		parent.adapter.actionSheet.setItemClickListener(new ForwardTargetSelectListener(this));
		parent.adapter.actionSheet.show();
	}
}
