/*
 * Pairs a PartnerContent with an int chk_flag in one Serializable object; content stays null until
 * set, and toString then prints content=null.
 */
package com.evtetec.better.discover.partner.model;

import java.io.Serializable;

public class PartnerIfHasInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private PartnerContent content;
	private int chk_flag;
	public PartnerContent getContent() {
		return content;
	}
	public void setContent(PartnerContent content) {
		this.content = content;
	}
	public int getChk_flag() {
		return chk_flag;
	}
	public void setChk_flag(int chk_flag) {
		this.chk_flag = chk_flag;
	}
	
	@Override
	public String toString() {
		return "PartnerIfHasInfo [content=" + content + ", chk_flag=" + chk_flag + "]";
	}
	
}
