/*
 * Callback that receives whether the user chose to follow a channel.
 */
package com.evtetec.better.channel;

public interface ChannelFocusCallback {
    public void onFocusResult(boolean focusResult);
}
