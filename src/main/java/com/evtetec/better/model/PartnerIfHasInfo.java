/*
 * Pairs an optional PartnerContent with the int chk_flag in one Serializable object; content stays
 * null until it is set.
 */
package com.evtetec.better.model;

import java.io.Serializable;

public class PartnerIfHasInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private PartnerContent content;

	private int chk_flag;

	public int getChk_flag() {
		return chk_flag;
	}

	public PartnerContent getContent() {
		return content;
	}

	public void setChk_flag(int chk_flag) {
		this.chk_flag = chk_flag;
	}

	public void setContent(PartnerContent content) {
		this.content = content;
	}

	@Override
	public String toString() {
		// A null content prints as null; otherwise the output of PartnerContent.toString is
		// embedded.
		return "PartnerIfHasInfo [content=" + content + ", chk_flag="
				+ chk_flag + "]";
	}

}
