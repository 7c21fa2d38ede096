/*
 * Item handler for GroupDetailActivity's action sheet. The sheet is dismissed first on every tap.
 * The first item puts the group's share URL on the clipboard, built by formatting
 * ApiUrls.createGroupUrl with groupId as its single argument.
 */
package com.evtetec.better.activity.group;

import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.widget.OnDialogItemClickListener;

class MemberMenuDefaultListener implements OnDialogItemClickListener {
	
	final GroupDetailActivity activity;
	
	MemberMenuDefaultListener(final GroupDetailActivity activity) {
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
				AppUtils.copyToClipboard(activity, String.format(ApiUrls.createGroupUrl, activity.groupId));
				activity.actionSheet.dismiss();
				
				break;
		}
	}
	
}
