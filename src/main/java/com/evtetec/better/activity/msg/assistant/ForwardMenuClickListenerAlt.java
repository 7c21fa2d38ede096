/*
 * Handles a tap on the menu from TextLongClickListenerAlt; every item opens a report sheet built
 * from forward_report. The sheet is kept in ChatAdapter.widget so that ForwardSelectListenerAlt
 * can dismiss it after a pick.
 */
package com.evtetec.better.activity.msg.assistant;

import android.content.DialogInterface;

import com.evtetec.better.R;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DisplayMode;

class ForwardMenuClickListenerAlt implements DialogInterface.OnClickListener {
	final TextLongClickListenerAlt parent;
	
	ForwardMenuClickListenerAlt(TextLongClickListenerAlt parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.holder.widget = new ActionSheetDialog(parent.holder.activity, null, 
				parent.holder.activity.getString(R.string.forward_to), null, 
				parent.holder.activity.getResources().getStringArray(R.array.forward_report), DisplayMode.LIST);
		parent.holder.widget.setItemClickListener(new ForwardSelectListenerAlt(this));
		parent.holder.widget.show();
	}
}
