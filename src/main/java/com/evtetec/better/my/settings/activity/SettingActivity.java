/*
 * Builds the settings screen: a list filled by SettingAdapter, whose item clicks go to
 * SettingItemClickListener, and a footer with a logout button. The logout button opens a
 * confirmation dialog whose positive button is handled by LogoutConfirmListener. onRequestResult
 * handles only the version-check reply, turning its data into a VersionInfo for
 * AppUtils.showVersionUpdate. clearSharePlatforms signs out of the stored Wechat, SinaWeibo and
 * Facebook accounts through ShareSDK.
 */
package com.evtetec.better.my.settings.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.http.EventCode;
import com.evtetec.better.my.settings.adapter.SettingAdapter;
import com.evtetec.better.update.model.VersionInfo;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity2 implements View.OnClickListener{

	private ListView listView;
	private SettingAdapter settingsAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(R.string.setting);
	}

	@Override
	protected View createView() {
		View contentView= inflateView(R.layout.activity_settings, null);
		listView=(ListView)contentView.findViewById(R.id.setting_listview);
		
		View footerView=inflateView(R.layout.item_my_setting_exit, null);
		footerView.findViewById(R.id.exit).setOnClickListener(this);
		// The footer is added before setAdapter, which keeps this working on older platform
		// versions that allow footers only before an adapter is set.
		listView.addFooterView(footerView);
		
		settingsAdapter = new SettingAdapter(this);
		listView.setAdapter(settingsAdapter);
		
		listView.setOnItemClickListener(new SettingItemClickListener(this));
		return contentView;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs handleBack first, and the event still goes on to the default handling
		// because the super result is returned.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			handleBack(null);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			showLogoutDialog();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onRequestResult(EventCode event, JSONObject encryptData) {
		if (event == EventCode.EventCodeCheckVersion) {
			// Progress is hidden only for the version-check event; other events leave it as it is.
			hideProgress();
			Gson gson = new GsonBuilder().setFieldNamingPolicy(
					FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
			try {
				VersionInfo v = gson.fromJson(encryptData
						.getJSONObject("data").toString(),
						VersionInfo.class);
				
				// Any parse failure, such as a missing "data" object, is caught and only logged,
				// so no update prompt appears.
				AppUtils.showVersionUpdate(this, v);
				
			} catch (Exception e) {
				Logger.e(e.toString());
			}
		}
	}
	
	protected void showLogoutDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.confirm_logout)
				.setMessage(R.string.close_exit_confirm)
				.setPositiveButton(R.string.confirm, new LogoutConfirmListener(this))
				.setNegativeButton(R.string.cancel, null).show();
	}

	final void clearSharePlatforms() {
		try {
			// ShareSDK is initialised before any platform lookup. Each account is removed only if
			// its platform reports isValid.
			ShareSDK.initSDK(getApplicationContext());
			Platform wechat = ShareSDK.getPlatform(getApplicationContext(),
					Wechat.NAME);
			if (wechat.isValid()) {
				wechat.removeAccount();
			}
			Platform sina = ShareSDK.getPlatform(getApplicationContext(),
					SinaWeibo.NAME);
			if (sina.isValid()) {
				sina.removeAccount();
			}

			Platform facebook = ShareSDK.getPlatform(getApplicationContext(),
					Facebook.NAME);
			if (facebook.isValid()) {
				facebook.removeAccount();
			}
		} catch (Exception e) {
			Logger.e(e.toString());
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
