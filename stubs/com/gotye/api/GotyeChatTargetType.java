// Local replacement for the Gotye IM SDK (not served): the kinds of chat target.
package com.gotye.api;

public enum GotyeChatTargetType {
	GotyeChatTargetTypeUser, GotyeChatTargetTypeGroup
}
