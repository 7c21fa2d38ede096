/*
 * On long press of a file message, shows the download/forward menu and hands FileMenuClickListener
 * the item array plus this listener, which gives it the adapter and the message.
 */
package com.evtetec.better.activity.group.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.gotye.api.GotyeMessage;
import com.evtetec.better.R;

class FileMessageLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter adapter;
	final GotyeMessage message;
	FileMessageLongClickListener(ChatMessageAdapter chatmessageadapter,GotyeMessage gotyemessage)
	{
		super();
		adapter=chatmessageadapter;
		message=gotyemessage;
	}
	@Override
	public boolean onLongClick(View v) {
		final String[] items = adapter.activity.getResources().getStringArray(R.array.download_and_forward);
		new AlertDialog.Builder(adapter.activity)
				.setItems(items, new FileMenuClickListener(this,items))
				.show();
		// Returning false tells Android that the long press was not consumed.
		return false;
	}
}
