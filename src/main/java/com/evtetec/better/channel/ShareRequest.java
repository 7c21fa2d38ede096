/*
 * Tells the server that the logged-in member shared something, sending the share type with the
 * usual member id and signed token and passing no listener, so nothing comes back to the caller.
 */
package com.evtetec.better.channel;

import android.content.Context;

import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.network.RequestManager;
import com.evtetec.better.utils.AppUtils;

import java.util.HashMap;

public class ShareRequest {
	private Context context;
	private static ShareRequest instance;

	private ShareRequest(Context context) {
		this.context = context;
	}

	public static ShareRequest getInstance(Context context) {
		if (instance == null) {
			instance = new ShareRequest(context);
		}
		return instance;
	}

	public void reportShare(int type) {
		HashMap<String, String> params = new HashMap<String, String>();
		String loginMemberId = AppPreferences.getInstance(context).getMemberId();
		params.put("member_id", loginMemberId);
		params.put("login_member_id", loginMemberId);
		params.put("token", AppUtils.getSignedToken(loginMemberId));
		// type is sent as a decimal string exactly as the caller gives it.
		params.put("type", String.valueOf(type));
		RequestManager.getInstance(context).sendPost(EventCode.EventCodeShare, ApiUrls.shareUrl, params, null);
	}
}
