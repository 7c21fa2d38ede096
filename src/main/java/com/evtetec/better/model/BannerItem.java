/*
 * Describes one banner: an image URL, an action code and a target string whose meaning depends on
 * the action.
 */
package com.evtetec.better.model;

public class BannerItem {
	public final static int ACTION_OPEN_ARTICLE = 1;
	public final static int ACTION_OPEN_URL = 2;

	private int action;
	private String target;
	private String imgUrl;

	/**
	 * Leaves action at 0, which matches neither ACTION_OPEN_ARTICLE (1) nor ACTION_OPEN_URL (2)
	 * until it is set.
	 */
	public BannerItem() {
	}

	public BannerItem(int action, String target, String imgUrl) {
		this.action = action;
		this.target = target;
		this.imgUrl = imgUrl;
	}

	public int getAction() {
		return action;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTarget() {
		return target;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	@Override
	public String toString() {
		return "BannerItem [action=" + action + ", target=" + target
				+ ", imgUrl=" + imgUrl + "]";
	}

}
