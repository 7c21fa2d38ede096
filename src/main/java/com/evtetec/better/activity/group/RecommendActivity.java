/*
 * Shows groups recommended to the logged-in member, with a title-bar skip button that leads to
 * MainActivity. createContentView posts member_id and login_member_id, both set to the stored
 * member ID, together with a token signed from that ID, to the recommendation endpoint. The
 * EventGetGuidedGroup reply is parsed into Group objects for RecommendGroupAdapter.
 */
package com.evtetec.better.activity.group;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.group.adapter.RecommendGroupAdapter;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.model.Group;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.network.RequestManager;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendActivity extends BaseActivity2 implements
		OnClickListener {
	private ListView listView;
	private ArrayList<Group> groups;
	private RecommendGroupAdapter adapter;

	private void initViews(View contentView) {
		getRightButton().setOnClickListener(this);
		listView = (ListView) contentView
				.findViewById(R.id.register_recommend_listview);
	}

	@Override
	protected View createContentView() {
		View view = inflateView(R.layout.activity_recommend_group, null);
		// The title text is fixed in Chinese rather than taken from resources, unlike the right
		// button label.
		setTitleText("你可能想加入");
		setRightButton(R.string.jump);
		getRightButton().setVisibility(View.VISIBLE);
		initViews(view);

		showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("member_id", AppPreferences.getInstance(this).getMemberId());
		params.put("login_member_id", AppPreferences.getInstance(this)
				.getMemberId());
		params.put(
				"token",
				AppUtils.getSignedToken(AppPreferences.getInstance(this)
						.getMemberId()));
		RequestManager.getInstance(this).sendPost(
				EventCode.EventGetGuidedGroup, ApiUrls.getSnsGroupRecommend, params, this);

		return view;
	}

	@Override
	protected void handleResponse(EventCode eventCode, JSONObject param) {
		// Loading is dismissed before the switch, so any event code stops the spinner.
		dismissLoading();
		switch (eventCode) {
		case EventGetGuidedGroup:
			try {
				// A fresh list is built on each reply. When data is null or empty, no adapter is
				// set, and any earlier one stays shown.
				groups = new ArrayList<Group>();
				if (param.has("data") && !param.isNull("data")) {
					JSONArray array = param.getJSONArray("data");
					int count = array.length();

					if (count > 0) {
						for (int index = 0; index < count; index++) {
							Group group = new Group();
							JSONObject dataObject = array.getJSONObject(index);
							group.setName(dataObject.getString("group_name"));
							group.setHas_group_flag(dataObject
									.getInt("has_group_flag"));
							// Entries whose has_group_flag is not 1 carry only a name and the
							// flag. The ID, picture, type and member counts are read only when the
							// flag is 1.
							if (dataObject.getInt("has_group_flag") == 1) {
								group.setGid(dataObject.getString("group_id"));
								group.setPic(dataObject.getString("group_pic"));
								group.setType(dataObject.getInt("group_type"));
								group.setP_max(dataObject.getInt("p_max"));
								group.setP_num(dataObject.getInt("p_num"));
							}
							groups.add(group);
						}
						adapter = new RecommendGroupAdapter(this, groups);
						listView.setAdapter(adapter);
					}
				}
			} catch (Exception e) {
				// A missing field in any element aborts the whole parse, and no adapter is set for
				// that reply.
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baseTitleRightTextView:
			// onRightClick is called with the clicked button before leaving.
			onRightClick(v);
			Bundle bundle = new Bundle();
			// Both branches put extra_tab 0. Only the analytics event differs: skip while the
			// button still shows the jump text, next otherwise.
			if (getRightButton().getText().equals(
					getResources().getString(R.string.jump))) {
				bundle.putInt("extra_tab", 0);
				MobclickAgent.onEvent(this, "reg_recom_grp_skip");
			} else {
				bundle.putInt("extra_tab", 0);
				MobclickAgent.onEvent(this, "reg_recom_grp_next");
			}
			AppUtils.startActivityWithBundle(this, MainActivity.class, bundle);
			// Finishing removes this screen, so pressing back from MainActivity does not return
			// here.
			finish();
			break;
		default:
			break;
		}
	}
}
