/*
 * Lists a group's members page by page, and lets them be removed or made the new owner. Pages of
 * up to 100 are requested from GroupApi, and handleEvent merges each reply. While a refresh is
 * running, the reply replaces the list; otherwise it is appended. Deleting a member restarts at
 * page 1 with a refresh. A completed ownership transfer returns RESULT_OK, which makes
 * GroupDetailActivity reload its details.
 */
package com.evtetec.better.discover.group.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evtetec.better.R;
import com.evtetec.better.api.EventCode;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.account.AccountManager;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.discover.group.adapter.MemberListAdapter;
import com.evtetec.better.discover.group.api.GroupApi;
import com.evtetec.better.discover.group.model.MemberListDetil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberListActivity extends BaseActivity2 {
	String groupId;
	String groupTitle;
	private UltimateRecyclerView recyclerView;
	MemberListAdapter memberAdapter;
	int pageNo = 1;
	private List<MemberListDetil> members = new ArrayList<MemberListDetil>();
	private TextView countView;
	boolean isGroupMain;
	String groupStatus;

	@Override
	protected View createContentView() {
		if (getIntent().getBooleanExtra("transfer", false)) {
			setToolbarTitle(R.string.transfer_group);
		} else {
			setToolbarTitle(R.string.group_members_list);
		}
		initToolbar();
		showBackButton();
		View rootView = inflateView(R.layout.group_member_list, null);
		// 群ID
		groupId = getIntent().getStringExtra("group_id");
		// When the extra is missing, the caller is treated as the group owner.
		isGroupMain = getIntent().getBooleanExtra("is_group_main", true);
		groupStatus = getIntent().getStringExtra("group_status");

		initViews(rootView);

		return rootView;
	}

	private void initViews(View rootView) {
		recyclerView = (UltimateRecyclerView) rootView
				.findViewById(R.id.group_member_recycler_view);

		memberAdapter = new MemberListAdapter(this, members);
		recyclerView.setHasFixedSize(false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(memberAdapter);
		recyclerView.setItemAnimator(null);
		recyclerView.d();
		recyclerView.setRefreshing(true);

		memberAdapter.setCustomLoadMoreView(LayoutInflater.from(this).inflate(
				R.layout.add_member, null));
		recyclerView.setDefaultOnRefreshListener(new RefreshListener(this));
		recyclerView.setOnLoadMoreListener(new LoadMoreListener(this));

		countView = (TextView) rootView.findViewById(R.id.tv_members_num);
		// The header count comes from the group_members_num extra, parsed as an int, not from the
		// loaded list.
		countView
				.setText(String.format(
						getResources().getString(R.string.top_count), Integer
								.parseInt(getIntent().getStringExtra(
										"group_members_num"))));

		memberAdapter.setMemberItemListener(new MemberItemListener(this));
		memberAdapter.setAdapterChangeListener(new AdapterChangeListener(this));
		loadMembers(groupId);
	}

	public void loadMembers(String groupId) {
		// The page size of 100 here matches the 100 that handleEvent compares a reply against.
		GroupApi.getInstance(this).getMemberList(this, groupId, pageNo, 100);
	}

	public void removeMember(String groupId, String selectedMemberId) {
		showLoading();
		GroupApi.getInstance(this).deleteMember(this, groupId, selectedMemberId);
	}

	public void transferOwner(String groupId, String newOwnerId) {
		showLoading();
		// Sends the new owner's id together with the current user's id; success returns as
		// EventChangeGroupOwner.
		GroupApi.getInstance(this).changeGroupOwner(this, groupId, newOwnerId,
				AccountManager.getInstance(this).getUserId());
	}

	@Override
	protected void handleEvent(EventCode event, JSONObject response) {
		hideLoading();
		switch (event) {
		case EventChangeGroupOwner:
			setResult(RESULT_OK);
			finish();
			break;

		case EventDelGroupMember:
			// Resetting to page 1 and turning refreshing on makes the next EventGetMemberList
			// reply replace the list, not extend it.
			pageNo = 1;
			recyclerView.setRefreshing(true);
			loadMembers(groupId);
			break;

		case EventGetMemberList:

			try {
				Gson gson = new Gson();
				List<MemberListDetil> userMsgParseResults = gson.fromJson(
						response.getJSONArray("data").toString(),
						new MemberPageTypeToken(this).getType());

				// The refresh state decides between replacing and appending. During load-more, an
				// empty page adds nothing.
				if (recyclerView.s.isRefreshing()) {
					recyclerView.setRefreshing(false);
					memberAdapter.clear();
					memberAdapter.addAll(userMsgParseResults);
				} else {
					if (!userMsgParseResults.isEmpty()) {
						memberAdapter.addAll(userMsgParseResults);
					}
				}

				// A page with fewer than the 100 requested items takes a different recycler branch
				// than a full page. For example, 37 items take the first branch and 100 take the
				// second.
				if (userMsgParseResults.size() < 100) {
					recyclerView.g();
				} else {
					recyclerView.d();

				}

			} catch (JSONException e) {
				Logger.e(e.toString());
				showToast(R.string.data_err);
			}

			break;
		}
	}

	@Override
	protected void onRefreshDone() {
		super.onRefreshDone();
		// An active refresh is stopped here; otherwise the same recycler call used for a short
		// page runs.
		if (recyclerView.s.isRefreshing()) {
			recyclerView.setRefreshing(false);
		} else {
			recyclerView.g();
		}
	}
}
