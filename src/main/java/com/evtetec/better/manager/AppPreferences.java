/*
 * Keeps the app's user settings and account details in one private SharedPreferences file named
 * Better. A single shared instance opens the file and one Editor lazily on first use; each setter
 * writes a key through that Editor and commits at once, returning whether the write succeeded, and
 * each getter reads a key with its own default. clearAccount also removes the stored WeChat and
 * Sina Weibo accounts in ShareSDK, and the guide-channel pair keeps a comma-separated id list in a
 * single string.
 */
package com.evtetec.better.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

public class AppPreferences {
    /**
     * The context from the first getInstance call; later calls with other contexts keep using it.
     */
    private Context context;
    private SharedPreferences preferences;
    private static AppPreferences instance;
    /**
     * One Editor shared by every setter; anything put or removed on it stays pending until the
     * next commit, whichever method makes that commit.
     */
    private SharedPreferences.Editor editor;

    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getPreferences().edit();
        }
        return editor;
    }

    private AppPreferences(Context context) {
        this.context = context;
    }

    public static AppPreferences getInstance(Context ctx) {
        // The ctx argument is used only when the instance is first created.
        if (instance == null) {
            instance = new AppPreferences(ctx);
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        if (preferences == null) {
            // MODE_PRIVATE keeps the file readable only by this app.
            preferences = context.getSharedPreferences("Better", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public String getCid() {
        return getPreferences().getString("cid", "");
    }

    public boolean setLastCheckUpdateVersionCode(int lastCheckUpdateVersionCode) {
        // commit writes synchronously and returns false when the write fails; every setter here
        // uses commit the same way.
        return getEditor().putInt("last_check_update_version_code", lastCheckUpdateVersionCode).commit();
    }

    public boolean setCheckUpdateTime(long time) {
        return getEditor().putLong("check_update_time", time).commit();
    }

    public boolean setCid(String param) {
        return getEditor().putString("cid", param).commit();
    }

    public boolean setHasShowAppGuide(boolean hasShowAppGuide) {
        return getEditor().putBoolean("has_show_app_guide", hasShowAppGuide).commit();
    }

    //清除账户
    public boolean clearAccount() {
        // Removals are queued on the shared editor and applied only by the commit at the end; the
        // access token, cid and flag keys are kept.
        SharedPreferences.Editor editor = getEditor();
        editor.remove("member_id");
        editor.remove("weixin_id");
        editor.remove("nickname");
        editor.remove("useravatar");
        editor.remove("usertype");
        // Only a platform whose isValid returns true has its account removed.
        Platform plat = ShareSDK.getPlatform(context, Wechat.NAME);
        if (plat.isValid()) {
            plat.removeAccount();
        }
        Platform plat1 = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        if (plat1.isValid()) {
            plat1.removeAccount();
        }
        // If a ShareSDK call above throws, this commit is skipped and the removals stay pending in
        // the shared editor until another setter commits.
        return editor.commit();
    }

    public boolean setClickRefreshNum(int clickRefreshNum) {
        return getEditor().putInt("click_refresh_num", clickRefreshNum).commit();
    }

    public boolean setMemberId(String param) {
        return getEditor().putString("member_id", param).commit();
    }

    public boolean setHasEnterPartnerNew(boolean hasEnterPartnerNew) {
        return getEditor().putBoolean("has_enter_partner_new", hasEnterPartnerNew).commit();
    }

    public boolean hasShowAppGuide() {
        return getPreferences().getBoolean("has_show_app_guide", false);
    }

    public boolean setWeixinId(String param) {
        return getEditor().putString("weixin_id", param).commit();
    }

    public boolean setHasInNotFlight(boolean hasInNotFlight) {
        return getEditor().putBoolean("has_in_not_flight", hasInNotFlight).commit();
    }

    public boolean hasEnterPartnerNew() {
        return getPreferences().getBoolean("has_enter_partner_new", false);
    }

    public boolean setNickname(String param) {
        return getEditor().putString("nickname", param).commit();
    }

    public boolean setHasInHasFlight(boolean param) {
        return getEditor().putBoolean("has_in_has_flight", param).commit();
    }

    public String getMemberId() {
        return getPreferences().getString("member_id", "");
    }

    public boolean setUserAvatar(String param) {
        return getEditor().putString("useravatar", param).commit();
    }

    public boolean setHasEnterMall(boolean param) {
        return getEditor().putBoolean("has_enter_mall", param).commit();
    }

    public String getWeixinId() {
        // Unlike the other string getters this defaults to null, so a missing weixin id arrives as
        // null rather than empty.
        return getPreferences().getString("weixin_id", null);
    }

    public boolean setUserType(String param) {
        return getEditor().putString("usertype", param).commit();
    }

    public boolean setHasOpenGuestRecommend(boolean hasOpenGuestRecommend) {
        return getEditor().putBoolean("has_open_guest_recommend", hasOpenGuestRecommend).commit();
    }

    public String getNickname() {
        return getPreferences().getString("nickname", "");
    }

    /**
     * 将地标id追加到以逗号分隔的已指引地标id列表中
     */
    public boolean addGuideChannelId(String id) {
        String value;
        // Examples: with nothing stored, adding 7 stores 7; adding 9 next stores 7,9. Ids are not
        // checked for duplicates or commas, so adding 7 again gives 7,9,7.
        if (!TextUtils.isEmpty(getGuideChannelIds())) {
            value = String.format("%s,%s", getGuideChannelIds(), id);
        } else {
            value = id;
        }
        return getEditor().putString("has_guide_channel_ids", value).commit();
    }

    /**
     * 获得以逗号分隔的已指引地标id列表
     */
    public String getGuideChannelIds() {
        return getPreferences().getString("has_guide_channel_ids", "");
    }


    public String getUserAvatar() {
        return getPreferences().getString("useravatar", "");
    }

    public boolean setBetterAccessToken(String better_accesstoken) {
        return getEditor().putString("better_accesstoken", better_accesstoken).commit();
    }

    public String getUserType() {
        return getPreferences().getString("usertype", "");
    }

    public boolean setTodayDate(String param) {
        return getEditor().putString("today_date", param).commit();
    }

    public boolean setGuideToScoreNextTime() {
        // This setter and setGuideToScoreNever can only write true; the class has no method that
        // sets either flag back to false.
        return getEditor().putBoolean("guide_to_score_next_time", true).commit();
    }

    public boolean isGuideToScoreNextTime() {
        return getPreferences().getBoolean("guide_to_score_next_time", false);
    }

    public boolean setGuideToScoreNever() {
        return getEditor().putBoolean("guide_to_score_never", true).commit();
    }

    public boolean isGuideToScoreNever() {
        return getPreferences().getBoolean("guide_to_score_never", false);
    }

    public int getLastCheckUpdateVersionCode() {
        // 0 when no version code has been stored.
        return getPreferences().getInt("last_check_update_version_code", 0);
    }

    public long getCheckUpdateTime() {
        return getPreferences().getLong("check_update_time", 0);
    }

    public boolean isHasInNotFlight() {
        return getPreferences().getBoolean("has_in_not_flight", false);
    }

    public boolean isHasInHasFlight() {
        return getPreferences().getBoolean("has_in_has_flight", false);
    }

    public boolean setPartnerHintShown(boolean partnerHintShown) {
        return getEditor().putBoolean("partner_hint_shown", partnerHintShown).commit();
    }

    public boolean isPartnerHintShown() {
        return getPreferences().getBoolean("partner_hint_shown", false);
    }

    public boolean setGuideBetterPostNever() {
        return getEditor().putBoolean("guide_better_post_never", true).commit();
    }

    public boolean isGuideBetterPostNever() {
        return getPreferences().getBoolean("guide_better_post_never", false);
    }

    public String getBetterAccessToken() {
        return getPreferences().getString("better_accesstoken", "");
    }

    public boolean isHasEnterMall() {
        return getPreferences().getBoolean("has_enter_mall", false);
    }

    public String getTodayDate() {
        return getPreferences().getString("today_date", "");
    }

    public int getClickRefreshNum() {
        // Defaults to 3 rather than 0 when no value has been stored.
        return getPreferences().getInt("click_refresh_num", 3);
    }

    public boolean isHasOpenGuestRecommend() {
        return getPreferences().getBoolean("has_open_guest_recommend", false);
    }
}
