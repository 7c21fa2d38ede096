/*
 * Plain data holder for the picture tied to a sign-in stage and day, with nothing beyond getters
 * and setters.
 */
package com.evtetec.better.better.sign.model;

public class SignPicInfo {

    /**
     * All three numbers start at -1 and the picture at null until a setter fills them.
     */
    private int signInStage = -1;// 签到第几阶段
    private int signInPicStage = -1; // 签到图片第几阶段
    private int signInPicStageDays = -1; // 签到图片第几阶段第几天
    private String signInPic; // 签到图片

    public int getSignInStage() {
        return signInStage;
    }

    public void setSignInStage(int signInStage) {
        this.signInStage = signInStage;
    }

    public int getSignInPicStage() {
        return signInPicStage;
    }

    public void setSignInPicStage(int signInPicStage) {
        this.signInPicStage = signInPicStage;
    }

    public int getSignInPicStageDays() {
        return signInPicStageDays;
    }

    public void setSignInPicStageDays(int signInPicStageDays) {
        this.signInPicStageDays = signInPicStageDays;
    }

    public String getSignInPic() {
        return signInPic;
    }

    public void setSignInPic(String signInPic) {
        this.signInPic = signInPic;
    }
}
