/*
 * Upgrade-now button of AppUtils.showUpgradeDialog: hands the download URL and the
 * isMajorVersionUpdate result to UpdateService, then, for a forced upgrade, finishes all
 * activities.
 */
package com.evtetec.better.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.evtetec.better.manager.SessionManager;
import com.evtetec.better.model.VersionInfo;
import com.evtetec.better.receiver.UpdateService;

final class UpgradeConfirmListener implements DialogInterface.OnClickListener {

    final VersionInfo info;
    final Context context;

    UpgradeConfirmListener(VersionInfo info, Context context) {
        this.info = info;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only URLs starting with "http", which includes https, start the download; otherwise the
        // click does nothing beyond the dialog closing.
        if (!TextUtils.isEmpty(info.getDownloadUrl()) && info.getDownloadUrl().startsWith("http")) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra("extra_is_major_version", AppUtils.isMajorVersionUpdate(context, info));
            intent.putExtra("extra_download_url", info.getDownloadUrl());
            context.startService(intent);

            if (info.isForceUpgrade()) {
                SessionManager.getInstance().finishAllActivities();
            }
        }
    }

}
