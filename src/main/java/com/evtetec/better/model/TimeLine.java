/*
 * Mutable verification record: setters fill it and getters read it back, with getStatus choosing
 * the outcome and reason mattering for the failed case.
 */
package com.evtetec.better.model;

/**
 * One offer verification result: status 1 passed, 2 submitted, any other value failed, with the
 * server's reason.
 */
public class TimeLine {
	private String createTime;
	private String reason;
	private int status;

	public String getCreateTime() {
		return createTime;
	}

	public String getReason() {
		return reason;
	}

	public int getStatus() {
		return status;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
