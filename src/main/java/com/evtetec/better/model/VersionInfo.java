/*
 * Holds an app update description; isForceUpgrade derives from updateType whether the update is
 * mandatory.
 */
package com.evtetec.better.model;

/**
 * 版本更新对象
 */
public class VersionInfo {
	/**
	 * Nothing in this class compares versionCode with the installed version.
	 */
	private int versionCode; // 版本号
	private String versionName; // 版本Name
	private String downloadUrl; // 更新的下载链接
	private int updateType; // 更新类型 1:强制更新
	private String updateContent; // 更新内容

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public int getUpdateType() {
		return updateType;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	/**
	 * Only updateType 1 counts as forced; the default 0 and any other value, such as 2, return
	 * false.
	 */
	public boolean isForceUpgrade() {
		return updateType == 1;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public String toString() {
		return "VersionInfo [versionCode=" + versionCode + ", versionName="
				+ versionName + ", downloadUrl=" + downloadUrl
				+ ", updateType=" + updateType + ", updateContent="
				+ updateContent + "]";
	}
}
