/*
 * Handles a tap on the text long-press menu from TextLongClickListener; every item builds the same
 * report sheet from the forward_report choices. The sheet is stored in ChatAdapter.widget, so
 * ForwardSelectListener can dismiss it, and is then shown.
 */
package com.evtetec.better.activity.msg.assistant;

import android.content.DialogInterface;

import com.evtetec.better.R;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DisplayMode;

class ForwardMenuClickListener implements DialogInterface.OnClickListener {
	final TextLongClickListener parent;
	
	ForwardMenuClickListener(TextLongClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.holder.widget = new ActionSheetDialog(parent.holder.activity, null, 
				parent.holder.activity.getString(R.string.forward_to), null, 
				parent.holder.activity.getResources().getStringArray(R.array.forward_report), DisplayMode.LIST);
		parent.holder.widget.setItemClickListener(new ForwardSelectListener(this));
		parent.holder.widget.show();
	}
}
