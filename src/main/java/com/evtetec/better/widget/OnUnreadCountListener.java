/*
 * Callback that receives a new unread count as an int.
 */
package com.evtetec.better.widget;

public interface OnUnreadCountListener {
    public void onUnreadCountChanged(int count);
}
