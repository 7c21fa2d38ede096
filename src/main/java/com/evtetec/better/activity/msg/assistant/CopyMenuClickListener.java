/*
 * Handles a choice from the text long-press menu built by LongClickMenuListener. The item matching
 * the compared literal copies the row's badgeView text to the clipboard and shows a toast. Any
 * other item opens a report sheet on ChatAdapter.widget, whose pick is handled by
 * ForwardSelectListenerCopy.
 */
package com.evtetec.better.activity.msg.assistant;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.evtetec.better.R;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DisplayMode;

class CopyMenuClickListener implements DialogInterface.OnClickListener {
	final LongClickMenuListener parent;
	final String[] items;
	
	CopyMenuClickListener(LongClickMenuListener parent, String[] items) {
		this.parent = parent;
		this.items = items;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The check compares the shown label, so the menu array must contain this exact string.
		if (items[which].equals("复制")) {
			ClipboardManager cm = (ClipboardManager) parent.holder.activity.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(parent.item.badgeView.getText());
			parent.holder.activity.showToast("已复制");
		} else {
			parent.holder.widget = new ActionSheetDialog(parent.holder.activity, null, 
					parent.holder.activity.getString(R.string.forward_to), null, 
					parent.holder.activity.getResources().getStringArray(R.array.forward_report), DisplayMode.LIST);
			parent.holder.widget.setItemClickListener(new ForwardSelectListenerCopy(this));
			parent.holder.widget.show();
		}
	}
}
