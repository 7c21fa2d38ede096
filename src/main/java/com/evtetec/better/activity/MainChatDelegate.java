/*
 * Chat SDK callback for the main screen that reacts to forced logout and to incoming messages. On
 * logout code 600 it unregisters the activity's gotyeDelegate listener and logs out of the SDK. It
 * then clears the stored account, finishes the tracked activities, opens HomePageActivity and
 * shows a fixed toast; other codes are ignored.
 */
package com.evtetec.better.activity;

import android.widget.Toast;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTargetType;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.evtetec.better.activity.user.HomePageActivity;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.manager.SessionManager;
import com.evtetec.better.manager.SoundManager;
import com.evtetec.better.utils.AppUtils;

class MainChatDelegate extends GotyeDelegate {

final MainActivity activity;
	
	MainChatDelegate(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLogout(int code) {
		if (code == 600) {
			GotyeAPI.getInstance().removeListener(
					activity.gotyeDelegate);
			GotyeAPI.getInstance().logout();
			AppPreferences.getInstance(activity).clearAccount();
			SessionManager.getInstance().finishAllActivities();
			AppUtils.startActivity(activity, HomePageActivity.class);
			activity.finish();
			Toast.makeText(activity, "您的账号在另外一台设备上登录了！",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onReceiveMessage(GotyeMessage message) {
		// A sound plays only when the receiver is a user target, while the session list reloads
		// for every message once the message fragment exists.
		if (message.getReceiver().getType() == GotyeChatTargetType.GotyeChatTargetTypeUser) {
			SoundManager.getInstance(activity).playSound(2);
		}
		if (activity.msgFragment != null) {
			activity.msgFragment.loadSessions();
		}
	}

}
