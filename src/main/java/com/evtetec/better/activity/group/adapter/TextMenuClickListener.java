/*
 * Acts on the item picked in a text message's long-press menu. The copy item puts the text shown
 * in the row's statusView on the clipboard and shows a toast. Any other item opens a new
 * forward-type action sheet, stored on the adapter, whose pick goes to TextForwardTargetListener.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.evtetec.better.R;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DisplayMode;

class TextMenuClickListener implements DialogInterface.OnClickListener {
	final TextMessageLongClickListener parent;
    final String items[];
	TextMenuClickListener(TextMessageLongClickListener textmessagelongclicklistener,String items[])
	{
		super();
		parent=textmessagelongclicklistener;
        this.items=items;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
        // The item is matched by its text in copy_and_forward_single, so changing that string
        // resource changes which branch runs.
        if (items[which].equals("复制")) {
        	ClipboardManager clip = (ClipboardManager) parent.adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        	// This copies what the row view currently displays, read through the holder, rather
        	// than text taken from the message object.
        	clip.setText(parent.holder.statusView.getText());
        	parent.adapter.activity.showToast("已复制");
        } else {
			parent.adapter.actionSheet = new ActionSheetDialog(parent.adapter.activity, null, parent.adapter.activity.getString(R.string.cancel), null, parent.adapter.activity.getResources().getStringArray(R.array.forward_type), DisplayMode.LIST);
			parent.adapter.actionSheet.setItemClickListener(new TextForwardTargetListener(this));
			parent.adapter.actionSheet.show();
        }
	}
}
