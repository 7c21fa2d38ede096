/*
 * Dialog button listener whose whole action is to cancel the dialog that was clicked.
 */
package com.evtetec.better.activity.user;

import android.content.DialogInterface;

class UserDataCancelListener2 implements DialogInterface.OnClickListener {
    final UserDataActivity activity;

    UserDataCancelListener2(UserDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
