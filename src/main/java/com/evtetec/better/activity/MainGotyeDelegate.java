/*
 * Chat SDK callback that stores the login result code in AppConfig2.sessionId after the default
 * login handling runs.
 */
package com.evtetec.better.activity;

import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeUser;
import com.evtetec.better.utils.AppConfig2;

class MainGotyeDelegate extends GotyeDelegate {

	final MainActivity activity;
	
	MainGotyeDelegate(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLogin(int code, GotyeUser user) {
		super.onLogin(code, user);
		AppConfig2.sessionId = code;
	}

}
