/*
 * On long press of a message, shows the forward_to menu and hands the pick to
 * ForwardMenuClickHandler, which reaches the adapter and the message through this listener.
 */
package com.evtetec.better.activity.group.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.gotye.api.GotyeMessage;
import com.evtetec.better.R;

class MessageLongPressListener implements View.OnLongClickListener {
	final ChatMessageAdapter adapter;
	final GotyeMessage message;
	MessageLongPressListener(ChatMessageAdapter chatmessageadapter,GotyeMessage gotyemessage)
	{
		super();
		adapter=chatmessageadapter;
		message=gotyemessage;
	}
	@Override
	public boolean onLongClick(View v) {
		String[] items = adapter.activity.getResources().getStringArray(R.array.forward_to);
		new AlertDialog.Builder(adapter.activity)
				.setItems(items, new ForwardMenuClickHandler(this))
				.show();
		// A false return marks the long press as not consumed.
		return false;
	}
}
