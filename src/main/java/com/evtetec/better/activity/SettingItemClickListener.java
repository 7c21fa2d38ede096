/*
 * Maps taps on the settings list to actions by row position. Rows 0 to 7 open screens, start a
 * version check or open the app market, and rows 0 to 3 and 6 also log a Umeng event. It holds the
 * SettingActivity it serves, reads that activity's user field and calls its showLoading. Positions
 * above 7 do nothing, so the list rows must stay in this order for each tap to reach its action.
 */
package com.evtetec.better.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.R;
import com.evtetec.better.activity.group.MyGroupActivity;
import com.evtetec.better.activity.user.EditUserProfileActivity;
import com.evtetec.better.activity.user.MyFriendListActivity;
import com.evtetec.better.activity.user.UploadOfferActivity;
import com.evtetec.better.channel.MemberRequest;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class SettingItemClickListener implements AdapterView.OnItemClickListener {

	final SettingActivity settingActivity;

	SettingItemClickListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Dispatches on position, not on id, so adding a row above others shifts every later case.
		switch (position) {
		case 0:
			// The current user is passed as a Parcelable under the key "user". The screen is
			// started for a result with request code 263, so the result comes back to
			// settingActivity under that code.
			Bundle bundle = new Bundle();
			bundle.putParcelable("user", settingActivity.user);

			AppUtils.startActivityForResultWithBundle(settingActivity,
					EditUserProfileActivity.class, bundle,
					263);
			MobclickAgent.onEvent(settingActivity, "setting_profile");
			break;
		case 1:
			AppUtils.startActivity(settingActivity, UploadOfferActivity.class);
			MobclickAgent.onEvent(settingActivity, "setting_verify");
			break;
		case 2:
			AppUtils.startActivity(settingActivity, MyGroupActivity.class);
			MobclickAgent.onEvent(settingActivity, "setting_my_grp");
			break;
		case 3:
			AppUtils.startActivity(settingActivity, MyFriendListActivity.class);
			MobclickAgent.onEvent(settingActivity, "setting_my_friend");
			break;
		case 4:
			// The loading dialog is shown before the version check starts. Nothing here dismisses
			// it, so the side that receives the check's result must do so.
			settingActivity.showLoading();
			MemberRequest.getInstance(settingActivity).checkVersion(
					settingActivity);
			break;
		case 5:
			AppUtils.openMarket(settingActivity);
			break;
		case 6:
			// The built-in browser gets a "title" string and a "uri" string; the uri is the help
			// address held in ApiUrls.
			Bundle b = new Bundle();
			b.putString("title", settingActivity.getString(R.string.help));
			b.putString("uri", ApiUrls.searchHelpInfos);
			AppUtils.startActivityWithBundle(settingActivity,
					BuiltinBrowserActivity.class, b);
			MobclickAgent.onEvent(settingActivity, "setting_help");
			break;
		case 7:
			AppUtils.startActivity(settingActivity, AboutActivity.class);
			break;

		default:
			break;
		}
	}

}
