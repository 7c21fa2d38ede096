/*
 * On long press of a text message, shows a dialog of chat_text_menu items handled by
 * CopyMenuClickListener, which reads this object's adapter, view holder and message. Returning
 * false leaves the long press unconsumed.
 */
package com.evtetec.better.activity.msg.assistant;

import android.app.AlertDialog;
import android.view.View;

import com.gotye.api.GotyeMessage;
import com.evtetec.better.R;

class LongClickMenuListener implements View.OnLongClickListener {
	final ChatAdapter holder;
	final MessageViewHolder item;
	final GotyeMessage message;
	
	LongClickMenuListener(ChatAdapter holder, MessageViewHolder item, GotyeMessage message) {
		this.holder = holder;
		this.item = item;
		this.message = message;
	}
	
	@Override
	public boolean onLongClick(View v) {
		String[] items = holder.activity.getResources().getStringArray(R.array.chat_text_menu);
		new AlertDialog.Builder(holder.activity).setItems(items, new CopyMenuClickListener(this, items)).show();
		return false;
	}
}
