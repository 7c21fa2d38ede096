/*
 * Wraps a Channel as a list row whose public type field marks it as SECTION (1) or ITEM (0); the
 * one-argument constructor leaves channel null.
 */
package com.evtetec.better.model;

public class ChannelItem {

	public int type;
	public int count;
	public String sectionName;
	public int sectionPosition;
	public int listPosition;
	public boolean isLast;

	private Channel channel;

	public static final int SECTION = 1;
	public static final int ITEM = 0;

	public ChannelItem(int type) {
		this.type = type;
	}
	
	public ChannelItem(int type, Channel channel) {
		this.type = type;
		this.setChannel(channel);
	}

	public Channel getChannel() {
		return this.channel;
	}

	public void setChannel(Channel detil) {
		this.channel = detil;
	}

}
