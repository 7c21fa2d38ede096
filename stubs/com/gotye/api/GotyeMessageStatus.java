// Local replacement for the Gotye IM SDK (not served): the sending state of a message.
package com.gotye.api;

public enum GotyeMessageStatus {
	GotyeMessageStatusSending, GotyeMessageStatusSendingFailed, GotyeMessageStatusSent
}
