/*
 * Shows a group's members in an expandable list with every group expanded, and offers reload,
 * delete-member and change-owner requests for the click listeners to call. createView reads the
 * group id and status extras, then initListView attaches the listeners and requests the member
 * list. Each response comes back through handleEvent. A deletion triggers a reload, an owner
 * change returns RESULT_OK and finishes, and a member list is parsed by Gson and bound to the
 * adapter.
 */
package com.evtetec.better.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.api.ApiClient;
import com.evtetec.better.api.EventType;
import com.evtetec.better.api.session.UserSession;
import com.evtetec.better.adapter.MemberExpandableAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

// 所有成员
public class AllManActivity extends BaseActivity2{
	/**
	 * Set from the "group_id" extra; the initial load and the reload after a deletion both use it.
	 */
	String groupId;
	MemberExpandableAdapter memberAdapter;
	private ExpandableListView memberListView;
	String status;
	String memberId;
	String role;
	String paidStatus;
	String memberStatus;
	
	/**
	 * 初始化成员列表控件
	 * @param rootView
	 */
	private void initListView(View rootView)
	{
		memberListView=(ExpandableListView)rootView.findViewById(R.id.lv_allman);
		memberListView.setOnItemLongClickListener(new MemberLongClickListener(this));
		memberListView.setOnChildClickListener(new MemberChildClickListener(this));
		memberListView.setOnGroupClickListener(new MemberGroupClickListener(this));
		// createView must assign groupId before calling this, because the first request is sent
		// here.
		requestMemberList(groupId);
	}

	@Override
	protected View createView() {
		setHeaderTitle(R.string.checkallman);
		View view=inflateView(R.layout.activity_checkallman, null);
		Bundle bundle=new Bundle();
		// The intent must carry extras, since getExtras() returns null otherwise and the reads
		// below would throw. paidStatus comes from "yijiao" and memberStatus from "mstatus".
		bundle=getIntent().getExtras();
		groupId=bundle.getString("group_id");
	    status=bundle.getString("status");
	    role=bundle.getString("role");
	    paidStatus=bundle.getString("yijiao");
	    memberStatus=bundle.getString("mstatus");
		initListView(view);
		return view;
	}

	@Override
	protected void handleEvent(EventType evt, JSONObject data) {
		// Loading is hidden for every event, including ones not handled below.
		hideLoading();
		if(evt==EventType.EventDelGroupMember){
			requestMemberList(groupId);
		}
		if(evt==EventType.EventChangeGroupOwner){
			setResult(RESULT_OK);
			finish();
		}
		if(evt==EventType.EventGetMemberList)
		{
			try {
			ArrayList<HashMap<String,Object>> data1;
		    Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy
					.LOWER_CASE_WITH_UNDERSCORES).create();
			// Parsed into plain maps, so the naming policy does not rename keys, and Gson reads
			// JSON numbers as Double.
			data1=gson.fromJson(data.getJSONArray("data").toString(),  
	                new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			memberAdapter=new MemberExpandableAdapter(this, data1);
			memberAdapter.setData(data1);
			memberListView.setAdapter(memberAdapter);                  
			// With the indicator removed, the loop below expands every group so all members show
			// at once.
			memberListView.setGroupIndicator(null);
			for (int i = 0, count = memberAdapter.getGroupCount(); i < count; i++)
			{
				memberListView.expandGroup(i);
			 }
			}catch(Exception e){
				// Any failure, such as a missing "data" array, is only printed, and the list keeps
				// its previous adapter.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 请求成员列表.
	 */
	public void requestMemberList(String groupId) {
		showLoading();
		ApiClient.getInstance(this).getMemberList(this,groupId );
	}
	
	/**
	 * 发起删除群成员请求.
	 * 
	 * @param memberId
	 */
	public void deleteGroupMember(String groupId, String memberId) {
		showLoading();
		ApiClient.getInstance(this).delGroupMember(this, groupId, memberId);
	}
	

	/**
	 * 发送修改群主请求.
	 * 
	 * @param memberId
	 *            新群主的成员ID.
	 */
	public void changeGroupOwner(String groupId, String memberId) {
		showLoading();
		String sessionId = UserSession.getInstance(this).getSessionId();
		// The current session id goes along with the group and the new owner's member id. The
		// reply arrives as EventChangeGroupOwner.
		ApiClient.getInstance(this).changeGroupOwner(this, groupId,memberId, sessionId);
	}

}
