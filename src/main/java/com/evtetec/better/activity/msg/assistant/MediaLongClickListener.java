/*
 * On long press of an image message, shows a dialog of pic_item_menu entries handled by
 * MediaMenuClickListener, which uses this object's adapter and message. Returns false, so the long
 * press is not consumed.
 */
package com.evtetec.better.activity.msg.assistant;

import android.app.AlertDialog;
import android.view.View;

import com.gotye.api.GotyeMessage;
import com.evtetec.better.R;

class MediaLongClickListener implements View.OnLongClickListener {
	final ChatAdapter holder;
	final GotyeMessage message;
	
	MediaLongClickListener(ChatAdapter holder, GotyeMessage message) {
		this.holder = holder;
		this.message = message;
	}
	
	@Override
	public boolean onLongClick(View v) {
		String[] items = holder.activity.getResources().getStringArray(R.array.pic_item_menu);
		new AlertDialog.Builder(holder.activity).setItems(items, new MediaMenuClickListener(this, items)).show();
		return false;
	}
}
