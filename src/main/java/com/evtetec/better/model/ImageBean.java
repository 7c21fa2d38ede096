/*
 * Once built, an ImageBean never changes: the two constructors are the only way to set its fields,
 * and there are no setters.
 */
package com.evtetec.better.model;

/**
 * One picture of an article or comment. AppUtils.parseImageBean fills width and height from a
 * "url?width=W&height=H" entry; a plain url leaves both 0.
 */
public class ImageBean {
	private int width;
	private int height;
	private String url;

	public ImageBean(String url) {
		this.url = url;
	}

	public ImageBean(int width, int height, String url) {
		this.width = width;
		this.height = height;
		this.url = url;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getUrl() {
		return url;
	}

}
