/*
 * Shows a group's members in a pinned-section list, grouped under section headers that come from
 * the server. createContentView reads the group id and flags from the intent extras, builds the
 * view and starts the member request. handleResponse then rebuilds the shared members list in
 * place and notifies the adapter. Deleting a member reloads the whole list, and a change of owner
 * closes the screen.
 */
package com.evtetec.better.activity.group;

import android.os.Bundle;
import android.view.View;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.group.adapter.MemberListAdapter;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.model.MemberItem;
import com.evtetec.better.model.MemberListDetil;
import com.evtetec.better.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupMemberListActivity extends BaseActivity2 {
	private PinnedSectionListView memberListView;
	MemberListAdapter memberAdapter;
	/**
	 * The role, status, yijiao and mstatus extras are stored here but are not read anywhere in
	 * this class.
	 */
	String groupId, role, status, transferFlag,memberStatus;
	String groupType;
	/**
	 * This list is handed to the adapter once in initView; responses refill this same list instead
	 * of replacing it, so the adapter keeps working on it.
	 */
	private List<MemberItem> members = new ArrayList<MemberItem>();

	private void initView(View page) {
		memberListView = (PinnedSectionListView) page
				.findViewById(R.id.a_group_lv_member);
		memberAdapter = new MemberListAdapter(this,
				members);
		memberListView.setAdapter(memberAdapter);
		memberListView
				.setOnItemLongClickListener(new GroupMemberLongClickListener(
						this));
		memberListView
				.setOnItemClickListener(new GroupMemberItemClickListener(this));
		// groupId must already be read from the extras before this call; createContentView does
		// that before calling initView.
		loadMemberList(groupId);
	}

	@Override
	protected View createContentView() {
		setTitleText(R.string.a_group_members);
		View page = inflateView(R.layout.activity_member_list, null);
		Bundle extra = getIntent().getExtras();
		groupId = extra.getString("group_id");
		status = extra.getString("status");
		role = extra.getString("role");
		transferFlag = extra.getString("yijiao");
		memberStatus = extra.getString("mstatus");
		initView(page);
		return page;
	}

	@Override
	protected void handleResponse(EventCode eventCode, JSONObject obj) {
		JSONArray listgroup;
		JSONObject sdata;
		dismissLoading();
		switch (eventCode) {
		case EventGetMemberList:

			try {
				Gson gson = new GsonBuilder().setFieldNamingPolicy(
						FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

				listgroup = obj.getJSONArray("data");
				int size = listgroup.length();
				// An empty data array leaves the previous rows untouched, because clearing happens
				// only after this count check.
				if (size > 0) {
					members.clear();
					// Each section adds one header row followed by its members; two sections of 3
					// and 2 members give 7 rows: header, 3 members, header, 2 members.
					for (int i = 0; i < size; i++) {
						sdata = listgroup.getJSONObject(i);
						// type 1: section header row
						MemberItem itemSection = new MemberItem(1);
						itemSection.sectionName = sdata.getString("list_name");
						members.add(itemSection);

						JSONArray data = sdata.getJSONArray("lists");
					
						List<MemberListDetil> detil = gson.fromJson(
								data.toString(),
								new GroupMemberListTypeToken(this).getType());
						for (MemberListDetil member : detil) {
							// type 0: member row
							MemberItem item = new MemberItem(0, member);
							members.add(item);

						}

					}
					memberAdapter.notifyDataSetChanged();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case EventDelGroupMember:
			// A deletion reloads the whole list from the server instead of removing one row
			// locally.
			loadMemberList(groupId);
			break;
		case EventChangeGroupOwner:
			// RESULT_OK tells the caller that ownership changed.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	public void deleteMember(String groupid, String memberid) {
		showLoading();
		GroupManager.getInstance(this).removeGroupMember(this, groupid, memberid);
	}

	public void changeGroupOwner(String groupId, String toId) {
		showLoading();
		// GroupManager sends the current member's id together with the target member id.
		GroupManager.getInstance(this).changeGroupOwner(this, groupId, toId);
	}

	public void loadMemberList(String groupId) {
		showLoading();
		GroupManager.getInstance(this).fetchGroupMembers(this, groupId);
	}

}
