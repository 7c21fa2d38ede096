/*
 * Handles the negative button of the channel-focus dialog. It reports false to the optional
 * callback, then records an analytics event through MobclickAgent. The callback is invoked before
 * the event is logged.
 */
package com.evtetec.better.channel;

import android.content.Context;
import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

final class FocusNoListener implements DialogInterface.OnClickListener {
    final ChannelFocusCallback callback;
    final Context context;

    FocusNoListener(ChannelFocusCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onFocusResult(false);
        }

        MobclickAgent.onEvent(context, "dlg_focus_chn_no");
    }
}
