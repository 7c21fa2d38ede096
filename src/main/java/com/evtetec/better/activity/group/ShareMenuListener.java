/*
 * Dismisses the share sheet, then sends the channel name at the tapped row's index in
 * share_channels2 to the activity's reportGroup.
 */
package com.evtetec.better.activity.group;

import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.R;
import com.evtetec.better.widget.OnDialogItemClickListener;

class ShareMenuListener implements OnDialogItemClickListener {
	
	final GroupDetailActivity activity;
	
	ShareMenuListener(final GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogItemClick(AdapterView<?> parent, View view,
								  int position, long id) {
		activity.actionSheet.dismiss();
		// The row position indexes the array directly, so the sheet's rows must follow the array's
		// order.
		String[] channels = activity.getResources().getStringArray(R.array.share_channels2);
		activity.reportGroup(channels[position]);
	}

}
