// Local replacement for the Gotye IM SDK (not served): the callbacks of GotyeAPI, all doing nothing by default.
package com.gotye.api;

import java.util.List;

/**
 * Register with GotyeAPI.addListener; every registered delegate gets every callback, on the main
 * thread. A code of 0 means success.
 */
public class GotyeDelegate {

	public void onLogin(int code, GotyeUser user) {
	}

	public void onLogout(int code) {
	}

	public void onSendMessage(int code, GotyeMessage message) {
	}

	public void onReceiveMessage(GotyeMessage message) {
	}

	public void onReceiveNotify(GotyeNotify notify) {
	}

	public void onGetHistoryMessageList(int code, List<GotyeMessage> list) {
	}

	public void onGetSessionMessageList(List<GotyeMessage> list) {
	}

	public void onGetTotalUnreadMessageCount(int count) {
	}

	public void onDownloadMediaInMessage(int code, GotyeMessage message) {
	}

	public void onGetGroupMsgConfig(int code, GotyeGroup group, int config) {
	}

	public void onSetGroupMsgConfig(int code, GotyeGroup group, int config) {
	}
}
