/*
 * Records the tapped school's name on AllAuthSchoolActivity and, for the signed-in member only,
 * starts a change-school request whose callback is the activity itself.
 */
package com.evtetec.better.activity.user;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.channel.MemberRequest;
import com.evtetec.better.manager.AppPreferences;

import java.util.HashMap;

class AllAuthSchoolItemClickListener implements AdapterView.OnItemClickListener {

	final AllAuthSchoolActivity activity;

	AllAuthSchoolItemClickListener(AllAuthSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Adapter items are maps keyed by school_name and school_id.
		HashMap<String, String> map = (HashMap<String, String>) parent
				.getAdapter().getItem(position);
		activity.selectedSchoolName = map.get("school_name");

		// The request goes out only when the intent's member id equals the stored one; otherwise
		// only the selected name changes.
		if (activity.getIntent()
				.getStringExtra("extra_member_id")
				.equals(AppPreferences.getInstance(activity)
						.getMemberId())) {
			// 展开选择认证学校进度条
			activity.showLoading();

			// 发认证学校
			MemberRequest.getInstance((Context) activity).changeSchool(
					activity.getIntent().getStringExtra("extra_member_id"),
					map.get("school_id"), activity);
		}
	}

}
