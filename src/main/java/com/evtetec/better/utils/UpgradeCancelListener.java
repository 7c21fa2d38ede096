/*
 * Negative button of AppUtils.showUpgradeDialog. For a forced upgrade it finishes all activities,
 * matching the Quit label; otherwise it stores the current time through setCheckUpdateTime and
 * leaves the app running.
 */
package com.evtetec.better.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.manager.SessionManager;
import com.evtetec.better.model.VersionInfo;

final class UpgradeCancelListener implements DialogInterface.OnClickListener {

    final VersionInfo info;
    final Context context;

    UpgradeCancelListener(VersionInfo info, Context context) {
        this.info = info;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (info.isForceUpgrade()) {
            SessionManager.getInstance().finishAllActivities();
        } else {
            AppPreferences.getInstance(context).setCheckUpdateTime(System.currentTimeMillis());
        }
    }

}
