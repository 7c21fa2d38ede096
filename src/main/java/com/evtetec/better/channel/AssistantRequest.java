/*
 * Fetches assistant messages and answers group join requests for the logged-in member. Each method
 * posts a string map through RequestManager.sendPost to its own endpoint. Every call sends the
 * stored member id as login_member_id with a token signed from it. The two group methods also send
 * that id as admin_id, making the logged-in user the reviewer.
 */
package com.evtetec.better.channel;

import android.content.Context;

import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.network.RequestManager;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class AssistantRequest {
	private Context context;
	private static AssistantRequest instance;

	private AssistantRequest(Context context) {
		this.context = context;
	}

	public static AssistantRequest getInstance(Context context) {
		if (instance == null) {
			instance = new AssistantRequest(context);
		}

		return instance;
	}

	/**
	 * 系统助手消息
	 * 1，系统助手 2，频道助手 3，群组助手
	 * 
	 * @param pageSize
	 * @param type
	 * @param currentPage
	 * @param resultListener
	 */
	public void getAssistantMessages(int pageSize, int type, int currentPage,
			ResultListener resultListener) {
		Map<String, String> map = new HashMap<String, String>();

		String memberId = AppPreferences.getInstance(context).getMemberId();
		map.put("login_member_id", memberId);
		map.put("token", AppUtils.getSignedToken(memberId));
		map.put("pagesize", String.valueOf(pageSize));
		map.put("currentPage", String.valueOf(currentPage));
		// The target is always the logged-in member, so only that member's own assistant messages
		// are requested.
		map.put("target_member_id", memberId);
		
		// The defaults are the system-assistant pair, so type 1 and any value outside 1 to 3, such
		// as 0 or 4, post to sysAssistantMsg. Types 2 and 3 switch the event code and the URL
		// together, and type itself is never sent.
		EventCode eventCode = EventCode.EventCodeGetSysAssistantMsg;
		String apiUrl = ApiUrls.sysAssistantMsg;
		if(type == 1){
			eventCode = EventCode.EventCodeGetSysAssistantMsg;
			apiUrl = ApiUrls.sysAssistantMsg;
		}else if(type == 2){
			eventCode = EventCode.EventCodeGetChannelAssistantMsg;
			apiUrl = ApiUrls.channelAssistantMsg;
		}else if(type == 3){
			eventCode = EventCode.EventCodeGetGroupAssistantMsg;
			apiUrl = ApiUrls.groupAssistantMsg;
		}

		RequestManager.getInstance(context).sendPost(eventCode,
				apiUrl, map, resultListener);
	}
	
	/**
	 * 获取最新的助手消息
	 * 
	 * @param resultListener
	 */
	public void getLatestAssistantMessage(ResultListener resultListener) {
		Map<String, String> map = new HashMap<String, String>();

		String memberId = AppPreferences.getInstance(context).getMemberId();
		map.put("login_member_id", memberId);
		map.put("token", AppUtils.getSignedToken(memberId));
		map.put("target_member_id", memberId);

		RequestManager.getInstance(context).sendPost(
				EventCode.EventCodeGetLatestAssistantMsg,
				ApiUrls.lastAssistantMsg, map, resultListener);
	}
	
	/**
	 * 拒绝用户加入群组
	 * 
	 * @param groupId
	 * @param memberId
	 * @param resultListener
	 */
	public void addGroupMemberFail(String groupId, String memberId,
			ResultListener resultListener) {
		Map<String, String> map = new HashMap<String, String>();
		// The logged-in member acts as admin; memberId is the applicant being refused.
		String adminId = AppPreferences.getInstance(context).getMemberId();
		map.put("login_member_id", adminId);
		map.put("token", AppUtils.getSignedToken(adminId));
		map.put("admin_id", adminId);
		map.put("member_id", memberId);
		map.put("group_id", groupId);

		RequestManager.getInstance(context).sendPost(
				EventCode.EventAddGroupMemberFail,
				ApiUrls.addGroupFail, map, resultListener);
	}
	
	/**
	 * 同意用户加入群组
	 * 
	 * @param groupId
	 * @param memberId
	 * @param resultListener
	 */
	public void addGroupMemberSuccess(String groupId, String memberId,
			ResultListener resultListener) {
		Map<String, String> map = new HashMap<String, String>();
		String adminId = AppPreferences.getInstance(context).getMemberId();
		map.put("login_member_id", adminId);
		map.put("token", AppUtils.getSignedToken(adminId));
		map.put("admin_id", adminId);
		map.put("member_id", memberId);
		map.put("group_id", groupId);

		// This builds the same map as addGroupMemberFail and differs only in event code and
		// endpoint, so a field added to one call must also be added to the other.
		RequestManager.getInstance(context).sendPost(
				EventCode.EventAddGroupMemberSuccess,
				ApiUrls.addGroupSuccess, map, resultListener);
	}
}
