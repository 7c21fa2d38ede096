/*
 * Asks the server to refresh the token for the logged-in member, sending the stored member id
 * twice with a token signed from it and delivering the reply to the caller's listener under
 * EventCodeRefreshToken.
 */
package com.evtetec.better.channel;

import android.content.Context;

import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.network.RequestManager;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;

import java.util.HashMap;

public class TokenRequest {
	private Context context;
	private static TokenRequest instance;

	private TokenRequest(Context context) {
		this.context = context;
	}

	/**
	 * Unlike the other request classes, this getInstance is synchronized, so concurrent first
	 * calls still create a single instance.
	 */
	public synchronized static TokenRequest getInstance(Context context) {
		if (instance == null) {
			instance = new TokenRequest(context);
		}
		return instance;
	}

	public void refreshToken(ResultListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		String longId = AppPreferences.getInstance(context).getMemberId();
		params.put("member_id", longId);
		params.put("login_member_id", longId);
		String token = AppUtils.getSignedToken(longId);
		params.put("token", token);
		RequestManager.getInstance(context).sendPost(EventCode.EventCodeRefreshToken, ApiUrls.refreshToken, params, listener);
	}

}
