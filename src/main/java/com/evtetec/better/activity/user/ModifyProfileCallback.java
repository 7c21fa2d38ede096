/*
 * Receives the result of the profile-modify HTTP request for EditUserProfileActivity, and both
 * outcomes first dismiss the loading indicator. On JSON code 200 it applies any new avatar path to
 * the user and to preferences, returns the user with RESULT_OK and finishes the activity. Any
 * other code shows the server's msg. HTTP failures and unparsable bodies show fixed error toasts.
 */
package com.evtetec.better.activity.user;

import android.app.Activity;
import android.content.Intent;

import com.evtetec.better.R;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyProfileCallback extends RequestCallBack<String> {
    final EditUserProfileActivity activity;

    ModifyProfileCallback(EditUserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissLoading();
        Logger.logError("--->modify member info failed" + msg);
        activity.showToast(R.string.tips_upgrade_profile_failed);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoading();
        Logger.logInfo("--->modify member info success"
                + responseInfo.result);
        try {
            JSONObject responseObject = new JSONObject(
                    responseInfo.result);
            if (responseObject.getInt("code") == 200) {
                activity.showToast(R.string.tips_upgrade_profile_success);

                // An empty avatarPath keeps the existing avatar. Otherwise the user object and the
                // saved preference both take the new path.
                if (!AppUtils.isEmpty(activity.avatarPath)) {
                    activity.user.setAvatar(activity.avatarPath);
                    AppPreferences.getInstance(activity).setUserAvatar(activity.user
                            .getAvatar());
                }

                // The caller receives the updated user under the extra key user, with RESULT_OK,
                // before finish closes this screen.
                Intent data = new Intent();
                data.putExtra("user", activity.user);
                activity.setResult(Activity.RESULT_OK, data);

                activity.finish();
            } else {
                activity.showToast(responseObject
                        .getString("msg"));
            }
        } catch (JSONException e) {
            Logger.logError(e.toString());
            activity.showToast(R.string.server_error);
        }
    }
}
