/*
 * Handles a pick in the menu shown by MessageLongPressListener. Whatever item is chosen, it
 * replaces the adapter's shared actionSheet with a new list of forward types, and routes the next
 * pick to ForwardTargetChosenListener.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.DialogInterface;

import com.evtetec.better.R;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DisplayMode;

class ForwardMenuClickHandler implements DialogInterface.OnClickListener {
	final MessageLongPressListener parent;
	ForwardMenuClickHandler(MessageLongPressListener messagelongpresslistener)
	{
		super();
		parent=messagelongpresslistener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is never read, so every menu item leads here. The sheet is kept on the adapter so
		// that the target listener can dismiss it.
		parent.adapter.actionSheet=new ActionSheetDialog(parent.adapter.activity, null, parent.adapter.activity.getString(R.string.cancel), null, parent.adapter.activity.getResources().getStringArray(R.array.forward_type), DisplayMode.LIST);
		parent.adapter.actionSheet.setItemClickListener(new ForwardTargetChosenListener(this));
		parent.adapter.actionSheet.show();
	}
}
