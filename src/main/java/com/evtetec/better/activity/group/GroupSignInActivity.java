/*
 * Runs a roll-call screen for one group: it lists signed-in members on a grid and lets the current
 * user sign in once. createContentView reads the group id, wires the views and requests the
 * signed-in list. submitSign sends the sign-in; on success the button switches to its signed
 * state, a sound plays and the list loads again. The same signed state is applied when the list
 * response reports sign_flag "1", so it holds when the screen is reopened.
 */
package com.evtetec.better.activity.group;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.group.adapter.SimpleItemAdapter;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.manager.SoundManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupSignInActivity extends BaseActivity2 implements
		View.OnClickListener {
	private GridView signGrid;
	private TextView signButton, emptyView;
	private ArrayList<HashMap<String, Object>> signMembers;
	private SimpleItemAdapter signAdapter;
	private String groupId;

	private void initView(View page) {
		emptyView = (TextView) page.findViewById(R.id.a_member_tv_empty);
		signButton = (TextView) page.findViewById(R.id.a_member_tv_sign);
		signButton.setOnClickListener(this);
		signGrid = (GridView) page.findViewById(R.id.common_gv_members);
		// A colour of 0 is fully transparent, so tapping a grid item shows no highlight.
		signGrid.setSelector(new ColorDrawable(0));
		signGrid.setOnItemClickListener(new GroupSignInItemClickListener(this));
	}

	@Override
	protected View createContentView() {
		setTitleText(R.string.a_rollcall);
		View page = inflateView(R.layout.activity_sign_in, null);
		new Bundle();
		Bundle extra = getIntent().getExtras();
		groupId = extra.getString("group_id");
		initView(page);
		loadSignInList();
		return page;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_member_tv_sign:
			submitSign();
			// The analytics event is recorded when the button is tapped, before the request
			// finishes.
			MobclickAgent.onEvent(this, "grp_sign_submit");
			break;
		}
	}

	@Override
	protected void handleResponse(EventCode eventCode, JSONObject obj) {

		JSONArray data;
		JSONObject sdata;
		dismissLoading();
		switch (eventCode) {
		case EventSignInGroup:
			signButton.setText(R.string.a_signed);
			signButton.setTextColor(this.getResources().getColor(
					R.color.mw_my_edit_cancel));
			signButton.setBackgroundResource(R.color.btn_signed_bg);
			// Disabling the button stops a second sign-in request from being sent.
			signButton.setEnabled(false);
			SoundManager.getInstance(this).playSound(1);
			loadSignInList();
			break;

		case EventGetSigninMemberlist:
			// signMembers is recreated on every list response, but the grid only gets a new
			// adapter when data is present and parses without error.
			signMembers = new ArrayList<HashMap<String, Object>>();

			if (obj.has("data") && !obj.isNull("data")) {
				try {

					sdata = new JSONObject(obj.getString("data"));
					String result = sdata.getString("sign_flag");
					if (result.equals("1")) {
						signButton.setText(R.string.a_signed);
						signButton.setTextColor(this.getResources().getColor(
								R.color.mw_my_edit_cancel));
						signButton
								.setBackgroundResource(R.color.btn_signed_bg);
						signButton.setEnabled(false);
					}
					data = new JSONArray(sdata.getString("member_list"));
					int size = data.length();
					// emptyView is hidden once at least one member exists, and this class never
					// shows it again.
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							JSONObject members = data.getJSONObject(i);
							HashMap<String, Object> member = new HashMap<String, Object>();
							member.put("ItemText",
									members.getString("nickname"));
							member.put("ItemImage",
									members.getString("avatar"));
							member.put("id", members.getString("member_id"));
							// Every entry is given role "0", and member_id is stored under the key
							// "id".
							member.put("role", "0");
							signMembers.add(member);
						}
						emptyView.setVisibility(View.GONE);
					}

					// The adapter is rebuilt even for an empty member list, which replaces the
					// previous grid contents.
					signAdapter = new SimpleItemAdapter(this, signMembers);
					signGrid.setAdapter(signAdapter);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	public void submitSign() {
		showLoading();
		GroupManager.getInstance(this).signInGroup(this, groupId);
	}

	public void loadSignInList() {
		showLoading();
		GroupManager.getInstance(this).fetchSigninMembers(this, groupId);
	}

}
