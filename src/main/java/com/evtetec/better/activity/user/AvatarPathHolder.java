/*
 * Every getter looks up AppPreferences for HZAPP.instance on each call and holds nothing itself.
 * getPushClientId, getClientId and getPath all return the same stored cid, and getMemberId returns
 * the stored member id.
 */
package com.evtetec.better.activity.user;

import com.evtetec.better.app.HZAPP;
import com.evtetec.better.manager.AppPreferences;

/**
 * Static access to the stored member id and to the push client id (cid) that
 * PushMessageReceiver stores and the sign-in screens register with the server.
 */
public class AvatarPathHolder {

    private static AppPreferences preferences() {
        return AppPreferences.getInstance(HZAPP.instance);
    }

    public static String getMemberId() {
        return preferences().getMemberId();
    }

    public static String getPushClientId() {
        return preferences().getCid();
    }

    public static String getClientId() {
        return preferences().getCid();
    }

    public static String getPath() {
        return preferences().getCid();
    }
}
