/*
 * Builds and sends the registration request once the user confirms UserDataActivity's dialog,
 * reading AppConfig2.currentUser, the nickname field and AppPreferences, and posting to
 * ApiUrls.register through RequestManager with the activity as callback, which is left to handle
 * the reply.
 */
package com.evtetec.better.activity.user;

import android.content.DialogInterface;

import com.google.gson.Gson;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.network.RequestManager;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.PhotoHelper;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;
import java.io.InputStream;

/**
 * 弹窗点击确认后提交注册资料
 * 
 */
class UserDataSubmitListener implements DialogInterface.OnClickListener {

	final UserDataActivity activity;

	UserDataSubmitListener(UserDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showLoading();
		String region = null;
		// region: province P with city "中国" and country C gives "P|C"; another city X gives "X|C",
		// or "X|P" without a country; no province gives just "X", and no province or city leaves
		// it null.
		if (!AppUtils.isEmpty(AppConfig2.currentUser.province)) {
			if (AppConfig2.currentUser.city.equals("中国")) {
				region = AppConfig2.currentUser.province + "|"
						+ AppConfig2.currentUser.country;
			} else {
				if (!AppUtils.isEmpty(AppConfig2.currentUser.country)) {
					region = AppConfig2.currentUser.city + "|"
							+ AppConfig2.currentUser.country;
				} else {
					region = AppConfig2.currentUser.city + "|"
							+ AppConfig2.currentUser.province;
				}
			}
		} else {
			if (!AppUtils.isEmpty(AppConfig2.currentUser.city)) {
				region = AppConfig2.currentUser.city;
			}
		}
		RequestParams params = new RequestParams();
		// Phone and password are sent only when activity.overseas is empty.
		if (AppUtils.isEmpty(activity.overseas)) {
			params.addBodyParameter("phone",
					AppConfig2.currentUser.mobile);
			params.addBodyParameter("password",
					AppConfig2.currentUser.password);
		}
		// Any type but "4" is sent as third_party_type; types "1" and "3" add the Weixin id as
		// third_party_uid, and type "2" adds offeruid, the offer list as JSON when present, and
		// salt.
		if (!AppPreferences.getInstance(activity).getUserType()
				.equals("4")) {
			params.addBodyParameter("third_party_type", AppPreferences
					.getInstance(activity).getUserType());
		}
		if (AppPreferences.getInstance(activity).getUserType()
				.equals("1")) {
			params.addBodyParameter("third_party_uid", AppPreferences
					.getInstance(activity).getWeixinId());
		}
		if (AppPreferences.getInstance(activity).getUserType()
				.equals("2")) {
			params.addBodyParameter("third_party_uid", String
					.valueOf(AppConfig2.currentUser.offeruid));
			if (AppConfig2.currentUser.offerlist != null) {
				params.addBodyParameter("offer_list", new Gson()
						.toJson(AppConfig2.currentUser.offerlist));
			}
			params.addBodyParameter("salt",
					AppConfig2.currentUser.salt);
		}
		if (AppPreferences.getInstance(activity).getUserType()
				.equals("3")) {
			params.addBodyParameter("third_party_uid", AppPreferences
					.getInstance(activity).getWeixinId());
		}
		// One stored value fills both sms_token and captcha; VerificationActivity stores it as the
		// CodeEncoder form of the entered code.
		if (!AppUtils.isEmpty(AppConfig2.currentUser.identifyingcode)) {
			params.addBodyParameter("sms_token",
					AppConfig2.currentUser.identifyingcode);
			params.addBodyParameter("captcha",
					AppConfig2.currentUser.identifyingcode);
		}
		params.addBodyParameter("nickname",
				    activity.nicknameEdit.getText().toString().trim());
		params.addBodyParameter("region", region);
		params.addBodyParameter("gender",
				String.valueOf(AppConfig2.currentUser.sex));
		params.addBodyParameter("device", "Android");
		// With no userimg the avatar path saved in AppPreferences is uploaded instead; either is
		// compressed and sent as a stream sized by available().
		if (AppUtils.isEmpty(AppConfig2.currentUser.userimg)) {
			InputStream in = PhotoHelper.compressForLargeUpload(AppPreferences
					.getInstance(activity).getUserAvatar());
			try {
				params.addBodyParameter("userimage",
						in, in.available());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else {
			InputStream in = PhotoHelper
					.compressForLargeUpload(AppConfig2.currentUser.userimg);
			try {
				params.addBodyParameter("userimage",
						in, in.available());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// token carries the app key, and source the UMENG_CHANNEL meta-data value.
		params.addBodyParameter("token", AppUtils.getAppKey());
		params.addBodyParameter("source",
				AppUtils.getMetaDataString(activity, "UMENG_CHANNEL"));
		RequestManager.getInstance(activity).sendRequest(EventCode.EventCodeRegister,
				HttpMethod.POST, ApiUrls.register, params, activity);
		dialog.cancel();
	}
}
