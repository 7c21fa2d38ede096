// Local replacement for the Gotye IM SDK (not served): the image of a message, as local file paths.
package com.gotye.api;

/**
 * path is the file the image was sent from; pathEx is the full image once it is on hand (set by the
 * sender, or by GotyeAPI.downloadMediaInMessage on the receiving side).
 */
public class GotyeMedia {
	final String path;
	String pathEx;

	GotyeMedia(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public String getPathEx() {
		return pathEx;
	}

	public void setPathEx(String pathEx) {
		this.pathEx = pathEx;
	}
}
