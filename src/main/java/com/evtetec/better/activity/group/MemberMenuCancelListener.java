package com.evtetec.better.activity.group;

import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.widget.OnDialogItemClickListener;

class MemberMenuCancelListener implements OnDialogItemClickListener {
	
	final GroupDetailActivity activity;
	
	MemberMenuCancelListener(final GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogItemClick(AdapterView<?> parent, View view,
								  int position, long id) {
		activity.actionSheet.dismiss();
		// Only position 0 has an action, copying the share link. Every other item just closes the
		// sheet.
		switch (position) {
			case 0:
				activity.copyLink(activity.shareUrl);
				activity.actionSheet.dismiss();
				
				break;
		}
	}
	
}
