/*
 * Settings screen built from a list with a logout row attached, offering an exit confirmation and
 * an upgrade dialog driven by version-check responses. A user object arrives with the launching
 * intent and is replaced when request 263 returns OK. The returned intent is then passed back as
 * this screen's result when it closes through the left button or the back key.
 */
package com.evtetec.better.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.adapter.SettingAdapter;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.model.UserBean;
import com.evtetec.better.model.VersionInfo;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity2 implements View.OnClickListener {

	private ListView listView;
	private SettingAdapter adapter;
	private Intent resultIntent;
	UserBean user;

	@Override
	protected View createContentView() {
		View view = inflateView(R.layout.activity_setting, null);
		listView = (ListView) view.findViewById(R.id.setting_list);
		View headerView = inflateView(R.layout.header_setting_listview, null);
		headerView.findViewById(R.id.setting_logout).setOnClickListener(this);
		// It is added as a footer, so the logout row sits after all setting rows.
		listView.addFooterView(headerView);
		adapter = new SettingAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SettingItemClickListener(this));
		return view;
	}

	@Override
	protected void handleResponse(EventCode code, JSONObject response) {
		if (code == EventCode.EventCodeCheckVersion) {
			dismissLoading();
			// Field names are matched from snake_case JSON keys, so a key like some_field fills a
			// field named someField.
			Gson gson = new GsonBuilder()
					.setFieldNamingPolicy(
							FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
					.create();
			// A missing data object or a parse failure is only logged, and no dialog appears.
			try {
				VersionInfo info = gson.fromJson(
						response.getJSONObject("data").toString(),
						VersionInfo.class);
				AppUtils.showUpgradeDialog(this, info);
			} catch (Exception e) {
				Logger.logError(e.toString());
			}
		}
	}

	protected void showExitDialog() {
		new AlertDialog.Builder(this)
		.setTitle(R.string.exit_dialog_title)
		.setMessage(R.string.exit_hint)
		.setPositiveButton(R.string.okay_exit, new SettingLogoutListener(this))
		.setNegativeButton(R.string.btn_cancel, null).show();
	}

	@Override
	protected void onLeftClick(View v) {
		// Without an earlier OK result for request 263, the screen finishes with no result set.
		if (resultIntent != null) {
			setResult(RESULT_OK, resultIntent);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 263:
				user = data.getParcelableExtra("user");
				// The whole returned intent is kept so it can be handed back unchanged when this
				// screen closes.
				resultIntent = data;
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_logout:
			showExitDialog();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.settings);
		user = getIntent().getParcelableExtra("user");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key reuses the left-button path so the stored result is set before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onLeftClick((View) null);
		}
		return super.onKeyDown(keyCode, event);
	}

}
