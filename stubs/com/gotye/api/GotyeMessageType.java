// Local replacement for the Gotye IM SDK (not served): the kinds of message.
package com.gotye.api;

public enum GotyeMessageType {
	GotyeMessageTypeText, GotyeMessageTypeImage, GotyeMessageTypeAudio, GotyeMessageTypeUserData
}
