/*
 * Sends phone verification and offer binding calls that need no logged-in member: each puts
 * AppUtils.getAppKey in token instead of a token signed from a member id, then passes the map to
 * RequestManager.sendPost.
 */
package com.evtetec.better.channel;

import android.content.Context;
import android.text.TextUtils;

import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.network.RequestManager;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.CodeEncoder;

import java.util.HashMap;

public class VerifyRequest {
	private Context context;
	private static VerifyRequest instance;

	private VerifyRequest(Context context) {
		this.context = context;
	}

	public static VerifyRequest getInstance(Context context) {
		if (instance == null) {
			instance = new VerifyRequest(context);
		}
		return instance;
	}

	public void verifyCode(String phone, String vCode, ResultListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		// The entered code is sent only after CodeEncoder.encode, never in its raw form.
		params.put("captcha", CodeEncoder.encode(vCode));
		params.put("token", AppUtils.getAppKey());
		RequestManager.getInstance(context).sendPost(EventCode.EventCodeVerifyCode, ApiUrls.verifyIdentifyingCode, params, listener);
	}

	public void getIdentifyingCode(String type, String phone, String vcodeType, ResultListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("phone", phone);
		params.put("token", AppUtils.getAppKey());
		// vcodeType is added only when it is non-null and non-empty, since TextUtils.isEmpty
		// treats null as empty.
		if (!TextUtils.isEmpty(vcodeType)) {
			params.put("vcodeType", vcodeType);
		}
		RequestManager.getInstance(context).sendPost(EventCode.EventGetIdentifyingCode, ApiUrls.getIdentifyingCode, params, listener);
	}

	public void bindOffer(String offerKey, String salt, String mobile, String offer_list, ResultListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("offerKey", offerKey);
		params.put("salt", salt);
		// The mobile argument goes out under phone; offerKey, salt and offer_list pass through
		// unchanged.
		params.put("phone", mobile);
		params.put("offer_list", offer_list);
		params.put("token", AppUtils.getAppKey());
		RequestManager.getInstance(context).sendPost(EventCode.EventBind51offer, ApiUrls.modifyOrderNO, params, listener);
	}

}
