/*
 * Builds the member-related server calls for the logged-in user: version check, profile edit,
 * member details, school change and list, joined groups, contacts, and adding or removing a
 * friend. Each call reads the login member id from AppPreferences, signs a token from it with
 * AppUtils.getSignedToken, and puts both into a string map beside its own fields. It then passes
 * the map to RequestManager.sendPost with an EventCode and an ApiUrls address, so the caller's
 * ResultListener can tell replies apart by event code. The profile edit differs: it fills xUtils
 * RequestParams and goes through uploadFile with a RequestCallBack.
 */
package com.evtetec.better.channel;

import android.content.Context;

import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.network.RequestManager;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.multipart.HttpMultipartMode;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

public class MemberRequest {
	private Context context;
	private static MemberRequest instance;

	private MemberRequest(Context context) {
		this.context = context;
	}

	/**
	 * Creates the shared instance on the first call only; the context passed then is the one every
	 * later request uses, and the argument of later calls is ignored.
	 */
	public static MemberRequest getInstance(Context context) {
		if (instance == null) {
			instance = new MemberRequest(context);
		}
		return instance;
	}

	public void checkVersion(ResultListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Read on each call rather than cached, so a request always carries whichever member is
		// logged in at that moment.
		String longId = AppPreferences.getInstance(context).getMemberId();
		params.put("login_member_id", longId);
		String token = AppUtils.getSignedToken(longId);
		params.put("token", token);
		// version_code is the app's numeric version code as a decimal string, and device_type is
		// always the literal "1" for this client.
		params.put("version_code", String.valueOf(AppUtils.getVersionCode(context)));
		params.put("device_type", "1");
		RequestManager.getInstance(context).sendPost(EventCode.EventCodeCheckVersion, ApiUrls.checkVersion, params, listener);
	}

	public void updateProfile(String memberId, int sex, String region, String imagePath, RequestCallBack<String> callback) {

		// adminId is the logged-in member who signs the request, while memberId is the profile
		// being changed, and the two may differ.
		String adminId = AppPreferences.getInstance(context).getMemberId();
		RequestParams params = new RequestParams();
		// without an image the fields are sent as a UTF-8 multipart body
		if (AppUtils.isEmpty(imagePath)) {
			// With a null boundary the entity generates its own separator between the parts.
			MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.STRICT, null, Charset.forName("UTF-8"));
			// StringBody declares UnsupportedEncodingException; if it is thrown the error is only
			// logged, and the entity is still sent below with whatever parts were added before the
			// failure.
			try {
				multipartEntity.addPart("login_member_id", new StringBody(adminId));
				multipartEntity.addPart("token", new StringBody(AppUtils.getSignedToken(adminId)));
				multipartEntity.addPart("member_id", new StringBody(memberId));
				multipartEntity.addPart("sex", new StringBody(String.valueOf(sex)));
				multipartEntity.addPart("region", new StringBody(region));
			} catch (UnsupportedEncodingException e) {
				Logger.logError(e.toString());
			}
			params.setBodyEntity(multipartEntity);
			RequestManager.getInstance(context).uploadFile(ApiUrls.modifyUserInfo, params, callback);
		} else {
			// With an image, the fields go in as plain body parameters and the File under img; a
			// file parameter makes xUtils send the form as multipart, so both branches reach
			// modifyUserInfo through uploadFile.
			params.addBodyParameter("login_member_id", adminId);
			params.addBodyParameter("token", AppUtils.getSignedToken(adminId));
			params.addBodyParameter("member_id", memberId);
			params.addBodyParameter("sex", String.valueOf(sex));
			params.addBodyParameter("region", region);
			params.addBodyParameter("img", new File(imagePath));
			RequestManager.getInstance(context).uploadFile(ApiUrls.modifyUserInfo, params, callback);
		}

	}

	/**
	 * member_id names the member to look up, while login_member_id and token identify the caller;
	 * the two ids may differ.
	 */
	public void getMemberInfo(String memberId, ResultListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		String loginMemberId = AppPreferences.getInstance(context).getMemberId();
		params.put("member_id", memberId);
		params.put("login_member_id", loginMemberId);
		params.put("token", AppUtils.getSignedToken(loginMemberId));
		RequestManager.getInstance(context).sendPost(EventCode.EventCodeGetMemberInfo, ApiUrls.memberInfo, params, listener);
	}

	public void changeSchool(String memberId, String newSchoolId, ResultListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		String loginMemberId = AppPreferences.getInstance(context).getMemberId();
		params.put("member_id", memberId);
		params.put("login_member_id", loginMemberId);
		params.put("token", AppUtils.getSignedToken(loginMemberId));
		params.put("new_school_id", newSchoolId);
		RequestManager.getInstance(context).sendPost(EventCode.EventCodeChangeMemberSchool, ApiUrls.modifyUserSchool, params, listener);
	}

	/**
	 * getSchoolList, getJoinedGroups and getFriendList send the same three identity fields and
	 * differ only in event code and address.
	 */
	public void getSchoolList(String memberId, ResultListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		String loginMemberId = AppPreferences.getInstance(context).getMemberId();
		params.put("member_id", memberId);
		params.put("login_member_id", loginMemberId);
		params.put("token", AppUtils.getSignedToken(loginMemberId));
		RequestManager.getInstance(context).sendPost(EventCode.EventCodeGetSchoolList, ApiUrls.schoolList, params, listener);
	}

	public void getJoinedGroups(String memberId, ResultListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		String loginMemberId = AppPreferences.getInstance(context).getMemberId();
		params.put("member_id", memberId);
		params.put("login_member_id", loginMemberId);
		params.put("token", AppUtils.getSignedToken(loginMemberId));
		RequestManager.getInstance(context).sendPost(EventCode.EventCodeGetJoinedGroups, ApiUrls.myGroupList, params, listener);
	}

	public void getFriendList(String memberId, ResultListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		String loginMemberId = AppPreferences.getInstance(context).getMemberId();
		params.put("login_member_id", loginMemberId);
		params.put("member_id", memberId);
		params.put("token", AppUtils.getSignedToken(loginMemberId));
		RequestManager.getInstance(context).sendPost(EventCode.EventCodeGetFriendList, ApiUrls.myContacts, params, listener);
	}

	// action 1 adds the friend, any other value removes it
	public void changeFriend(int action, String friendMemberId, ResultListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		String loginMemberId = AppPreferences.getInstance(context).getMemberId();
		params.put("login_member_id", loginMemberId);
		params.put("token", AppUtils.getSignedToken(loginMemberId));
		// member_id is set to the logged-in member rather than to a parameter, so the request
		// always names the caller on one side and friendMemberId as friend_id.
		params.put("member_id", loginMemberId);
		params.put("friend_id", friendMemberId);
		// Both branches send the same map and only the event code and address differ, so a
		// listener shared by add and delete tells them apart by event code; e.g. action 1 posts to
		// addFriend, while 0 or 2 post to deleteFriend.
		if (action == 1) {
			RequestManager.getInstance(context).sendPost(EventCode.EventCodeAddFriend, ApiUrls.addFriend, params, listener);
		} else {
			RequestManager.getInstance(context).sendPost(EventCode.EventCodeDelFriend, ApiUrls.deleteFriend, params, listener);
		}
	}

}
