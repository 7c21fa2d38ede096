/*
 * Each static method looks up the AppPreferences instance for HZAPP.instance on every call and
 * hands one read or write to it. No state is kept here, so values are shared with any other code
 * that uses the same preferences.
 */
package com.evtetec.better.activity;

import com.evtetec.better.app.HZAPP;
import com.evtetec.better.manager.AppPreferences;

/**
 * Static access to the signed-in member's stored values in AppPreferences.
 */
public class UserSession {

    private static AppPreferences preferences() {
        return AppPreferences.getInstance(HZAPP.instance);
    }

    public static String getMemberId() {
        return preferences().getMemberId();
    }

    /**
     * Returns the same stored member id as getMemberId.
     */
    public static String getCurrentMemberId() {
        return preferences().getMemberId();
    }

    public static boolean isGuideShown() {
        return preferences().hasShowAppGuide();
    }

    /**
     * Returns whatever string setTodayDate last stored; no format is imposed here.
     */
    public static String getTodayDate() {
        return preferences().getTodayDate();
    }

    public static void setTodayDate(String date) {
        preferences().setTodayDate(date);
    }

    public static int getClickRefreshNum() {
        return preferences().getClickRefreshNum();
    }

    public static void setClickRefreshNum(int num) {
        preferences().setClickRefreshNum(num);
    }

    public static boolean isPartnerHintShown() {
        return preferences().isPartnerHintShown();
    }

    public static void setPartnerHintShown(boolean shown) {
        preferences().setPartnerHintShown(shown);
    }
}
