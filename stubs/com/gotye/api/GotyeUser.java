// Local replacement for the Gotye IM SDK (not served): a member, named by its IM user name.
package com.gotye.api;

public class GotyeUser extends GotyeChatTarget {

	public GotyeUser(String name) {
		super(GotyeChatTargetType.GotyeChatTargetTypeUser);
		this.name = name;
	}
}
