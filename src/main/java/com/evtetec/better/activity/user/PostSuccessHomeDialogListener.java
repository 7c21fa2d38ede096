/*
 * Button handler for the success dialog shown on the "tongluhome" route: it cancels the dialog,
 * opens MainActivity on tab 0 with CLEAR_TOP and SINGLE_TOP so a running instance is reused and
 * the activities above it cleared, then finishes UploadOfferActivity.
 */
package com.evtetec.better.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.utils.AppUtils;

class PostSuccessHomeDialogListener implements DialogInterface.OnClickListener {

	final UploadOfferPostCallback parent;

	PostSuccessHomeDialogListener(UploadOfferPostCallback callback) {
		this.parent = callback;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();

		Bundle bundle = new Bundle();
		bundle.putInt("extra_tab", 0);
		AppUtils.startActivityWithBundleFlags(parent.activity, MainActivity.class,
				bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		parent.activity.finish();
	}
}
