/*
 * Handles a choice from the image long-press menu. The item matching the compared literal loads
 * the image through ChatAdapter.loadBitmap, saves it with saveImage and shows a toast. An
 * IOException is only logged, and then no toast appears. Any other item opens the report sheet,
 * whose pick goes to MessageOptionClickListener.
 */
package com.evtetec.better.activity.msg.assistant;

import android.content.DialogInterface;

import com.evtetec.better.R;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DisplayMode;

import java.io.IOException;

class MediaMenuClickListener implements DialogInterface.OnClickListener {
	final MediaLongClickListener parent;
	final String[] items;
	
	MediaMenuClickListener(MediaLongClickListener parent, String[] items) {
		this.parent = parent;
		this.items = items;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// As in the text menu, the branch is chosen by the label string, not by the index.
		if (items[which].equals("下载")) {
			// prefer the downloaded full image, fall back to the original path
			if (!"".equals(parent.message.getMedia().getPathEx())) {
				try {
					parent.holder.saveImage(parent.holder.loadBitmap(parent.message.getMedia().getPathEx()));
					parent.holder.activity.showToast("下载成功");
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					parent.holder.saveImage(parent.holder.loadBitmap(parent.message.getMedia().getPath()));
					parent.holder.activity.showToast("下载成功");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			parent.holder.widget = new ActionSheetDialog(parent.holder.activity, null, 
					parent.holder.activity.getString(R.string.forward_to), null, 
					parent.holder.activity.getResources().getStringArray(R.array.forward_report), DisplayMode.LIST);
			parent.holder.widget.setItemClickListener(new MessageOptionClickListener(this));
			parent.holder.widget.show();
		}
	}
}
