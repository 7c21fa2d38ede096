/*
 * Fetches a list of recommended groups when the screen is built and shows them in a list, and
 * moves on to MainActivity when the title bar's right button is tapped. createView sets up the
 * views, shows a loading indicator and sends the request with this activity as the callback.
 * handleEvent receives the reply events: it hides the loader, builds the list from the "data"
 * array, or shows a confirmation dialog after a join. showMessage sends that join request.
 */
package com.evtetec.better.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.adapter.GroupListAdapter;
import com.evtetec.better.common.ApiClient;
import com.evtetec.better.common.EventType;
import com.evtetec.better.common.account.UserSession;
import com.evtetec.better.model.Group;
import com.evtetec.better.net.HttpRequester;
import com.evtetec.better.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendActivity extends BaseActivity2 implements View.OnClickListener {
	private ListView listView;
	private ArrayList<Group> groups;
	private GroupListAdapter adapter;
	@Override
	protected View createView() {

		View view = inflateView(R.layout.recommend, null);
		setTitleText(R.string.tuijian);
		setRightText(R.string.next);
		showRightButton();
		// listView is assigned here, before the request goes out, because handleEvent uses it when
		// the group list arrives.
		initViews(view);
		showLoading();
		HashMap<String, String> map = new HashMap<String, String>();
		// The same member id fills both member_id and login_member_id, and the token is also
		// derived from it.
		map.put("member_id", UserSession.getInstance(RecommendActivity.this).getMemberId());
		map.put("login_member_id", UserSession.getInstance(RecommendActivity.this).getMemberId());
		map.put("token", AppUtils.getToken(UserSession.getInstance(RecommendActivity.this).getMemberId()));
		HttpRequester.getInstance(RecommendActivity.this).sendRequest(EventType.EventGetGuidedGroup, "http://www.sample.example/group/getGuidedGroup.do?", map, RecommendActivity.this);
		return view;
	}
	@Override
	protected void handleEvent(EventType eventType, JSONObject response) {
		hideLoading();
		switch (eventType) {
			case EventGetGuidedGroup:
				try {
					// groups is replaced on every reply, but the adapter is only set when "data"
					// holds at least one entry. With missing, null or empty data the list keeps
					// its previous adapter, or has none.
					groups = new ArrayList<Group>();
					if (response.has("data") && !response.isNull("data")) {
						JSONArray jsonArray = response.getJSONArray("data");
						int length = jsonArray.length();
						if (length > 0) {
							for (int i = 0; i < length; i++) {
								Group group = new Group();
								JSONObject object = jsonArray.getJSONObject(i);
								group.setName(object.getString("group_name"));
								group.setHas_group_flag(object.getInt("has_group_flag"));
								// Only entries whose has_group_flag is 1 carry an id, picture and
								// type. Others keep just a name and the flag.
								if (object.getInt("has_group_flag") == 1) {
									group.setGid(object.getString("group_id"));
									group.setPic(object.getString("group_pic"));
									group.setType(object.getInt("group_type"));
								}
								groups.add(group);
							}

							adapter = new GroupListAdapter(RecommendActivity.this, groups);
							listView.setAdapter(adapter);
						}
					}
				}
				catch (final Exception e) {
					e.printStackTrace();
				}
			break;
			case EventAddGroupMember:
				new AlertDialog.Builder(RecommendActivity.this).setTitle("提示").setMessage("加入成功").setNegativeButton("确定", new DialogOkListener(RecommendActivity.this)).create().show();
			break;
			default:
			break;
		}
		
	}

	private void initViews(View view) {
		getRightButton().setOnClickListener(this);
		listView = (ListView) view.findViewById(R.id.lv_recommend);
	}

	public void showMessage(final String message) {
		// The loader stays up until handleEvent hides it on the reply.
		showLoading();
		ApiClient.getInstance((Context) RecommendActivity.this).addGroupMember(RecommendActivity.this, message);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_right:
				// MainActivity is opened with extra_tab set to 1. finish() then closes this screen
				// so Back does not return to it.
				handleClick(v);
				Bundle bundle = new Bundle();
				bundle.putInt("extra_tab", 1);
				AppUtils.startActivity(RecommendActivity.this, MainActivity.class, bundle);
				finish();
			break;
			default:
			break;
		}
		
	}
}
