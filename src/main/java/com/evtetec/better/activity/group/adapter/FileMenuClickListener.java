/*
 * Acts on the item picked in a file message's long-press menu. The download item saves the media
 * file through the adapter's resolveFile and saveFile, reading getPathEx first and falling back to
 * getPath when it is empty. Any other item builds a new forward-type action sheet and stores it on
 * the adapter, and the pick in that sheet goes to FileForwardTargetListener.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.DialogInterface;

import com.evtetec.better.R;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DisplayMode;

import java.io.IOException;

class FileMenuClickListener implements DialogInterface.OnClickListener {
	final FileMessageLongClickListener parent;
    /**
     * This is the same array the dialog was built from, so which indexes the label the user saw.
     */
    final String items[];
	FileMenuClickListener(FileMessageLongClickListener filemessagelongclicklistener,String items[])
	{
		super();
		parent=filemessagelongclicklistener;
        this.items=items;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
        // The item is matched by its text, so if the download entry in download_and_forward is
        // renamed, it falls into the forward branch.
        if(items[which].equals("下载")){
			if(!"".equals(parent.message.getMedia().getPathEx()))
			{
				try {
					parent.adapter.saveFile(parent.adapter.resolveFile(parent.message.getMedia().getPathEx()));
					parent.adapter.activity.showToast("下载成功");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else
			{
				try {
					parent.adapter.saveFile(parent.adapter.resolveFile(parent.message.getMedia().getPath()));
					parent.adapter.activity.showToast("下载成功");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }else{
			parent.adapter.actionSheet = new ActionSheetDialog(parent.adapter.activity, null, parent.adapter.activity.getString(R.string.cancel), null, parent.adapter.activity.getResources().getStringArray(R.array.forward_type), DisplayMode.LIST);
			parent.adapter.actionSheet.setItemClickListener(new FileForwardTargetListener(this));
			parent.adapter.actionSheet.show();
        }
	}
}
