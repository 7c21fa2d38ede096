/*
 * Re-login action of AppUtils.showMessageDialog: logs out of Gotye, clears the stored account,
 * finishes all tracked activities, empties AppConfig2.accessToken so getSignedToken falls back to
 * encoding, and opens HomePageActivity.
 */
package com.evtetec.better.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.gotye.api.GotyeAPI;
import com.evtetec.better.activity.user.HomePageActivity;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.manager.SessionManager;

final class LogoutClickListener implements DialogInterface.OnClickListener {

    final Context context;

    LogoutClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GotyeAPI.getInstance().logout();
        AppPreferences.getInstance(context).clearAccount();
        SessionManager.getInstance().finishAllActivities();
        AppConfig2.accessToken = "";
        AppUtils.startActivity(context, HomePageActivity.class);
    }

}
