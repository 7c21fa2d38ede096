/*
 * Pairs a group name with its list of Channel objects; the field keeps the underscored name
 * group_name while the accessors and toString expose it as groupName.
 */
package com.evtetec.better.model;

import java.util.List;

public class ChannelGroup {

	private String group_name;
	private List<Channel> channels;

	public List<Channel> getChannels() {
		return channels;
	}

	public String getGroupName() {
		return group_name;
	}

	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}

	public void setGroupName(String groupName) {
		this.group_name = groupName;
	}

	@Override
	public String toString() {
		return "ChannelGroup [groupName=" + group_name + ", channels="
				+ channels + "]";
	}

}
