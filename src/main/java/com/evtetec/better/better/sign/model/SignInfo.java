/*
 * Holds one user's daily sign-in state and sign-in prize details as a process-wide object reached
 * through getInstance, which creates an empty one on first use. updateInfo swaps in a new object
 * and writes it to ObjectStore under a key built from the current account's user id. loadCache
 * reads that entry back and swaps it in when one exists. onDestroy drops the shared object without
 * touching the stored copy. All three act on the static field, not on the object they are called
 * on.
 */
package com.evtetec.better.better.sign.model;

import android.content.Context;

import util.cache.store.ObjectStore;

import com.evtetec.better.common.account.AccountManager;

import java.io.Serializable;

public class SignInfo implements Serializable {

    /**
     * Shared current object. It is public, so code can read or replace it directly, and
     * getInstance then returns whatever was put here.
     */
    public static SignInfo instance;

    /**
     * Key pattern for the stored copy. The %s takes the user id, so user id 1024 gives
     * better_signinfo_1024 and each account has its own entry.
     */
    private static final String CACHE_SIGN = "better_signinfo_%s";

    /**
     * A fixed serialVersionUID lets Java-serialized copies still load after compatible changes to
     * the fields.
     */
    private static final long serialVersionUID = -2758317469848257443L;
    /**
     * The stage, day and status fields start at -1, while the prize stage and day fields below
     * start at 0 and the strings and flags at null and false.
     */
    private int signInStage = -1;//签到第几阶段
    private int signInStageDays = -1;//第几阶段第几天
    private int signInStatus = -1; // 签到状态
    private String signInPic; // 签到图片

    private int signInPrizeStage; // 签到第几阶段
    private int signInPrizeStageDays; //第几阶段第几天
    private String signInPrizePic;//签到奖品图片
    private String memberSignInPrizeName; // 会员签到奖品名称
    private String memberSignInPrizePic; // 会员签到奖品图片
    private String memberSignInPrizeRemark; // 会员签到奖品备注
    private String memberSignInPrizeId; // 会员签到奖品记录ID
    private boolean signInPrizeStageDaysReset; // 签到奖品为新阶段
    private boolean signInStageDaysReset; // 签到为新阶段

    /**
     * Lazily creates an all-default object on the first call and returns that same one until
     * updateInfo, loadCache or onDestroy replaces or clears the field.
     */
    public static synchronized SignInfo getInstance() {
        if (instance == null)
            instance = new SignInfo();
        return instance;
    }

    public int getSignInStatus() {
        return signInStatus;
    }

    public void setSignInStatus(int signInStatus) {
        this.signInStatus = signInStatus;
    }

    public int getSignInStage() {
        return signInStage;
    }

    public void setSignInStage(int signInStage) {
        this.signInStage = signInStage;
    }

    public int getSignInStageDays() {
        return signInStageDays;
    }

    public void setSignInStageDays(int signInStageDays) {
        this.signInStageDays = signInStageDays;
    }

    public String getSignInPic() {
        return signInPic;
    }

    public void setSignInPic(String signInPic) {
        this.signInPic = signInPic;
    }

    public int getSignInPrizeStage() {
        return signInPrizeStage;
    }

    public void setSignInPrizeStage(int signInPrizeStage) {
        this.signInPrizeStage = signInPrizeStage;
    }

    public int getSignInPrizeStageDays() {
        return signInPrizeStageDays;
    }

    public void setSignInPrizeStageDays(int signInPrizeStageDays) {
        this.signInPrizeStageDays = signInPrizeStageDays;
    }

    /**
     * 获取签到奖品图片
     */
    public String getSignInPrizePic() {
        return signInPrizePic;
    }

    /**
     * 设置签到奖品图片
     */
    public void setSignInPrizePic(String signInPrizePic) {
        this.signInPrizePic = signInPrizePic;
    }

    /**
     * 获取会员签到奖品名称
     */
    public String getMemberSignInPrizeName() {
        return memberSignInPrizeName;
    }

    /**
     * 设置会员签到奖品名称
     */
    public void setMemberSignInPrizeName(String memberSignInPrizeName) {
        this.memberSignInPrizeName = memberSignInPrizeName;
    }

    /**
     * 获取会员签到奖品图片
     */
    public String getMemberSignInPrizePic() {
        return memberSignInPrizePic;
    }

    /**
     * 设置会员签到奖品图片
     */
    public void setMemberSignInPrizePic(String memberSignInPrizePic) {
        this.memberSignInPrizePic = memberSignInPrizePic;
    }

    /**
     * 获取会员签到奖品备注
     */
    public String getMemberSignInPrizeRemark() {
        return memberSignInPrizeRemark;
    }

    /**
     * 设置会员签到奖品备注
     */
    public void setMemberSignInPrizeRemark(String memberSignInPrizeRemark) {
        this.memberSignInPrizeRemark = memberSignInPrizeRemark;
    }

    /**
     * 获取会员签到奖品ID
     */
    public String getMemberSignInPrizeId() {
        return memberSignInPrizeId;
    }

    /**
     * 设置会员签到奖品ID
     */
    public void setMemberSignInPrizeId(String memberSignInPrizeId) {
        this.memberSignInPrizeId = memberSignInPrizeId;
    }

    public boolean isSignInPrizeStageDaysReset() {
        return signInPrizeStageDaysReset;
    }

    public void setSignInPrizeStageDaysReset(boolean signInPrizeStageDaysReset) {
        this.signInPrizeStageDaysReset = signInPrizeStageDaysReset;
    }

    public boolean isSignInStageDaysReset() {
        return signInStageDaysReset;
    }

    public void setSignInStageDaysReset(boolean signInStageDaysReset) {
        this.signInStageDaysReset = signInStageDaysReset;
    }

    /**
     * Makes sign the shared object before caching it, so getInstance returns it at once, while
     * holders of the previous object keep the old values. The key comes from whichever account is
     * signed in at call time.
     */
    public void updateInfo(Context context, SignInfo sign) {
        instance = sign;
        ObjectStore.getInstance(context).put(getCacheKey(context), sign);
    }

    /**
     * Reads the user id on every call rather than keeping it, so the key follows account changes.
     */
    private String getCacheKey(Context context) {
        return String.format(CACHE_SIGN, AccountManager.getInstance(context).getUserId());
    }

    /**
     * A missing entry gives null and leaves the current shared object in place. A stored value of
     * another type would throw ClassCastException at this cast.
     */
    public void loadCache(Context context) {
        SignInfo info = (SignInfo) ObjectStore.getInstance(context).get(getCacheKey(context));
        if (info != null) instance = info;
    }

    /**
     * Only clears the in-memory object. The next getInstance builds a fresh default one, and
     * loadCache can bring back the cached copy.
     */
    public void onDestroy() {
        instance = null;
    }

    @Override
    public String toString() {
        return "SignInfo{" +
                "signInStage=" + signInStage +
                ", signInStageDays=" + signInStageDays +
                ", signInStatus=" + signInStatus +
                ", signInPic='" + signInPic + '\'' +
                ", signInPrizeStage=" + signInPrizeStage +
                ", signInPrizeStageDays=" + signInPrizeStageDays +
                ", signInPrizePic='" + signInPrizePic + '\'' +
                ", memberSignInPrizeName='" + memberSignInPrizeName + '\'' +
                ", memberSignInPrizePic='" + memberSignInPrizePic + '\'' +
                ", memberSignInPrizeRemark='" + memberSignInPrizeRemark + '\'' +
                ", memberSignInPrizeId='" + memberSignInPrizeId + '\'' +
                ", signInPrizeStageDaysReset=" + signInPrizeStageDaysReset +
                ", signInStageDaysReset=" + signInStageDaysReset +
                '}';
    }
}
