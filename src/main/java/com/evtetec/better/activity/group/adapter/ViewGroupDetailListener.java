/*
 * The "查看详细" button of the awaiting-review dialog. It starts the group detail screen for a result
 * with request code 13, the same code used on the UploadOfferActivity path, and then closes the
 * dialog.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.better.activity.group.GroupDetailActivity;
import com.evtetec.better.utils.AppUtils;

class ViewGroupDetailListener implements DialogInterface.OnClickListener {
	final GroupJoinCheckListener parent;
	ViewGroupDetailListener(GroupJoinCheckListener groupjoincheckListener)
	{
		super();
		parent=groupjoincheckListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Bundle bundle = new Bundle();
		// group_id and name come from the search-group click listener's group entry, two parent
		// hops up.
		bundle.putString("group_id", parent.parent.group.get("group_id"));
		bundle.putString("name", parent.parent.group.get("group_name"));
		AppUtils.startActivityForResultWithBundle(parent.parent.adapter.context, GroupDetailActivity.class, bundle, 13);
		dialog.cancel();
	}
}
