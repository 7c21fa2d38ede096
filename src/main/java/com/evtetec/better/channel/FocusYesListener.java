/*
 * Handles the positive button of the channel-focus dialog. It asks the server to follow the
 * channel with attention flag 1 through the ChannelManager singleton. It then reports true to the
 * optional callback and records an analytics event through MobclickAgent.
 */
package com.evtetec.better.channel;

import android.content.Context;
import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

final class FocusYesListener implements DialogInterface.OnClickListener {
    final Context context;
    final String channelId;
    final ChannelFocusCallback callback;

    FocusYesListener(Context context, String channelId, ChannelFocusCallback callback) {
        this.context = context;
        this.channelId = channelId;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No listener is passed, so the true reported below reflects the user's choice, not the
        // server's reply. If the singleton already exists, its stored context is used instead of
        // this one.
        ChannelManager.getInstance(context).focusChannel(channelId, 1, null);


        if (callback != null) {
            callback.onFocusResult(true);
        }

        MobclickAgent.onEvent(context, "dlg_focus_chn_yes");
    }
}
