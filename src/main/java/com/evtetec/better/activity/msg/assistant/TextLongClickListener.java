/*
 * On long press of a text message, shows a dialog of chat_item_menu entries;
 * ForwardMenuClickListener treats every entry as a report request for this object's message.
 * Returns false, leaving the press unconsumed.
 */
package com.evtetec.better.activity.msg.assistant;

import android.app.AlertDialog;
import android.view.View;

import com.gotye.api.GotyeMessage;
import com.evtetec.better.R;

class TextLongClickListener implements View.OnLongClickListener {
	final ChatAdapter holder;
	final GotyeMessage message;
	
	TextLongClickListener(ChatAdapter holder, GotyeMessage message) {
		this.holder = holder;
		this.message = message;
	}
	
	@Override
	public boolean onLongClick(View v) {
		String[] items = holder.activity.getResources().getStringArray(R.array.chat_item_menu);
		new AlertDialog.Builder(holder.activity).setItems(items, new ForwardMenuClickListener(this)).show();
		return false;
	}
}
