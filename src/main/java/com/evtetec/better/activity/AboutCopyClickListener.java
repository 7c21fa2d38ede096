/*
 * Dialog button handler for the about screen that copies part of a string resource to the
 * clipboard, closes the dialog and confirms with a toast.
 */
package com.evtetec.better.activity;

import android.content.DialogInterface;

import com.evtetec.better.R;
import com.evtetec.better.utils.AppUtils;

class AboutCopyClickListener implements DialogInterface.OnClickListener {

	final AboutActivity activity;
	
	AboutCopyClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String wechat = activity.getResources().getString(R.string.about_wechat);
		// The first three characters of the resource text are skipped and the rest is trimmed
		// before copying.
		AppUtils.copyToClipboard(activity, wechat.substring(3, wechat.length()).trim());
		dialog.dismiss();
		activity.showToast(R.string.tip_copy_wechat_success);
	}
}
