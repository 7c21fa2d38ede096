/*
 * Confirm action of the join prompt that AppUtils.openGroupChat shows when partaking is not 1:
 * opens GroupDetailActivity with the group id and name under the same "group_id" and "name" keys
 * the chat screen receives.
 */
package com.evtetec.better.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.better.activity.group.GroupDetailActivity;

final class GroupDetailClickListener implements DialogInterface.OnClickListener {

    final String groupId;
    final String name;
    final Context context;

    GroupDetailClickListener(String groupId, String name, Context context) {
        this.groupId = groupId;
        this.name = name;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle extras = new Bundle();
        extras.putString("group_id", groupId);
        extras.putString("name", name);
        AppUtils.startActivityWithBundle(context, GroupDetailActivity.class, extras);
    }

}
