/*
 * Plain holder for sign-in picture data: picture, stage, picture stage and stage days.
 */
package com.evtetec.better.model;

/**
 * description：签到图信息
 */
public class SignPicInfo {
	private String	signInPic;
	/**
	 * The three int fields start at -1 until they are set.
	 */
	private int		signInStage	= -1;
	private int		signInPicStage	= -1;
	private int		signInPicStageDays = -1;

	public String getSignInPic() {
		return signInPic;
	}

	public int getSignInPicStage() {
		return signInPicStage;
	}

	public int getSignInPicStageDays() {
		return signInPicStageDays;
	}

	public int getSignInStage() {
		return signInStage;
	}

	public void setSignInPic(String signInPic) {
		this.signInPic = signInPic;
	}

	public void setSignInPicStage(int signInPicStage) {
		this.signInPicStage = signInPicStage;
	}

	public void setSignInPicStageDays(int signInPicStageDays) {
		this.signInPicStageDays = signInPicStageDays;
	}

	public void setSignInStage(int signInStage) {
		this.signInStage = signInStage;
	}
}
