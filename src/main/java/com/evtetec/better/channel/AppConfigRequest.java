/*
 * Posts the app configuration request for the logged-in member through RequestManager, tagged with
 * EventCode.EventAppConfig; the reply reaches the caller's ResultListener.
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

public class AppConfigRequest {
	private Context context;
	private static AppConfigRequest instance;
	
	private AppConfigRequest(Context context){
		this.context = context;
	}
	
	public synchronized static AppConfigRequest getInstance(Context context) {
		if (instance == null) {
			// Only the Context from the first call is kept; later calls return the same object
			// with that Context.
			instance = new AppConfigRequest(context);
		}
		return instance;
	}
	
	public void requestAppConfig(ResultListener listener){
		String userId = AppPreferences.getInstance(context).getMemberId();
		Map<String, String> map = new HashMap<String, String>();
		// The stored member id fills both member fields and is also signed into the token.
		map.put("member_id", userId);
		map.put("login_member_id", userId);
		map.put("token", AppUtils.getSignedToken(userId));

		RequestManager.getInstance(context).sendPost(
				EventCode.EventAppConfig, ApiUrls.appConfig, map, listener);		
	}
}
