/*
 * Handles a tap on an UploadOfferActivity row: a TimeLine with status 0 opens an alert showing its
 * reason, with a confirm button that just closes it; any other status does nothing.
 */
package com.evtetec.better.activity.user;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.R;
import com.evtetec.better.model.TimeLine;

class UploadOfferItemClickListener implements AdapterView.OnItemClickListener {

	final UploadOfferActivity activity;

	UploadOfferItemClickListener(UploadOfferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TimeLine data = (TimeLine) parent.getItemAtPosition(position);
		if (data.getStatus() == 0) {
			new AlertDialog.Builder(activity)
					.setTitle("验证失败")
					.setMessage(data.getReason())
					.setPositiveButton(R.string.dialog_certain,
							new OfferReasonDialogListener(this)).create()
					.show();
		}
	}
}
