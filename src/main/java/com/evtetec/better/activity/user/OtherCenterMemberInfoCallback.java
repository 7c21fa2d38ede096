/*
 * Handles member-info responses for OtherCenterActivity and acts only on EventgetMemberSimpleInfo.
 * When the response holds a non-null data object, its avatar becomes the user's picture and the
 * user is saved or updated through AppConfig2.dbUtils. Exceptions are printed and ignored, and
 * failures do nothing.
 */
package com.evtetec.better.activity.user;

import com.evtetec.better.channel.EventCode;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppConfig2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONObject;

class OtherCenterMemberInfoCallback implements ResultListener {
    final OtherCenterActivity activity;

    OtherCenterMemberInfoCallback(OtherCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EventCode eventCode,
            ResponseInfo<String> responseInfo) {
        if (eventCode == EventCode.EventgetMemberSimpleInfo) {
            try {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                // Checking has and isNull together skips both a missing data key and an explicit
                // JSON null.
                if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                    JSONObject dataObject = new JSONObject(
                            jsonObject.getString("data"));

                    activity.user.setUserPic(dataObject.getString("avatar"));
                    AppConfig2.dbUtils.saveOrUpdate(activity.user);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(EventCode eventCode, HttpException cause, String msg) {

    }
}
