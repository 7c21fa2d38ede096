/*
 * On long press of a text message, shows the copy/forward menu. It hands TextMenuClickListener the
 * item array plus this listener, whose holder gives access to the row's text view.
 */
package com.evtetec.better.activity.group.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.gotye.api.GotyeMessage;
import com.evtetec.better.R;

class TextMessageLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter adapter;
	final GroupItemHolder holder;
	final GotyeMessage message;
	TextMessageLongClickListener(ChatMessageAdapter chatmessageadapter,GroupItemHolder groupitemholder,GotyeMessage gotyemessage)
	{
		super();
		adapter=chatmessageadapter;
		holder=groupitemholder;
		message=gotyemessage;
	}
	@Override
	public boolean onLongClick(View v) {
		final String[] items = adapter.activity.getResources().getStringArray(R.array.copy_and_forward_single);
		new AlertDialog.Builder(adapter.activity)
				.setItems(items, new TextMenuClickListener(this,items))
				.show();
		// Returning false means Android treats the long press as not consumed.
		return false;
	}
}
