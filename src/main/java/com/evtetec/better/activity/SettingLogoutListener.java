/*
 * Logs the user out when a dialog's button is clicked. It drops the cached "partner" entry, logs
 * out of GotyeAPI, clears the stored account and the static access token, and finishes every
 * activity that SessionManager tracks. It then opens HomePageActivity and finishes the settings
 * screen.
 */
package com.evtetec.better.activity;

import android.content.DialogInterface;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.evtetec.better.activity.user.HomePageActivity;
import com.evtetec.better.manager.SessionManager;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import data.cache.store.CacheManager;

class SettingLogoutListener implements
		DialogInterface.OnClickListener {

	final SettingActivity settingActivity;

	SettingLogoutListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CacheManager.getInstance(settingActivity).remove(
				"partner");

		gotye_offLineLogout();

		settingActivity.appPreferences.clearAccount(); // 用户所有数据的本地缓存信息。
		AppConfig2.accessToken="";
		// Comes before startActivity so that the activity about to open is not yet in the list
		// being finished.
		SessionManager.getInstance().finishAllActivities();

		
		AppUtils.startActivity(settingActivity, HomePageActivity.class);
		settingActivity.finish();

	}
	void gotye_offLineLogout()
	{
		GotyeAPI.getInstance().removeListener(
                new GotyeDelegate());
		GotyeAPI.getInstance().logout();
	}

}
