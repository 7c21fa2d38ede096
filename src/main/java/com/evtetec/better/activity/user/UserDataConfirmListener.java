/*
 * When the user confirms the dialog in UserDataActivity, builds and sends the registration
 * request. Region, credentials, third-party fields chosen by the user type stored in
 * AppPreferences, nickname, gender, device and a compressed profile image go into the parameters.
 * They are posted to ApiUrls.register with EventCodeRegister, and the activity is passed to
 * sendRequest. Loading is shown first and the dialog is cancelled last.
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

class UserDataConfirmListener implements DialogInterface.OnClickListener {
    final UserDataActivity activity;

    UserDataConfirmListener(UserDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showLoading();

        // Region stays null when province and city are both empty. City 中国 with province P and
        // country C gives P|C. Any other city X gives X|C, or X|P without a country. With no
        // province, city X gives X.
        String region = null;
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

        // begin to upload user photo and user data
        RequestParams params = new RequestParams();

        // Phone and password are sent only when the activity's overseas value is empty.
        if (AppUtils.isEmpty(activity.overseas)) {
            params.addBodyParameter("phone", AppConfig2.currentUser.mobile);
            params.addBodyParameter("password", AppConfig2.currentUser.password);
        }
        // Type "4", which HomeLoginTypeListener saves before opening LoginActivity, sends no
        // third_party_type. Every other type is sent as that field.
        if (!AppPreferences.getInstance(activity).getUserType().equals("4")) {
            params.addBodyParameter("third_party_type", AppPreferences
                    .getInstance(activity).getUserType());
        }
        // Types 1 and 3 both send the stored Weixin id as third_party_uid. Type 2 sends offeruid,
        // plus offer_list as JSON when it is non-null, and salt.
        if (AppPreferences.getInstance(activity).getUserType().equals("1")) {
            params.addBodyParameter("third_party_uid", AppPreferences
                    .getInstance(activity).getWeixinId());
        }
        if (AppPreferences.getInstance(activity).getUserType().equals("2")) {
            params.addBodyParameter("third_party_uid",
                    String.valueOf(AppConfig2.currentUser.offeruid));
            if (AppConfig2.currentUser.offerlist == null) {
            } else {
                params.addBodyParameter("offer_list",
                        new Gson().toJson(AppConfig2.currentUser.offerlist));
            }
            params.addBodyParameter("salt", AppConfig2.currentUser.salt);
        }
        if (AppPreferences.getInstance(activity).getUserType().equals("3")) {
            params.addBodyParameter("third_party_uid", AppPreferences
                    .getInstance(activity).getWeixinId());
        }
        // One identifying code fills both sms_token and captcha, and both are omitted when it is
        // empty.
        if (!AppUtils.isEmpty(AppConfig2.currentUser.identifyingcode)) {
            params.addBodyParameter("sms_token",
                    AppConfig2.currentUser.identifyingcode);
            params.addBodyParameter("captcha",
                    AppConfig2.currentUser.identifyingcode);
        }
        params.addBodyParameter("nickname", activity.nicknameEdit.getText()
                .toString().trim());
        params.addBodyParameter("region", region);
        params.addBodyParameter("gender",
                String.valueOf(AppConfig2.currentUser.sex));
        params.addBodyParameter("device", "Android");

        // If currentUser.userimg is empty, the avatar path saved in preferences is compressed
        // instead. The stream's available() count is sent as its length. An IOException only
        // prints a trace, and the image is left out.
        if (AppUtils.isEmpty(AppConfig2.currentUser.userimg)) {
            InputStream is = PhotoHelper.compressForLargeUpload(AppPreferences
                    .getInstance(activity).getUserAvatar());
            try {
                params.addBodyParameter("userimage", is, is.available());
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            InputStream is = PhotoHelper
                    .compressForLargeUpload(AppConfig2.currentUser.userimg);
            try {
                params.addBodyParameter("userimage", is, is.available());
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // token is AppUtils.getAppKey and source is the UMENG_CHANNEL meta-data value.
        params.addBodyParameter("token", AppUtils.getAppKey());
        params.addBodyParameter("source",
                AppUtils.getMetaDataString(activity, "UMENG_CHANNEL"));
        RequestManager.getInstance(activity).sendRequest(
                EventCode.EventCodeRegister, HttpMethod.POST, ApiUrls.register,
                params, activity);
        dialog.cancel();
    }
}
