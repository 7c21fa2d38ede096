/*
 * Processes the version-check response. When the JSON code is 200, the data object is parsed into
 * VersionInfo and the code decides whether to show the upgrade dialog. The dialog appears when the
 * upgrade is forced, when the version code is newer than the last one remembered, or when more
 * than 48 hours have passed since the stored check-update time. The version code is then
 * remembered in AppPreferences. Network failures are ignored.
 */
package com.evtetec.better.activity.user;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.model.VersionInfo;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class HomeVersionCheckCallback implements ResultListener {
    final HomePageActivity activity;

    HomeVersionCheckCallback(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EventCode eventCode,
            ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            if (jsonObject.getInt("code") == 200) {
                // LOWER_CASE_WITH_UNDERSCORES maps snake_case JSON keys onto camelCase Java field
                // names; for example, version_code maps onto versionCode.
                Gson gson = new GsonBuilder()
                        .setFieldNamingPolicy(
                                FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .create();
                try {
                    VersionInfo versionInfo = gson.fromJson(
                            jsonObject.getJSONObject("data").toString(),
                            VersionInfo.class);

                    if (versionInfo.isForceUpgrade()
                            || versionInfo.getVersionCode() > AppPreferences
                                    .getInstance(activity)
                                    .getLastCheckUpdateVersionCode()) {
                        AppUtils.showUpgradeDialog(activity, versionInfo);
                    } else {
                        long lastCheckTime = AppPreferences
                                .getInstance(activity).getCheckUpdateTime();
                        // 48 * 60 * 60 * 1000 is 172,800,000 ms, which is 48 hours, and it fits in
                        // an int. The check-update time is only read here, never written.
                        if (System.currentTimeMillis() - lastCheckTime > 48 * 60 * 60 * 1000) {
                            AppUtils.showUpgradeDialog(activity, versionInfo);
                        }
                    }
                    // This runs whether or not a dialog was shown. After it, the same version no
                    // longer passes the newer-than test unless the upgrade is forced.
                    AppPreferences.getInstance(activity)
                            .setLastCheckUpdateVersionCode(
                                    versionInfo.getVersionCode());
                } catch (Exception e) {
                    // Errors while parsing the data or reading preferences are logged, and the
                    // response is otherwise dropped.
                    Logger.logError(e.toString());
                }
            }
        } catch (JSONException e) {
            Logger.logError(e.toString());
        }
    }

    @Override
    public void onFailure(EventCode eventCode, HttpException cause, String msg) {

    }
}
